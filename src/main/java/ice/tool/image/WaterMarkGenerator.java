/*
 * Stamps a watermark onto an image. The byte-array and stream overloads decode the image, pass it
 * to the Image overload and encode the result. The Image overload turns the mark's position code
 * and margin into pixel coordinates with getPosition, then sets the rotation and colour. It then
 * draws text with drawString or an outline with draw, depending on what getMark returned. The
 * image is drawn on in place.
 */
package ice.tool.image;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * 图片水印生成器
 */
public class WaterMarkGenerator {

    /**
     * Returns a new instance on each call, since the generator keeps no state.
     */
    public static WaterMarkGenerator getInstance() {
        return new WaterMarkGenerator();
    }

    /**
     * 根据位置常量和边距比例计算水印绘制坐标
     *
     * @return [x, y]
     */
    private int[] getPosition(int position, float margin, int imgWidth, int imgHeigth) {
        int[] coords = new int[2];
        // Coordinates are measured from the top-left corner: sides use the margin fraction and
        // middles use half the size. For right_bottom with margin 0.1 on an 800×600 image, x =
        // (int)(800 - 80) = 720 and y = 540. An unknown code leaves [0, 0].
        if(position == AbstractWaterMark.left) { //左(中间)
            coords[1] = imgHeigth / 2;
            coords[0] = (int) (imgWidth * margin);
        } else if(position == AbstractWaterMark.left_top) { //左上角
            coords[1] = (int) (imgHeigth * margin);
            coords[0] = (int) (imgWidth * margin);
        } else if(position == AbstractWaterMark.top) { //顶部（中间）
            coords[1] = (int) (imgHeigth * margin);
            coords[0] = imgWidth / 2;
        } else if(position == AbstractWaterMark.right_top) { //右上角
            coords[1] = (int) (imgHeigth * margin);
            coords[0] = (int) (imgWidth - imgWidth * margin);
        } else if(position == AbstractWaterMark.right) { //右（中间）
            coords[1] = imgHeigth / 2;
            coords[0] = (int) (imgWidth - imgWidth * margin);
        } else if(position == AbstractWaterMark.right_bottom) { //右下角
            coords[1] = (int) (imgHeigth - imgHeigth * margin);
            coords[0] = (int) (imgWidth - imgWidth * margin);
        } else if(position == AbstractWaterMark.bottom) { //底部
            coords[1] = (int) (imgHeigth - imgHeigth * margin);
            coords[0] = imgWidth / 2;
        } else if(position == AbstractWaterMark.left_bottom) { //左下角
            coords[1] = (int) (imgHeigth - imgHeigth * margin);
            coords[0] = (int) (imgWidth * margin);
        } else if(position == AbstractWaterMark.center) { //中心
            coords[1] = imgHeigth / 2;
            coords[0] = imgWidth / 2;
        }
        return coords;
    }

    /**
     *
     * @param srcImage 源图片
     */
    public Image generate(Image srcImage, AbstractWaterMark watermark) {
        // Draws onto srcImage itself, so the caller's image is changed and is also the returned
        // object.
        Graphics2D graphics = (Graphics2D) srcImage.getGraphics();
        Object drawObject = watermark.getMark();
        //处理水印旋转
        graphics.rotate(watermark.getRotation(), srcImage.getWidth(null) / 2, srcImage.getHeight(null) / 2);
        graphics.setColor(watermark.getDrawColor());
        int[] coords = this.getPosition(watermark.getPosition(), watermark.getMarginEdge(),
                srcImage.getWidth(null), srcImage.getHeight(null));
        // A mark that is neither a String nor a Shape is not drawn at all.
        if(drawObject instanceof String) {
            if(watermark.getTextFont() != null) {
                graphics.setFont(watermark.getTextFont());
            }
            // For text, coords give the start of the baseline, and a null font keeps the graphics'
            // current font.
            graphics.drawString((String)drawObject, coords[0], coords[1]);
        } else if(drawObject instanceof Shape) {
            graphics.setStroke(new BasicStroke(watermark.getLineWidth()));
            // The shape marks are built at the origin, so translating puts the top-left of their
            // bounding box at coords and the mark extends right and down from there.
            graphics.translate(coords[0], coords[1]);
            graphics.draw((Shape)drawObject);
        }
        graphics.dispose();
        return srcImage;
    }

    /**
     *
     * @param input  源图片流
     * @param watermark 水印
     * @param output 输出流
     * @throws IOException
     */
    public void generate(InputStream input, AbstractWaterMark watermark, OutputStream output, String ImageType) throws IOException {
        // The input stream is closed here after decoding, while the output stream is left open for
        // the caller.
        Image srcImage = ImageIO.read(input);
        input.close();
        // generate returns the very object ImageIO.read produced, which is a BufferedImage, so
        // this cast holds.
        BufferedImage img = (BufferedImage)this.generate(srcImage, watermark);
        ImageIO.write(img, ImageType, output);
    }

    public byte[] generate(byte[] imgBytes, AbstractWaterMark watermark) throws IOException {
        // 输出格式与读入的图片格式相同
        String type = ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(imgBytes))).next().getFormatName();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        this.generate(new ByteArrayInputStream(imgBytes), watermark, output, type);
        return output.toByteArray();
    }
}
