/*
 * Draws watermarks on a plain white 200 by 100 image and locates them by counting pixels of the
 * mark's colour: a mark is placed right when the count over the whole image equals the count
 * inside an expected box. Covers text on PNG bytes, a date on JPEG streams and a rectangle drawn
 * onto an in-memory image.
 */
package ice.tool.image;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.IntPredicate;

import javax.imageio.ImageIO;

import org.junit.Test;

public class WaterMarkGeneratorTest {
    /**
     * Colour tests on packed RGB: RED needs a strong red channel with weak green and blue, DARK
     * needs all three under 100; thresholds rather than exact colours allow for blended edges and
     * JPEG noise.
     */
    private static final IntPredicate RED = rgb -> (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 80 && (rgb & 0xff) < 80;
    private static final IntPredicate DARK = rgb -> (rgb >> 16 & 0xff) < 100 && (rgb >> 8 & 0xff) < 100 && (rgb & 0xff) < 100;

    private static byte[] whiteImage(String type) throws IOException {
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, type, out);
        return out.toByteArray();
    }

    /** pixels in [x0, x1) x [y0, y1) whose colour matches */
    private static int count(BufferedImage img, int x0, int y0, int x1, int y1, IntPredicate colour) {
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                n += colour.test(img.getRGB(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void textMarkOnBytesComesBackAsPng() throws IOException {
        TextWaterMark mark = new TextWaterMark("MARK");
        mark.setDrawColor(Color.RED);
        mark.setTextFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        byte[] out = WaterMarkGenerator.getInstance().generate(whiteImage("png"), mark);
        // Bytes 1 to 3 of a PNG signature read PNG, so the returned bytes are a PNG image.
        assertEquals("PNG", new String(out, 1, 3, "ISO-8859-1"));
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(out));
        int red = count(img, 0, 0, 200, 100, RED);
        assertTrue(red > 50);
        // Every red pixel must fall within x 95 to 199 and y 15 to 54.
        assertEquals(red, count(img, 95, 15, 200, 55, RED));
    }

    @Test
    public void dateMarkThroughStreamsOnJpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WaterMarkGenerator.getInstance().generate(new ByteArrayInputStream(whiteImage("jpg")), new DateWaterMark("yyyy"), out, "jpg");
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        int dark = count(img, 0, 0, 200, 100, DARK);
        assertTrue(dark > 10);
        // The year text is expected wholly within x 98 to 139, y 35 to 54.
        assertEquals(dark, count(img, 98, 35, 140, 55, DARK));
    }

    @Test
    public void shapeIsDrawnAtItsPosition() throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(whiteImage("png")));
        RectWaterMark mark = new RectWaterMark(20, 10);
        mark.setPosition(AbstractWaterMark.right_bottom);
        mark.setDrawColor(Color.RED);
        mark.setLineWidth(3);
        // This overload draws into the given image itself; the pixels are read back from img
        // afterwards.
        WaterMarkGenerator.getInstance().generate(img, mark);
        int red = count(img, 0, 0, 200, 100, RED);
        assertTrue(red > 30);
        // A 20 by 10 rectangle at right_bottom lies wholly within the last 22 columns and 12 rows.
        assertEquals(red, count(img, 178, 88, 200, 100, RED));
    }
}
