/*
 * Describes one configured attribute: a name, a value, a type that may mark it as multi-valued, a
 * display mode and a separator. The type and mode checks compare case-insensitively and answer
 * false when the field is unset.
 */
package zalvelia.admin.faare.config.javabeans;

import java.io.Serializable;

/**
 * Java Bean link to the attribute tag
 *
 */
public class JBAttribute implements Serializable {

	private String name = null;
	private String value = null;
	private String type = null;
	private String mode = null;
    private String separator = null;
    /**
     * Compared with the lower-cased type, so "Multi" or "MULTI" also count as multi-valued.
     */
    private static final String TYPE_MULTI = "multi";
    /**
     * The mode checks lower-case the stored mode before comparing; for example, the mode "Lines"
     * makes isLineMode true and isColumnMode false.
     */
    public static final String MODE_LINES = "lines";
    public static final String MODE_COLS = "cols";
    public static final String MODE_CELL = "cell";


    public String getName() {
        return name;
    }
    public void setName(String aname) {
        name = aname;
    }

//-------------------------------------------------
//-------------------------------------------------
    public String getValue() {
        return value;
    }
    public void setValue(String avalue) {
        value = avalue;
    }

//-------------------------------------------------
//-------------------------------------------------
    public String getType() {
        return type;
    }
    public boolean isMultiType() {
        return (type != null) && type.toLowerCase().equals(TYPE_MULTI);
    }
    public void setType(String atype) {
        type = atype;
    }

//-------------------------------------------------
//-------------------------------------------------
    public String getMode() {
        return mode;
    }
    public boolean isLineMode() {
        if (mode != null)
            return (mode.toLowerCase().equals(MODE_LINES));
		else
		    return false ;
    }
    public boolean isColumnMode() {
        if (mode != null)
            return (mode.toLowerCase().equals(MODE_COLS));
		else
		    return false ;
    }
    public void setMode(String amode) {
        mode = amode;
    }

//-------------------------------------------------
//-------------------------------------------------
    public String getSeparator() {
        return separator;
    }
    /**
     * Stored as given; no default is set, so getSeparator returns null until a separator is
     * configured.
     */
    public void setSeparator(String asep) {
        separator = asep;
    }








//-------------------------------------------------
//-------------------------------------------------
    //utilitaire
//-------------------------------------------------
    public String toString() {
        // Null fields print as "null", because StringBuffer.append(String) writes that text for a
        // null reference.
        StringBuffer buf = new StringBuffer() ;

        buf.append("name = ") ;
        buf.append(name) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("value = ") ;
        buf.append(value) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("type = ") ;
        buf.append(type) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("mode = ") ;
        buf.append(mode) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("separator = ") ;
        buf.append(separator) ;
        buf.append(System.getProperty("line.separator")) ;


		return buf.toString() ;
	}

}//-- class
