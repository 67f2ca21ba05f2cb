package zalvelia.admin.faare.service.services.trombinoscope;

import Acme.JPM.Encoders.GifEncoder;

import com.lowagie.text.Document;
import com.lowagie.text.Graphic;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

import quantize.ImageFrame;
import quantize.Quantize;
import quantize.TestQuantize;

/**
 * Panneau affichant une liste d'objets sous forme de trombinoscope :
 * chaque cellule contient la photo de l'objet et ses attributs.
 *
 * Caractéristique de la page générée:
 *
 * - Photo: redimensionnée si elle dépasse la taille maximale
 * - Text: le text couleurs et aligné comme l'utilisateur à indiqué
 * - Grid  layout between images
 * - PDF ou image (GIF, JPG, PNG)
 */
public class Trombinoscope extends JPanel
{
    /** logger */
    private static Logger _logger = Logger.getLogger(Trombinoscope.class);

    //~ Status ~-------------------------------------------------------------------------------------

    /** gif format */
    public static final String TYPE_GIF = "gif";

    //~ Propriétés systèmes ~------------------------------------------------------------------------

    /** Valeur par défauts pour la couleur des photos */
    private static Color photoColor = Color.lightGray;

    /** Valeur par défauts pour la couleur du text */
    private static Color textColor = Color.lightGray;

    /** Valeur par défauts pour l'alignement du text */
    private static int align = SwingConstants.LEFT;

    /** marges du document PDF */
    private static final int TEN = 10;

    /** taille de la liste de couleurs d'une image gif */
    private static final int GIFCOLORS = 256;

    //~ Instance fields ~----------------------------------------------------------------------------
    /** Premier index utilisé */
    private int startIndex;

    /** Nombre de colonnes */
    private int nbCols;

    /** Nombre d'objets à afficher */
    private int nbEntries;

    /** Liste d'objet à afficher. */
    private List entries;

    /** Les attributes. */
    private List attribs;

    /** Attribut utilisé lors de la récupération de la photo */
    private String photoAttr = "photo";

    /** boolean - alertant une collection de photos contenues dans un groupe */
    private boolean photoCollection = true;

    /** Informations des cellules : panel, dn et dimensions (x,y),(w,h) */
    private List cells = new ArrayList();

    //~ Constructeurs ~------------------------------------------------------------------------------

    /**
     * Crée une nouvelle instance de Trombinoscope
     *
     * @param start première place à partir de laquelle elle est
     * affiché les trombinoscopes
     * @param cols number of columns
     * @param nb nombre de trombinoscopes à afficher
     * @param entries liste de valeurs des entries
     * @param attribs list des attributes
     */
    public Trombinoscope(int start, int cols, int nb, List entries, List attribs)
    {
        // start is an index into entries and nb is the largest number of cells to show from there;
        // doIt shortens nb when fewer entries remain.
        super();
        this.startIndex = start;
        this.nbCols = cols;
        this.nbEntries = nb;
        this.entries = entries;
        this.attribs = attribs;
    }

    //~ Méthodes ~-----------------------------------------------------------------------------------

    /**
     * Modification de la variable de stockage de l'attribute de la
     * photo
     *
     * @param value photoAttr - nom de l'attribut de la photo
     */
    public final void setPhotoAttr(String value)
    {
        this.photoAttr = value;
    }

    /**
     * Modification de la couleur des photos
     *
     * @param value photo color
     */
    public final void setPhotoColor(Color value)
    {
        if (value != null)
        {
            // photoColor is static, so the colour set here also applies to every later instance
            // until it is set again.
            this.photoColor = value;
        }
    }

    /**
     * Modification de la couleur du text...
     *
     * @param value text color
     */
    public final void setTextColor(Color value)
    {
        if (value != null)
        {
            this.textColor = value;
        }
    }

    /**
     * Modification de l'alignement du text
     *
     * @param talign alignement du text
     * (LEFT/CENTER/RIGHT)
     */
    public final void setTextAlignment(String talign)
    {
        // "LEFT", "CENTER" and "RIGHT" (any case) set the static alignment; any other value
        // leaves the current one in place.
        if (talign != null)
        {
            if (talign.toUpperCase().equals("CENTER"))
            {
                Trombinoscope.align = SwingConstants.CENTER;
            }
            else if (talign.toUpperCase().equals("RIGHT"))
            {
                Trombinoscope.align = SwingConstants.RIGHT;
            }
            else if (talign.toUpperCase().equals("LEFT"))
            {
                Trombinoscope.align = SwingConstants.LEFT;
            }
        }
    }

    /*- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -*/

    /**
     * Crée une cellule du trombinoscope
     *
     * @param index position cellule dans la liste d'Objet
     *
     * @return modèlisation panel de la cellule de l'index
     */
    private JPanel createCell(int index)
    {
        // Builds one cell: the photo in the centre, one text row per attribute below it, and an
        // entry in cells holding the panel and the entry's dn.
        JPanel cell = new JPanel();
        cell.setLayout(new BorderLayout());

        cell.setBackground(photoColor);

        Object entry = this.entries.get(index);

        try
        {
            byte[] photo = null;

            // A failure while reading or casting the photo is printed, and the cell then gets no
            // photo, not even the default one.
            Object aPhoto = PropertyUtils.getProperty(entry, this.photoAttr);

            // Some entries hold several photos as a Collection; only the first one is shown.
            // Anything other than a Collection is cast to byte[].
            this.photoCollection = (aPhoto != null) && (aPhoto instanceof Collection);

            if (this.photoCollection && (aPhoto != null))
            {
                Iterator iter = ((Collection) aPhoto).iterator();

                if ((iter != null) && iter.hasNext())
                {
                    photo = (byte[]) iter.next();
                }
            }
            else if (aPhoto != null)
            {
                photo = (byte[]) aPhoto;
            }

            ImageIcon image = null;

            if (photo != null)
            {
                image = new ImageIcon(photo);
            }
            else if (this.defaultPhoto != null)
            {
                // defaultPhoto is a file name, set by setDefaultPhoto, used when the entry has no
                // photo.
                image = new ImageIcon(this.defaultPhoto);
            }

            if (image != null)
            {
                if ((image.getIconHeight() > photoSize) || (image.getIconWidth() > photoSize))
                {
                    ////// redimensionnement this photo (la hauteur est égale à 100)
                    Image im = image.getImage(); // transform it
                    // Width -1 keeps the aspect ratio with the height fixed at 100, so a 400x200
                    // photo becomes 200x100. A wide photo can still be wider than 100.
                    Image newIm = im.getScaledInstance(-1, photoSize, Image.SCALE_FAST);
                    image = new ImageIcon(newIm); // transform it back
                }

                if (image != null)
                {
                    JLabel photoLab = new JLabel(image);
                    cell.add(photoLab, BorderLayout.CENTER);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        Iterator iter = this.attribs.iterator();
        String attr = "";

        JPanel attrPan = new JPanel();
        attrPan.setBackground(textColor);
        attrPan.setLayout(new GridLayout(0, 1));

        while (iter.hasNext())
        {
            try
            {
                attr = (String) iter.next();

                // Attribute values must be Strings; another type fails the cast, is logged, and
                // that row is left out of this cell.
                String value = (String) PropertyUtils.getProperty(entry, attr);

                if (value != null)
                {
                    JLabel label = new JLabel(value);
                    label.setHorizontalAlignment(align);
                    attrPan.add(label);
                }
                else
                {
                    // A blank label keeps the row, so attributes stay on the same lines in every
                    // cell.
                    JLabel label = new JLabel(" ");
                    label.setHorizontalAlignment(SwingConstants.CENTER);

                    attrPan.add(label);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                _logger.error(attr + " : " + ex.getMessage());
            }
        }

        cell.add(attrPan, BorderLayout.SOUTH);

        Hashtable infos = new Hashtable();
        infos.put("CELL", cell); // the CELL

        // insert the dn of the entry in the hashtable
        try
        {
            // The dn is kept beside the panel so the caller can link each image region back to its
            // entry. If the entry has no dn, the cell is still stored without one.
            infos.put("dn", PropertyUtils.getProperty(entry, "dn"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            _logger.error("dn : " + ex.getMessage());
        }

        // Puis on le stock...
        this.cells.add(infos);

        return cell;
    }

    /*- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -*/

    /**
     * display grid layout of data
     */
    public final void doIt()
    {
        // Zero rows lets GridLayout derive the row count from the number of cells; 20 is the gap
        // between cells in both directions.
        setLayout(new GridLayout(0, this.nbCols, 20, 20));
        setBackground(Color.white);

        if (this.entries == null)
        {
            return;
        }

        // some cells may be empty at the end: limit to the remaining entries
        int len = this.entries.size() - this.startIndex;

        // Example: 10 entries, start 8, nb 5 gives len 2, so only 2 cells are built. The generator
        // requires start < size, so len is at least 1.
        if (len < this.nbEntries)
        {
            this.nbEntries = len;
        }

        // Rounds up: 7 entries over 3 columns gives (7 + 3 - 1) / 3 = 3 lines, the last one
        // holding 1 cell.
        int nbLines = ((this.nbEntries + this.nbCols) - 1) / this.nbCols;

        for (int curline = 0; curline < nbLines; ++curline)
        {
            for (int curcol = 0; curcol < this.nbCols; ++curcol)
            {
                if ((curline * this.nbCols) + curcol < this.nbEntries)
                {
                    this.add(createCell((curline * this.nbCols) + curcol + this.startIndex));
                }
            }
        }
    }

    /*- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -*/

    /**
     * sauvegarde le trombinoscope en GIF ou en JPG. Retourne deux
     * informations : - l'image générée - les cellules (pour mettre en place
     * la map)
     *
     * @param imgtype gif, jpg, png
     *
     * @return list - images généré du trombinoscope et les cellules
     */
    public final List doPrint(String imgtype)
    {
        // Result: index 0 is the encoded image and the last element is the cells list. If encoding
        // fails, the list holds only the cells.
        List lresult = new ArrayList();

        int maxX = 0;
        int maxY = 0;

        Iterator iter = this.cells.iterator();

        while (iter.hasNext())
        {
            Hashtable info = (Hashtable) iter.next();

            JPanel cell = (JPanel) info.get("CELL");

            // Bounds are only set once a container has laid out the panel (the generator packs a
            // frame first). Before that they are all 0.
            int x = (int) cell.getBounds().getX();
            int y = (int) cell.getBounds().getY();
            int w = (int) cell.getBounds().getWidth();
            int h = (int) cell.getBounds().getHeight();

            if ((x + w) > maxX)
            {
                // The image size is the right and bottom edge of the furthest cell, not the sum of
                // cell sizes.
                maxX = x + w;
            }

            if ((y + h) > maxY)
            {
                maxY = y + h;
            }

            // These positions, in image pixels, let the caller build a clickable map over the
            // image.
            info.put("dispx", new Integer(x));
            info.put("dispy", new Integer(y));
            info.put("dispwidth", new Integer(w));
            info.put("dispheight", new Integer(h));
        }

        // A 0 width or height, when no cell was laid out, makes BufferedImage throw; the catch
        // below logs it.
        try
        {
            // Sauvegarde l'image
            BufferedImage img = new BufferedImage(maxX, maxY, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = img.createGraphics();
            paint(graphics);

            ByteArrayOutputStream result = new ByteArrayOutputStream();

            if (imgtype.toLowerCase().equals(TYPE_GIF))
            {
                // Reduce
                int[][] pixels = TestQuantize.getPixels(img);
                // GIF allows at most 256 colours, so the RGB image is first reduced to a 256-entry
                // palette.
                int[] palette = Quantize.quantizeImage(pixels, GIFCOLORS);

                ImageFrame reduced = new ImageFrame();
                reduced.setImage(palette, pixels);

                Image gifimg = reduced.getImage();
                new GifEncoder(gifimg, result).encode();

                reduced.dispose();
            }
            else
            {
                // ImageIO writes nothing if no writer matches imgtype, leaving result empty.
                ImageIO.write(img, imgtype.toLowerCase(), result);
            }

            lresult.add(result);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            _logger.error("doPrint : " + ex.getMessage());
        }

        lresult.add(this.cells);

        return lresult;
    }

    /*- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -*/

    /**
     * Sauvegarde le trombinoscope en format PDF - utilisation de la
     * library IText
     *
     * @return pdf version of the trombinoscope
     */
    public final ByteArrayOutputStream doPrintAsPdf()
    {
        int maxX = 0;
        int maxY = 0;

        Iterator iter = this.cells.iterator();

        while (iter.hasNext())
        {
            Hashtable info = (Hashtable) iter.next();

            JPanel cell = (JPanel) info.get("CELL");

            int x = (int) cell.getBounds().getX();
            int y = (int) cell.getBounds().getY();
            int w = (int) cell.getBounds().getWidth();
            int h = (int) cell.getBounds().getHeight();

            if ((x + w) > maxX)
            {
                maxX = x + w;
            }

            if ((y + h) > maxY)
            {
                maxY = y + h;
            }

            info.put("dispx", new Integer(x));
            info.put("dispy", new Integer(y));
            info.put("dispwidth", new Integer(w));
            info.put("dispheight", new Integer(h));
        }

        // The page is sized to the laid-out panel, in points. The image is placed at absolute
        // position 0,0, so the 10-point margins do not move it.
        Document document = new Document(new Rectangle(maxX, maxY), TEN, TEN, TEN, TEN);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();

        try
        {
            PdfWriter writer = PdfWriter.getInstance(document, buf);
            document.open();

            PdfContentByte cb = writer.getDirectContent();
            Graphic g = new Graphic();

            // Sauvegarde l'image
            BufferedImage img = new BufferedImage(maxX, maxY, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = img.createGraphics();
            paint(graphics);

            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // The panel is stored in the PDF as a JPEG picture, not as text.
            ImageIO.write(img, "jpg", result);

            byte[] data = result.toByteArray();
            com.lowagie.text.Image pdfImage = com.lowagie.text.Image.getInstance(data);
            pdfImage.setAbsolutePosition(0, 0);

            cb.addImage(pdfImage);
        }
        catch (Exception e)
        {
            _logger.error(e.getMessage());
        }

        // Called even after an error in the try, so the returned buffer may hold an incomplete
        // document.
        document.close();

        return buf;
    }

    /** photo par défauts (aucune photo récupéré) */
    private String defaultPhoto = null;

    /**
     * @param value path for the default photo
     */
    public void setDefaultPhoto(String value)
    {
        try
        {
            // The path comes from a resource URL string, so escapes like "%20" become spaces here.
            // On failure the undecoded value is kept.
            value = URLDecoder.decode(value, "UTF-8");
        }
        catch (Exception ex)
        {
            _logger.error("invalid photo name");
        }
        this.defaultPhoto = value;
    }

    /** Taille de la photo */
    private final int photoSize = 100;

    /** Taille des espaces entre les cellules du trombinoscope */
    private final int cellSpace = 20;
}
