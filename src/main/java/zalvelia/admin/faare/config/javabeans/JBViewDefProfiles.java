/*
 * Keeps the profiles a view is given to in a list, in the order added and without checking for
 * duplicates.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.ArrayList;
import java.util.List;

/**
 * The profiles a view is given to.
 */
public class JBViewDefProfiles implements java.io.Serializable
{

   private List viewDefProfileList = new ArrayList();

    public JBViewDefProfiles()
    {
    }

    public void addViewDefProfile(JBViewDefProfile ajbViewDefProfile)
    {
        viewDefProfileList.add(ajbViewDefProfile);
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       buf.append("List components of viewDefProfileList = ");
       // Prints the whole list through its own toString, which shows each profile as "name = ...".
       buf.append(viewDefProfileList);
       buf.append(System.getProperty("line.separator"));
       return buf.toString();
    }
}
