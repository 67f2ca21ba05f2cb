/*
 * Holds one export's settings as ExportsConfig's digester fills them, and answers an exporter's
 * questions about them: whether the mode is lines or columns, whether a header is wanted, how
 * values are quoted, and which properties to write. Attribute and value elements share one list in
 * document order, so getElementsList gives the full line layout, while getAttributesList and
 * findAttribute look only at attributes. Settings never set stay null, and the mode and header
 * tests treat null as false.
 */
package zalvelia.admin.faare.config.javabeans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java Bean link to the export tag: the profile and name of the export, its separator, mode,
 * header and lineContent, its quotes, and its attribute and value elements in document order.
 *
 */
public class JBExport implements Serializable {

    private String name = null;
    private String profile = null;
    private String separator = null;
    private String mode = null;
    private String header = null;
    private String lineContent = null;
    /**
     * Without a quotes tag, values are written as they are.
     */
    private JBQuotes quotes = new JBQuotes();
    /**
     * A single list for both element kinds keeps their relative order as written in the file.
     */
    private List elementsList = new ArrayList();

    public String getName() {
        return name;
    }
    public void setName(String aname) {
        name = aname;
    }
    public String getProfile() {
        return profile;
    }
    public void setProfile(String aprofile) {
        profile = aprofile;
    }
    public String getSeparator() {
        return separator;
    }
    public void setSeparator(String asep) {
        separator = asep;
    }
    public String getMode() {
        return mode;
    }
    public void setMode(String amode) {
        mode = amode;
    }
    public boolean isLineMode() {
        // The mode is lower-cased before the comparison, so it matches only when
        // JBAttribute.MODE_LINES is itself lower case.
        return (mode != null) && mode.toLowerCase().equals(JBAttribute.MODE_LINES);
    }
    public boolean isColumnMode() {
        // The same rule applies for columns; a mode that is neither value makes both tests false.
        return (mode != null) && mode.toLowerCase().equals(JBAttribute.MODE_COLS);
    }
    public void setHeader(String aheader) {
        header = aheader;
    }
    public boolean hasHeader() {
        // Only "true", in any case, turns the header on; "yes" or "1" mean no header.
        return (header != null) && header.equalsIgnoreCase("true");
    }
    public String getLineContent() {
        return lineContent;
    }
    public void setLineContent(String alineContent) {
        lineContent = alineContent;
    }
    public JBQuotes getQuoter() {
        // Returns the default JBQuotes when no quotes element was read, and the bean passed to
        // setQuotes otherwise.
        return quotes;
    }
    public void setQuotes(JBQuotes aquotes) {
        quotes = aquotes;
    }

//-------------------------------------------------
//-------------------------------------------------
    public void addAttribute(JBAttribute ajbAttribute) {
        elementsList.add(ajbAttribute);
    }
    public void addValue(JBValueElement ajbValue) {
        elementsList.add(ajbValue);
    }
    public List getElementsList() {
        return elementsList;
    }
    /**
     * The property names of the entries to export: the value of each attribute, in order.
     */
    public List getAttributesList() {
        // Builds a new list on each call. For example, the elements [attribute cn, value,
        // attribute mail] give ["cn", "mail"].
        List attributesList = new ArrayList();
        for (int i = 0; i < elementsList.size(); i++) {
            if (elementsList.get(i) instanceof JBAttribute) {
                attributesList.add(((JBAttribute) elementsList.get(i)).getValue());
            }
        }
        return attributesList;
    }
    public JBAttribute findAttribute(String propertyName) {
        for (int i = 0; i < elementsList.size(); i++) {
            Object obj = elementsList.get(i);
            // Matches on the attribute's value, with case, and returns the first match, or null
            // when no attribute has that value.
            if ((obj instanceof JBAttribute) && ((JBAttribute) obj).getValue().equals(propertyName)) {
                return (JBAttribute) obj;
            }
        }
        return null;
    }

//-------------------------------------------------
//-------------------------------------------------
    //utilitaire
//-------------------------------------------------
    public String toString() {
        // Lists every setting, then each element in order behind a "..." prefix, for logging.
        StringBuffer buf = new StringBuffer() ;

        buf.append("name = ") ;
        buf.append(name) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("profile = ") ;
        buf.append(profile) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("separator = ") ;
        buf.append(separator) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("mode = ") ;
        buf.append(mode) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("header = ") ;
        buf.append(header) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("lineContent = ") ;
        buf.append(lineContent) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("quotes = ") ;
        buf.append(quotes) ;
        for (int i = 0; i < elementsList.size(); i++) {
            buf.append("...") ;
            buf.append(elementsList.get(i)) ;
            buf.append(System.getProperty("line.separator")) ;
        }
        return buf.toString() ;
    }
}//-- class
