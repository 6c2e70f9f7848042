/*
 * A text watermark showing the current time, formatted with the pattern on each getMark call.
 */
package ice.tool.image;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateWaterMark extends AbstractWaterMark<String> {

    private String format;

    public DateWaterMark(String format) {
        this.format = format;
    }

    public DateWaterMark() {
        this.format = "yyyy-MM-dd HH:mm:ss";
    }

    @Override
    public String getMark() {
        return new SimpleDateFormat(format).format(new Date());
    }
}
