package ice.tool.image;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * 椭圆形绑定水印
 */
public class EllipseWaterMark extends AbstractWaterMark<Shape> {

    private float width;

    private float height;

    public EllipseWaterMark(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Shape getMark() {
        // The ellipse's bounding box is width × height, starting at the mark's position, where
        // WaterMarkGenerator moves the origin.
        Ellipse2D.Float ellipse = new Ellipse2D.Float(0, 0, width, height);
        return ellipse;
    }
}
