/*
 * Stand-in for the pixel reader of the quantize package, which no package registry serves:
 * written from the call of Trombinoscope (getPixels). The pixels are indexed [x][y].
 */
package quantize;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class TestQuantize
{
    /**
     * The RGB value of each pixel of the image, as pixels[x][y].
     */
    public static int[][] getPixels(Image image)
    {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = buffered.getGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        int[][] pixels = new int[width][height];
        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < height; y++)
            {
                pixels[x][y] = buffered.getRGB(x, y) & 0xFFFFFF;
            }
        }
        return pixels;
    }
}
