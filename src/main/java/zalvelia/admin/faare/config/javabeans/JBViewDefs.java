/*
 * Registers view definitions by trimmed, lower-cased name, so findViewDefByName ignores case and
 * surrounding spaces, and keeps the org chart parameters alongside them.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the view definitions, keyed by trimmed, lower-cased name, and the org chart parameters.
 */
public class JBViewDefs implements java.io.Serializable
{

   private Map viewDefsMap = new HashMap();
   private JBOrgChartParams orgChartParams;

    public JBViewDefs()
    {
    }

    public void addViewDef(JBViewDef ajbViewDef)
    {
      // A view whose normalised name matches an earlier one replaces it, and a null name throws.
      viewDefsMap.put(ajbViewDef.getName().trim().toLowerCase(),ajbViewDef);
    }

    public JBViewDef findViewDefByName(String name)
    {
       String key = name.trim().toLowerCase();
       // Returns null for an unknown view name.
       return (JBViewDef)viewDefsMap.get(key);
    }

    public void setOrgChartParams(JBOrgChartParams avalue)
    {
       orgChartParams = avalue;
    }

    public String toString()
    {
       // Only the views are printed; orgChartParams is left out.
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("Map components of viewDefsMap = ");
       buf.append(System.getProperty("line.separator"));
       it = viewDefsMap.values().iterator();
       while (it.hasNext())
       {
           buf.append("...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator"));
       }
       return buf.toString();
    }
}
