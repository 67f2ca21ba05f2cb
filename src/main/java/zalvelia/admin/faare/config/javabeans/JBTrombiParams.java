/*
 * Holds the trombinoscope display settings: two colours, a text alignment, the name of the
 * attribute holding the photo and the photo used when an entry has none. Each value passes
 * unchecked through its own setter and getter, so every value stays null until set.
 */
package zalvelia.admin.faare.config.javabeans;

/**
 * Parameters of the trombinoscope: colours of the photos and of the text, alignment of the text,
 * the attribute holding the photo and the photo used when an entry has none.
 */
public class JBTrombiParams implements java.io.Serializable
{

   private JBColor photoColor;
   private JBColor textColor;
   private String textAlignment;
   /**
    * Stored exactly as given; unlike the map keys elsewhere in this package, the name is not
    * trimmed or lower-cased.
    */
   private String photoAttr;
   private String defaultPhoto;

    public JBTrombiParams()
    {
    }

    public JBColor getPhotoColor()
    {
        return photoColor;
    }

    public void setPhotoColor(JBColor avalue)
    {
        photoColor = avalue;
    }

    public JBColor getTextColor()
    {
        return textColor;
    }

    public void setTextColor(JBColor avalue)
    {
        textColor = avalue;
    }

    public String getTextAlignment()
    {
        return textAlignment;
    }

    public void setTextAlignment(String avalue)
    {
        textAlignment = avalue;
    }

    public String getPhotoAttr()
    {
        return photoAttr;
    }

    public void setPhotoAttr(String avalue)
    {
        photoAttr = avalue;
    }

    public String getDefaultPhoto()
    {
        return defaultPhoto;
    }

    public void setDefaultPhoto(String avalue)
    {
        defaultPhoto = avalue;
    }

    public String toString()
    {
       // Prints one "field = value" line per setting; null values print as null, and the colours
       // print through JBColor's own toString.
       StringBuffer buf = new StringBuffer();
       buf.append("photoColor = ");
       buf.append(photoColor);
       buf.append(System.getProperty("line.separator"));
       buf.append("textColor = ");
       buf.append(textColor);
       buf.append(System.getProperty("line.separator"));
       buf.append("textAlignment = ");
       buf.append(textAlignment);
       buf.append(System.getProperty("line.separator"));
       buf.append("photoAttr = ");
       buf.append(photoAttr);
       buf.append(System.getProperty("line.separator"));
       buf.append("defaultPhoto = ");
       buf.append(defaultPhoto);
       buf.append(System.getProperty("line.separator"));
       return buf.toString();
    }
}
