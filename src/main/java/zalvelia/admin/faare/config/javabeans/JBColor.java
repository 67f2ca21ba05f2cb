/*
 * Holds red, green and blue values set from configuration and builds a java.awt.Color from them on
 * each call.
 */
package zalvelia.admin.faare.config.javabeans;

import java.awt.Color;

/**
 * A colour given by its red, green and blue parts (0 to 255).
 */
public class JBColor implements java.io.Serializable
{

   private int red;
   private int green;
   private int blue;

    public JBColor()
    {
    }

    public void setRed(int avalue)
    {
        red = avalue;
    }

    public void setGreen(int avalue)
    {
        green = avalue;
    }

    public void setBlue(int avalue)
    {
        blue = avalue;
    }

    public Color getColor()
    {
        // Each part must lie between 0 and 255, or the Color constructor throws
        // IllegalArgumentException. Parts never set stay 0, which gives black.
        return new Color(red, green, blue);
    }

    public String toString()
    {
       return "red = " + red + ", green = " + green + ", blue = " + blue;
    }
}
