/*
 * Stand-in for the GIF encoder of the Acme library, which no package registry serves: written
 * from the calls of Trombinoscope (a constructor taking the image and the stream, and encode()).
 * The encoding itself is handed on to the JDK's ImageIO GIF writer.
 */
package Acme.JPM.Encoders;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class GifEncoder
{
    private Image image;
    private OutputStream out;

    public GifEncoder(Image image, OutputStream out)
    {
        this.image = image;
        this.out = out;
    }

    /**
     * Writes the image to the stream as a GIF.
     */
    public void encode() throws IOException
    {
        BufferedImage buffered;
        if (image instanceof BufferedImage)
        {
            buffered = (BufferedImage) image;
        }
        else
        {
            buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
            Graphics g = buffered.getGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        if (!ImageIO.write(buffered, "gif", out))
        {
            throw new IOException("no GIF writer for this image");
        }
        out.flush();
    }
}
