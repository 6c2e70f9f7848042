/*
 * Holds the settings every watermark shares: where it goes, its rotation, margin, colour, stroke
 * width and font. Subclasses supply the mark itself through getMark, as a String for text or a
 * Shape for an outline. WaterMarkGenerator reads these settings to place and draw the mark.
 */
package ice.tool.image;

import java.awt.Color;
import java.awt.Font;

public abstract class AbstractWaterMark<T> {

    /**
     * Position codes are matched by value in WaterMarkGenerator.getPosition, and a code outside
     * 0–8 places the mark at (0, 0).
     */
    public static int left = 0;

    public static int left_top = 1;

    public static int top = 2;

    public static int right_top = 3;

    public static int right = 4;

    public static int right_bottom = 5;

    public static int bottom = 6;

    public static int left_bottom = 7;

    public static int center = 8;

    private int position = center;

    /**
     * In radians, because it is passed to Graphics2D.rotate about the image centre.
     */
    private double rotation = 0;

    /**
     * The fraction of the image width or height kept between an edge and the mark, so 0.1 on an
     * 800-pixel width gives 80.
     */
    private float marginEdge = 0.1f;

    private Color drawColor = Color.BLACK;

    private float lineWidth = 2f;

    private Font textFont;

    public abstract T getMark();

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public float getMarginEdge() {
        return marginEdge;
    }

    public void setMarginEdge(float marginEdge) {
        this.marginEdge = marginEdge;
    }

    public Color getDrawColor() {
        return drawColor;
    }

    public void setDrawColor(Color drawColor) {
        this.drawColor = drawColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public Font getTextFont() {
        return textFont;
    }

    public void setTextFont(Font textFont) {
        this.textFont = textFont;
    }
}
