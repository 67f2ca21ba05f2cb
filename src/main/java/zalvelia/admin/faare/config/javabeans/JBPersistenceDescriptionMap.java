package zalvelia.admin.faare.config.javabeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The mapping of the entry beans to LDAP: one class descriptor per mapped class, keyed by the
 * class name.
 */
public class JBPersistenceDescriptionMap implements java.io.Serializable
{

   private Map classDescriptorsMap = new HashMap();

    public JBPersistenceDescriptionMap()
    {
    }

    public void addClassDescriptor(JBClassDescriptor ajbClassDescriptor)
    {
       classDescriptorsMap.put(ajbClassDescriptor.getName().trim(), ajbClassDescriptor);
    }

    /**
     * Returns null for a class that is not mapped.
     */
    public JBClassDescriptor getClassDescriptor(String className)
    {
       return (JBClassDescriptor)classDescriptorsMap.get(className.trim());
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("Map components of classDescriptorsMap = ");
       buf.append(System.getProperty("line.separator"));
       it = classDescriptorsMap.values().iterator();
       while (it.hasNext())
       {
           buf.append("...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator"));
       }
       return buf.toString();
    }
}
