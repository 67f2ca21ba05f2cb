/*
 * Holds one trigger's name, class name and named string params, filled by the setters and
 * addParam, and prints them for logging. JBTriggers registers the trigger under its trimmed,
 * lower-cased name.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Configuration bean for one trigger: its name, the class run for it and its params.
 */
public class JBTrigger implements java.io.Serializable
{

   private String name;
   private String classname;
   /**
    * A TreeMap keeps params sorted by name, so toString lists them in key order. Adding an
    * existing name overwrites its value, and a null name throws.
    */
   private Map params = new TreeMap();

    public JBTrigger()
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

    public void setClassname(String aclassname)
    {
        classname = aclassname;
    }

    public void addParam(String paramName, String paramValue)
    {
        params.put(paramName, paramValue);
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("name = ");
       buf.append(name);
       buf.append(System.getProperty("line.separator"));
       buf.append("classname = ");
       buf.append(classname);
       buf.append(System.getProperty("line.separator"));
       // Walks the sorted keys and prints each one as an indented "...key = value" line.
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
