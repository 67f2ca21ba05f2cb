/*
 * Carries the name, scope, base, filter and attr of one search reference list, set through the
 * setters and read back only by getName or toString. Scope starts as "session"; the other fields
 * stay null until set.
 */
package zalvelia.admin.faare.config.javabeans;

import java.io.Serializable;

/**
 * Java Bean link to the SearchReferenceListDescriptor tag
 *
 */
public class JBSearchReferenceListDescriptor implements Serializable {

    private String name ;
    /**
     * This default holds until setScope is called, and setScope(null) leaves the field null rather
     * than restoring the default.
     */
    private String scope = "session" ;
    private String base ;
    private String filter ;
    private String attr ;

    public String getName () {
        return name ;
    }
    public void setName (String aname) {
        name = aname ;
    }
    public void setScope (String ascope) {
        scope = ascope ;
    }
    public void setBase (String abase) {
        base = abase ;
    }
    public void setFilter (String afilter) {
        filter = afilter ;
    }
    public void setAttr (String aattr) {
        attr = aattr ;
    }

//-------------------------------------------------
//-------------------------------------------------
    //utilitaire
//-------------------------------------------------
    public String toString() {
        // Writes one "field = value" line per field, each ended by the platform line separator;
        // unset fields print as null.
        StringBuffer buf = new StringBuffer() ;

        buf.append("name = ") ;
        buf.append(name) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("scope = ") ;
        buf.append(scope) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("base = ") ;
        buf.append(base) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("filter = ") ;
        buf.append(filter) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("attr = ") ;
        buf.append(attr) ;
        buf.append(System.getProperty("line.separator")) ;

        return buf.toString() ;
    }
}//-- class
