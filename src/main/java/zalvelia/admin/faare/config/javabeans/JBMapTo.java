/*
 * Turns a comma-separated list of LDAP object classes into a lower-cased set and an LDAP filter
 * fragment, all computed inside setLdapoc. A "*" entry marks the mapping as not fully specified
 * instead of adding a class. Getters then expose the raw string, the set, the flag and the filter.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class JBMapTo implements java.io.Serializable
{

   private String ldapoc;
   private String ldapocFilter;
   private Set ldapocSet = new HashSet();
   /**
    * Starts true and only setLdapoc can clear it; nothing sets it back to true.
    */
   private boolean fullySpecified = true;
   
   
    public JBMapTo()
    {
    }
    
    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append(System.getProperty("line.separator"));
       buf.append("......ldapoc = ");
       buf.append(ldapoc);
       buf.append(System.getProperty("line.separator"));
       buf.append("......ldapocFilter = ");
       buf.append(ldapocFilter);
       buf.append(System.getProperty("line.separator")); 
        
       buf.append("......fullySpecified = ");
       buf.append(fullySpecified);
       buf.append(System.getProperty("line.separator")); 
    
       buf.append("......ldapocSet = ");
       buf.append(System.getProperty("line.separator"));
         
      it = ldapocSet.iterator();
      while (it.hasNext())
      {
    
           buf.append(".........");
           buf.append((String)it.next());
           buf.append(System.getProperty("line.separator")); 
    
       }
       buf.append(System.getProperty("line.separator"))   ;  
       return buf.toString();
    }
    
    public String getLdapoc()
    {
        return ldapoc;
    }

        /**
         * Example: "Person, *, inetOrgPerson" gives the set {person, inetorgperson}, clears
         * fullySpecified and builds "(objectclass=person)(objectclass=inetorgperson)". The set
         * follows HashSet order, but the filter follows input order.
         */
        public void setLdapoc(String aldapoc)
    {
        ldapoc = aldapoc;
    StringTokenizer tok = new StringTokenizer(ldapoc,",");
    String oc = null;
    StringBuffer buf = new StringBuffer();
     
    while (tok.hasMoreTokens())
    {
         oc = tok.nextToken();
         if (oc != null) {
                           oc = oc.trim().toLowerCase();
                           if (oc.equals("*")) fullySpecified = false;
                           else 
                           {
                              // The set ignores duplicates, but the filter gets one clause per
                              // occurrence; a later setLdapoc call adds to the set while the
                              // filter is rebuilt from that call alone.
                              ldapocSet.add(oc);
                              buf.append("(objectclass=");
                              buf.append(oc);
                              buf.append(")");
                           }
         }
    }
    ldapocFilter = buf.toString();
    }

    public Set getLdapocSet()
    {
        return ldapocSet;
    }

    public boolean isFullySpecified()
    {
        return fullySpecified;
    }
    
    public String getLdapocFilter()
    {
        return ldapocFilter;
    }

      

}
