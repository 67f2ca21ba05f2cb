/*
 * Indexes two kinds of reference descriptors, base-reference lists and search-reference lists, by
 * their trimmed, lower-cased name in two separate maps. The add methods fill the maps, the find
 * methods look up one descriptor by name, and the iterator methods walk all descriptors of one
 * kind.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JBReferenceMap implements java.io.Serializable
{
   
   private Map baserefMap = new HashMap();
   private Map searchrefMap = new HashMap();

    public JBReferenceMap()
    {
    }
    
   
   
    public void addBaseReferenceDesc(JBBaseReferenceListDescriptor abaseReferenceDesc)
    {
      // A null descriptor or name throws; a name equal to an earlier one apart from case or spaces
      // replaces that entry.
      baserefMap.put(abaseReferenceDesc.getName().trim().toLowerCase(),abaseReferenceDesc);
    }
    
    public void addSearchReferenceDesc(JBSearchReferenceListDescriptor asearchReferenceDesc)
    {
      searchrefMap.put(asearchReferenceDesc.getName().trim().toLowerCase(),asearchReferenceDesc);
    }
    
      public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
      if (baserefMap != null)
      {
	buf.append("Map components of baserefMap = ");
	buf.append(System.getProperty("line.separator"));  
	it = baserefMap.values().iterator();           
	while (it.hasNext())
	{
	    Object key = it.next();
	    buf.append(key);
	    buf.append(System.getProperty("line.separator")); 

	   }
       }
    
   if (searchrefMap != null)
      {
	buf.append("Map components of searchrefMap = ");
	buf.append(System.getProperty("line.separator"));  
	it = searchrefMap.values().iterator();           
	while (it.hasNext())
	{
	    Object key = it.next();
	    buf.append(key);
	    buf.append(System.getProperty("line.separator")); 

	   }
       }
        return buf.toString();
    }
    
    /**
     * Iterates the live map values in HashMap order, not insertion order; adding a descriptor
     * while iterating makes the iterator fail.
     */
    public Iterator basevaluesIterator()
    {
      return baserefMap.values().iterator();
    }
    
    
     public Iterator searchvaluesIterator()
    {
      return searchrefMap.values().iterator();
    }
    
 
     public JBBaseReferenceListDescriptor findBaseRefDescByName(String name)
    {
       // Normalizes like the add methods, so " Corp " finds an entry added as "corp"; a missing
       // name returns null.
       String key = name.trim().toLowerCase();
       return (JBBaseReferenceListDescriptor)baserefMap.get(key);
    }
    
      public JBSearchReferenceListDescriptor findSearchRefDescByName(String name)
    {
       String key = name.trim().toLowerCase();
       return (JBSearchReferenceListDescriptor)searchrefMap.get(key);
    }
}
