/*
 * Holds the settings of a named reference list: a dn, an attribute name, a parse flag and a
 * storage scope that defaults to session. The scope and parse checks compare case-insensitively,
 * and toString writes out every field.
 */
package zalvelia.admin.faare.config.javabeans;

import java.io.Serializable;

/**
 * Java Bean link to the BaseReferenceListDescriptor tag
 *
 */
public class JBBaseReferenceListDescriptor implements Serializable {

    private String name ;
    /**
     * Used when no scope is configured, so isScopeSession is true for a new bean.
     */
    private String scope = "session" ;
    private String dn ;
    private String attr ;
    private String parse ;

    public String getName () {
        return name ;
    }
    public void setName (String aname) {
        name = aname ;
    }

    /**
     * compareToIgnoreCase returns 0 only for a string that is equal when case is ignored, so
     * "Application" matches; scope must not be null, because the comparison is called on it.
     */
    public boolean isScopeApplication () {
        return (scope.compareToIgnoreCase("application") == 0) ;
    }
    public boolean isScopeSession () {
        return (scope.compareToIgnoreCase("session") == 0) ;
    }
    public boolean isScopeRequest () {
        return (scope.compareToIgnoreCase("request") == 0) ;
    }

    public String getAttr () {
        return attr ;
    }
    public String getDn () {
        return dn ;
    }
    public String getParse () {
        return parse ;
    }
    public void setAttr (String aattr) {
        attr = aattr ;
    }
    public void setDn (String adn) {
        dn = adn ;
    }
    public void setParse (String aparse) {
        parse = aparse ;
    }
    /**
     * Only "true" in any case counts; null or any other text, such as "yes", means no parsing.
     */
    public boolean isToParse () {
        return (parse != null) && (parse.compareToIgnoreCase("true") == 0) ;
    }


//-------------------------------------------------
//-------------------------------------------------
    //utilitaire
//-------------------------------------------------
    public String toString() {
        StringBuffer buf = new StringBuffer() ;
        java.util.Iterator it = null ;

        buf.append("name = ") ;
        buf.append(name) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("scope = ") ;
        buf.append(scope) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("dn = ") ;
        buf.append(dn) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("attr = ") ;
        buf.append(attr) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("parse = ") ;
        buf.append(parse) ;
        buf.append(System.getProperty("line.separator")) ;

        return buf.toString() ;
    }
    /**
     * @return Returns the scope.
     */
    public String getScope() {
        return scope;
    }
    /**
     * @param scope The scope to set.
     */
    public void setScope(String scope) {
        this.scope = scope;
    }
}//-- class
