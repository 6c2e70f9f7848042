package ice.tool.image;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * 矩形绑定水印
 */
public class RectWaterMark extends AbstractWaterMark<Shape> {

    private int width;

    private int height;

    public RectWaterMark(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Shape getMark() {
        // A new Rectangle starts at (0, 0), and only its size is set. The mark spans width ×
        // height from the origin.
        Rectangle rect = new Rectangle();
        rect.setSize(width, height);
        return rect;
    }
}
