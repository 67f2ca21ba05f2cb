/*
 * Stand-in for the image holder of the quantize package, which no package registry serves:
 * written from the calls of Trombinoscope (setImage, getImage, dispose). It builds an indexed
 * image from a palette and the palette indices left by Quantize.quantizeImage, as pixels[x][y].
 */
package quantize;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

public class ImageFrame
{
    private BufferedImage image;

    public void setImage(int[] palette, int[][] pixels)
    {
        byte[] r = new byte[palette.length];
        byte[] g = new byte[palette.length];
        byte[] b = new byte[palette.length];
        for (int i = 0; i < palette.length; i++)
        {
            r[i] = (byte) (palette[i] >> 16);
            g[i] = (byte) (palette[i] >> 8);
            b[i] = (byte) palette[i];
        }
        IndexColorModel model = new IndexColorModel(8, palette.length, r, g, b);
        int width = pixels.length;
        int height = (width == 0) ? 0 : pixels[0].length;
        image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, model);
        WritableRaster raster = image.getRaster();
        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < height; y++)
            {
                raster.setSample(x, y, 0, pixels[x][y]);
            }
        }
    }

    public Image getImage()
    {
        return image;
    }

    public void dispose()
    {
        if (image != null)
        {
            image.flush();
        }
        image = null;
    }
}
