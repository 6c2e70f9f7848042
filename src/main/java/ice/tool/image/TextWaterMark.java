/*
 * A text watermark whose mark is the fixed string given at construction.
 */
package ice.tool.image;

public class TextWaterMark extends AbstractWaterMark<String> {

    private String text;

    public TextWaterMark(String text) {
        this.text = text;
    }

    @Override
    public String getMark() {
        return this.text;
    }
}
