package zalvelia.admin.faare.service.services.trombinoscope;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.List;

import javax.swing.JFrame;

import zalvelia.admin.faare.MessageUtil;
import zalvelia.admin.faare.config.TrombinoscopeConfig;
import zalvelia.admin.faare.config.javabeans.JBTrombiParams;
import zalvelia.admin.faare.exception.ServiceException;
import zalvelia.admin.faare.service.services.Service;

import org.apache.log4j.Logger;

/**
 * Service trombinoscope : génère une image GIF ou PDF à partir d'une
 * liste d'objets Permet l'edition de base de trombinoscopes facilement
 * personnalisables
 */
@SuppressWarnings("unchecked")
public final class TrombinoscopeGenerator extends Service
{
    /**
     * Private: only the static methods and the single _instance are used.
     */
    private TrombinoscopeGenerator()
    {
    }

    //~ Propriétés systèmes ~------------------------------------------------------------------------

    /** logger */
    private static Logger _logger = Logger.getLogger(TrombinoscopeGenerator.class);

    //~ Instance fields ~----------------------------------------------------------------------------

    /** instance de la class... */
    private static TrombinoscopeGenerator _instance = new TrombinoscopeGenerator();

    /** Constantes : path du module trombinoscope */
    public static final String TROMBI_XML_FILE = "/config/service/trombinoscope/trombinoscope_conf.xml";

    //~ Propriétés ~---------------------------------------------------------------------------------

    /** trombi params object */
    private static JBTrombiParams trombiParams;

    //~ Méthodes ~-----------------------------------------------------------------------------------

    /**
     * initialize - trombinoscope parameters
     *
     * @param directory répertoire de base de la configuration, ou null
     * pour la lire dans le classpath
     *
     * @throws ServiceException si la configuration ne peut être lue
     */
    public static void initialize(String directory) throws ServiceException
    {
        // The service is marked enabled before reading the configuration.
        _instance.setServiceEnabled(true);

        // récupération des paramètres XML:
        try
        {
            if (directory == null)
            {
                // Without a directory, the file is read from the classpath; with one, directory is
                // prefixed to TROMBI_XML_FILE, which already starts with "/".
                trombiParams = TrombinoscopeConfig.getInstance().readConfig(
                        TrombinoscopeGenerator.class.getResourceAsStream(TROMBI_XML_FILE));
            }
            else
            {
                File f = new File(directory + TROMBI_XML_FILE);
                trombiParams = TrombinoscopeConfig.getInstance()
                    .readConfig(new FileInputStream(f));
            }
        }
        catch (Exception e)
        {
            _logger.error(e);
            e.printStackTrace();
            // Callers must not generate when this throws: trombiParams is then not set, and the
            // generate methods read it without a null check.
            throw new ServiceException(TROMBI_XML_FILE + " readConfig PROBLEM");
        }
        _logger.info(TROMBI_XML_FILE + " succesfully loaded");
    }

    /*- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -*/

    /**
     * Test if trombinoscope service is enabled
     *
     * @return true or false
     */
    public static boolean isServiceEnabled()
    {
        return _instance.serviceEnabled;
    }

    /*- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -*/

    /**
     * generateTrombinoscope
     *
     * @param start place dans la liste des nbRecordsPerPage premiers à
     * partir de laquelle les résultats vont être recupérés.
     * @param cols nombre de colonnes (> 0)
     * @param nb page max : nombre d'entries à afficher
     * @param entries liste de valeurs des entries
     * @param attribs liste des attributes à afficher
     * @param imagetype gif, jpg ou png
     *
     * @return l'image générée du trombinoscope et les cellules
     *
     * @throws ServiceException si les arguments sont invalides
     */
    public static List generateTrombinoscope(int start, int cols, int nb, List entries,
        List attribs, String imagetype) throws ServiceException
    {
        // start < entries.size() guarantees at least one cell. cols > 0 also keeps the line count
        // in doIt from dividing by zero.
        if ((start >= 0) && (cols > 0) && (nb > 0) && (attribs != null) &&
                (entries != null) && (start < entries.size()))
        {
            // Construction du tableau
            Trombinoscope trombi = new Trombinoscope(start, cols, nb, entries, attribs);

            // - 1 - couleur des photos (par défauts : lightgray)
            if (trombiParams.getPhotoColor() != null)
            {
                trombi.setPhotoColor(trombiParams.getPhotoColor().getColor());
            }

            // - 2 - couleur du text (par défaut : lightgray)
            if (trombiParams.getTextColor() != null)
            {
                trombi.setTextColor(trombiParams.getTextColor().getColor());
            }

            // - 3 - alignement dans les cells (par défauts: left)
            if (trombiParams.getTextAlignment() != null)
            {
                trombi.setTextAlignment(trombiParams.getTextAlignment());
            }

            // - 3 - PhotoAttr - l'attribute utilisé pour récupérer la photo
            if (trombiParams.getPhotoAttr() != null)
            {
                trombi.setPhotoAttr(trombiParams.getPhotoAttr());
            }

            // - 4 - Default photo - utilisé si aucune photo n'a été récupérée pour l'entrée
            if (trombiParams.getDefaultPhoto() != null)
            {
                // The default photo is resolved from where TROMBI_XML_FILE is on the classpath;
                // without it there, the configured value is used as given.
                URL url = TrombinoscopeGenerator.class.getResource(TROMBI_XML_FILE);
                String path = (url == null) ? "" : url.toString();

                if (path.indexOf("file:/") >= 0)
                {
                    int nbsub = 5;

                    // Strips the URL scheme. "file:/C:/app/x" has ":/" at 7..9 and gives
                    // "C:/app/x", while "file:/app/x" gives "/app/x".
                    if (path.substring(7, 9).equals(":/"))
                    {
                        nbsub = 6;
                    }

                    path = path.substring(nbsub);
                }

                // In a web application, "/data/app/WEB-INF/classes/config/..." gives "/data/app",
                // and the configured default photo is taken relative to it.
                int posWI = path.toUpperCase().indexOf("/WEB-INF/");

                if (posWI > 0)
                {
                    path = path.substring(0, posWI);

                    trombi.setDefaultPhoto(path + trombiParams.getDefaultPhoto());
                }
                else
                {
                    // Outside a WEB-INF layout, the configured value is used as given.
                    trombi.setDefaultPhoto(trombiParams.getDefaultPhoto());
                }
            }

            // doIt must run before the panel is added to the frame, so that all cells exist when
            // the frame is packed.
            trombi.doIt();

            // Building a JFrame throws HeadlessException when AWT runs headless.
            JFrame aframe = new JFrame();

            aframe.getContentPane().add(trombi);
            // pack lays out the panel and gives each cell the bounds that doPrint reads.
            aframe.pack();

            // Printing must happen after pack and before dispose.
            List result = trombi.doPrint(imagetype);

            // Releases the frame's native resources. The panel and cell bounds remain usable in
            // the returned result.
            aframe.dispose();

            return result;
        }
        else
        {
            throw new ServiceException(MessageUtil.formatMessage("MSG_ARGUMENT_INVALID"));
        }
    }

    /**
     * generatePdfTrombinoscope
     *
     * @param start place dans la liste des nbRecordsPerPage premiers à
     * partir de laquelle les résultats vont être recupérés.
     * @param cols nombre de colonnes (> 0)
     * @param nb page max : nombre d'entries à afficher
     * @param entries liste de valeurs des entries
     * @param attribs liste des attributes à afficher
     *
     * @return le trombinoscope au format PDF
     *
     * @throws ServiceException si les arguments sont invalides
     */
    public static ByteArrayOutputStream generatePdfTrombinoscope(int start, int cols, int nb,
        List entries, List attribs) throws ServiceException
    {
        // Same checks and setup as generateTrombinoscope; only the output step differs.
        if ((start >= 0) && (cols > 0) && (nb > 0) && (attribs != null) &&
                (entries != null) && (start < entries.size()))
        {
            // Construction du tableau
            Trombinoscope trombi = new Trombinoscope(start, cols, nb, entries, attribs);

            // - 1 - couleur des photos (par défauts : lightgray)
            if (trombiParams.getPhotoColor() != null)
            {
                trombi.setPhotoColor(trombiParams.getPhotoColor().getColor());
            }

            // - 2 - couleur du text (par défaut : lightgray)
            if (trombiParams.getTextColor() != null)
            {
                trombi.setTextColor(trombiParams.getTextColor().getColor());
            }

            // - 3 - alignement dans les cells (par défauts: left)
            if (trombiParams.getTextAlignment() != null)
            {
                trombi.setTextAlignment(trombiParams.getTextAlignment());
            }

            // - 3 - PhotoAttr - l'attribute utilisé pour récupérer la photo
            if (trombiParams.getPhotoAttr() != null)
            {
                trombi.setPhotoAttr(trombiParams.getPhotoAttr());
            }

            // - 4 - Default photo - utilisé si aucune photo n'a été récupérée pour l'entrée
            if (trombiParams.getDefaultPhoto() != null)
            {
                URL url = TrombinoscopeGenerator.class.getResource(TROMBI_XML_FILE);
                String path = (url == null) ? "" : url.toString();

                if (path.indexOf("file:/") >= 0)
                {
                    int nbsub = 5;

                    if (path.substring(7, 9).equals(":/"))
                    {
                        nbsub = 6;
                    }

                    path = path.substring(nbsub);
                }

                int posWI = path.toUpperCase().indexOf("/WEB-INF/");

                if (posWI > 0)
                {
                    path = path.substring(0, posWI);

                    trombi.setDefaultPhoto(path + trombiParams.getDefaultPhoto());
                }
                else
                {
                    trombi.setDefaultPhoto(trombiParams.getDefaultPhoto());
                }
            }

            trombi.doIt();

            JFrame aframe = new JFrame();
            aframe.getContentPane().add(trombi);
            // Without pack, every cell bound is 0 and doPrintAsPdf cannot size the page.
            aframe.pack();

            ByteArrayOutputStream result = trombi.doPrintAsPdf();

            aframe.dispose();

            return result;
        }
        else
        {
            throw new ServiceException(MessageUtil.formatMessage("MSG_ARGUMENT_INVALID"));
        }
    }
}
