/*
 * Stores the exports read by ExportsConfig in a map and finds one by profile and export name,
 * normalising both names the same way on store and on lookup.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the exports, keyed by the trimmed, lower-cased profile and export names.
 */
public class JBExports implements java.io.Serializable
{

   private Map exportsMap = new HashMap();

    public JBExports()
    {
    }

    private static String getKey(String profileName, String exportName)
    {
       // For example, profile " Admin " and export "CSV" give the key "admin/csv", so lookups
       // ignore case and surrounding spaces.
       return profileName.trim().toLowerCase() + "/" + exportName.trim().toLowerCase();
    }

    public void addExport(JBExport ajbExport)
    {
      // An export with the same key as an earlier one replaces it.
      exportsMap.put(getKey(ajbExport.getProfile(), ajbExport.getName()), ajbExport);
    }

    public JBExport findExportByExportName(String profileName, String exportName)
    {
       // Returns null when no export matches.
       return (JBExport)exportsMap.get(getKey(profileName, exportName));
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("Map components of exportsMap = ");
       buf.append(System.getProperty("line.separator"));
       it = exportsMap.values().iterator();
       while (it.hasNext())
       {
           buf.append("...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator"));
       }
       return buf.toString();
    }
}
