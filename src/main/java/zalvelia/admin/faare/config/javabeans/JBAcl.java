/*
 * Holds one access-control entry for a named target: four permission strings, each of which also
 * sets a boolean flag, a list of attribute names that may be modified, and free-form name/value
 * parameters. Attribute names are trimmed and lower-cased both when stored and when checked, so
 * lookups ignore case and surrounding spaces. toString writes out every field, one per line.
 */
package zalvelia.admin.faare.config.javabeans;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Java Bean link to the acl tag
 *
 */
public class JBAcl implements Serializable {

    private static Logger _logger = Logger.getLogger(JBAcl.class);

    private String targetname;
    /**
     * Filled through addModAttr; duplicates are kept because this is a plain list.
     */
    private java.util.List modifiableAttr = new ArrayList() ;
    private String mayvisualize ;
    private boolean canvisualize ;
    private String maycreate;
    private boolean cancreate ;
    private String maydelete;
    private boolean candelete ;
    private String maymodify;
    private boolean canmodify ;
    private java.util.Properties param = new java.util.Properties() ;

    /**
     * Null names are ignored; for example, " Mail " is stored as "mail".
     */
    public void addModAttr (String attrname) {
        if (attrname != null)
            modifiableAttr.add(attrname.trim().toLowerCase()) ;
    }

    public String getMaycreate() {
        return maycreate;
    }
    public String getMaydelete() {
        return maydelete;
    }
    public String getMaymodify() {
        return maymodify;
    }
    public String getMayvisualize() {
        return mayvisualize;
    }

    /**
     * Boolean.valueOf gives true only for "true" in any case, so null, "yes" or "1" leave the flag
     * false, while the raw string is kept for the getter and for toString; the other three setters
     * follow the same rule.
     */
    public void setMaycreate(String amaycreate) {
        maycreate = amaycreate;
        cancreate = Boolean.valueOf(maycreate).booleanValue();
    }
    public void setMaydelete(String amaydelete) {
        maydelete = amaydelete;
        candelete = Boolean.valueOf(maydelete).booleanValue();
    }
    public void setMaymodify(String amaymodify) {
        maymodify = amaymodify;
        canmodify = Boolean.valueOf(maymodify).booleanValue();
    }
    public void setMayvisualize(String amayvisualize) {
        mayvisualize = amayvisualize;
        canvisualize = Boolean.valueOf(mayvisualize).booleanValue();
    }

    public boolean canVisualize () {
        return canvisualize ;
    }
    public boolean canCreate () {
        return cancreate ;
    }
    public boolean canDelete () {
        return candelete ;
    }
    /**
     * Returns true only when modification is enabled and the normalised name is in the list; for
     * example, after setMaymodify("TRUE") and addModAttr("Mail"), canModify(" MAIL ") is true,
     * while with maymodify "false" every name gives false.
     */
    public boolean canModify (String attrname) {
        if (attrname == null)
            return false ;
        if (canmodify) {
            return modifiableAttr.contains(attrname.trim().toLowerCase()) ;
        }
        else
            return false ;
    }

    /**
     * Returns the list itself, so a caller that changes it changes this ACL.
     */
    public java.util.List getModifiableAttr () {
        return modifiableAttr ;
    }

    public java.util.Properties getParam () {
        return param ;
    }

    public String getTargetname () {
        return targetname ;
    }
    public void setTargetname (String atargetname) {
        targetname = atargetname ;
    }
    /**
     * Properties rejects a null name or value with a NullPointerException, and a repeated name
     * replaces the earlier value.
     */
    public void addParam (String paramname, String paramval) {
        param.setProperty(paramname, paramval) ;
    }





//-------------------------------------------------
//-------------------------------------------------
    //utilitaire
//-------------------------------------------------
    public String toString() {
        StringBuffer buf = new StringBuffer() ;
        java.util.Iterator it = null ;

        buf.append("targetname = ") ;
        buf.append(targetname) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("mayvisualize = ") ;
        buf.append(mayvisualize) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("maycreate = ") ;
        buf.append(maycreate) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("maydelete = ") ;
        buf.append(maydelete) ;
        buf.append(System.getProperty("line.separator")) ;
        buf.append("maymodify = ") ;
        buf.append(maymodify) ;
        buf.append(System.getProperty("line.separator")) ;

        if (modifiableAttr != null)
        {
            buf.append("List components of modifiableAttr = ") ;
            buf.append(System.getProperty("line.separator")) ;
            it = modifiableAttr.iterator() ;
            while (it.hasNext())
            {
                buf.append("...") ;
                buf.append(it.next()) ;
                buf.append(System.getProperty("line.separator")) ;
            }
        }

        if (param != null)
        {
            buf.append("Properties components of param = ") ;
            buf.append(System.getProperty("line.separator")) ;
            // The enumeration order comes from the underlying hash table, so the order of the
            // parameters in the output is not defined.
            java.util.Enumeration keys = param.propertyNames() ;
            while (keys.hasMoreElements())
            {
                buf.append("...") ;
                String key = (String) keys.nextElement() ;
                buf.append(key) ;
                buf.append(" = ") ;
                buf.append(param.getProperty(key)) ;
                buf.append(System.getProperty("line.separator")) ;
            }
        }
        return buf.toString() ;
    }

}//-- class
