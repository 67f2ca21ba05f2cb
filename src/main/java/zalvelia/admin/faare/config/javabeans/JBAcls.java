/*
 * Collects ACL entries keyed by target name and holds an ACL plugin created from a configured
 * class name. Setting the class name instantiates the plugin at once by reflection, so getPlugin
 * returns null until setClassname has succeeded. toString lists the class name and then every
 * entry of the map.
 */
package zalvelia.admin.faare.config.javabeans;

import java.io.Serializable;

import zalvelia.admin.faare.service.services.acl.AclPluginInterface;

import org.apache.log4j.Logger;

/**
 * Java Bean link to the acls tag
 *
 */
public class JBAcls implements Serializable {

    private static Logger _logger = Logger.getLogger(JBAcls.class);

    private java.util.Map aclsMap = new java.util.HashMap() ;
    private String classname;
    private AclPluginInterface plugin;

    /**
     * Keys by the trimmed, lower-cased target name, so " Users " and "users" share one slot and a
     * later addAcl replaces the earlier entry; the entry must already carry a non-null target
     * name.
     */
    public void addAcl (JBAcl jbAcl) {
        String key = null ;
        aclsMap.put(jbAcl.getTargetname().trim().toLowerCase(), jbAcl) ;
    }

    /**
     * return the aclsMap object.
     * @return the aclsMap object.
     */
    public java.util.Map getAclsMap() {
        return aclsMap;
    }

//-------------------------------------------------
//-------------------------------------------------
    /**
     * return the classname of this plugin
     * @return the plugin classname.
     */
    public String getClassname() {
        return classname;
    }

    public void setClassname (String aclassname) {
        classname = aclassname ;

        //instanciate the plugin
        try {
            // Class.forName uses the class loader of JBAcls, and newInstance needs an accessible
            // no-argument constructor; any failure, including a class that does not implement
            // AclPluginInterface, is turned into a RuntimeException and leaves plugin as it was,
            // while classname already holds the new value.
            Class cl = Class.forName(classname) ;
            plugin = (AclPluginInterface)cl.newInstance() ;
        }
        catch (Exception ex) {
            _logger.error("pb dans setClassname") ;
            throw new RuntimeException("pb dans setClassname") ;
        }
    }

//-------------------------------------------------
//-------------------------------------------------
    //utilitaire
//-------------------------------------------------
    public String toString() {
        StringBuffer buf = new StringBuffer() ;
        java.util.Iterator it = null ;

        buf.append("classname = ") ;
        buf.append(classname) ;
        buf.append(System.getProperty("line.separator")) ;

        if (aclsMap != null)
        {
            buf.append("Map components of aclsMap = ") ;
            buf.append(System.getProperty("line.separator")) ;
	    it = aclsMap.keySet().iterator() ;
	    while (it.hasNext())
	    {
		    buf.append("...") ;
		    Object key = it.next() ;
		    buf.append(key) ;
		    buf.append(" = ") ;
		    buf.append(aclsMap.get(key)) ;
		    buf.append(System.getProperty("line.separator")) ;
	    }
        }
        return buf.toString() ;
    }

    /**
     * @return Returns the plugin.
     */
    public AclPluginInterface getPlugin() {
        return this.plugin;
    }
}//-- class
