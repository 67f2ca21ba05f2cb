package zalvelia.admin.faare.config.javabeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zalvelia.admin.faare.PropertiesManager;

/**
 * Configuration bean for one resource: its name, the mapped class of its entries (type) and its
 * params (ldap-filter, object-filter, ldap-base, ldap-scope...).
 */
public class JBRessource implements java.io.Serializable, Cloneable
{
   public static final String PARAM_LDAP_FILTER = "ldap-filter";
   public static final String PARAM_OBJECT_FILTER = "object-filter";
   public static final String PARAM_LDAP_BASE = "ldap-base";
   public static final String PARAM_LDAP_SCOPE = "ldap-scope";

   private String name;
   private String type;
   private Map params = new HashMap();

    public JBRessource()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String aname)
    {
        name = aname;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String atype)
    {
        type = atype;
    }

    /**
     * A repeated param name replaces the earlier value.
     */
    public void addParam(String paramName, String paramValue)
    {
        params.put(paramName, paramValue);
    }

    public String getParam(String paramName)
    {
        return (String)params.get(paramName);
    }

    public String getLdapFilterParam()
    {
        return getParam(PARAM_LDAP_FILTER);
    }

    public String getObjectFilterParam()
    {
        return getParam(PARAM_OBJECT_FILTER);
    }

    /**
     * The class descriptor of the mapped class named by type.
     */
    public JBClassDescriptor getClassDesc()
    {
        return PropertiesManager.getInstance().getPersistenceDescriptionMap().getClassDescriptor(type);
    }

    /**
     * The clone has its own params, so addParam on it leaves this resource as it was.
     */
    public Object clone()
    {
        try
        {
            JBRessource copy = (JBRessource)super.clone();
            copy.params = new HashMap(params);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("name = ");
       buf.append(name);
       buf.append(System.getProperty("line.separator"));
       buf.append("type = ");
       buf.append(type);
       buf.append(System.getProperty("line.separator"));
       buf.append("Map components of params = ");
       buf.append(System.getProperty("line.separator"));
       it = params.keySet().iterator();
       while (it.hasNext())
       {
           Object key = it.next();
           buf.append("...");
           buf.append(key);
           buf.append(" = ");
           buf.append(params.get(key));
           buf.append(System.getProperty("line.separator"));
       }
       return buf.toString();
    }
}
