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
        // Only the size is set here. WaterMarkGenerator moves the origin to the mark's position,
        // so the mark spans width × height from there.
        Rectangle rect = new Rectangle();
        rect.setSize(width, height);
        return rect;
    }
}
