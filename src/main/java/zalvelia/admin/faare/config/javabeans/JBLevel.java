/*
 * Holds a level's name, its type and its resources in the order they are added. toString indents
 * its output by three spaces.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Configuration bean for one level of a view: its name, its type ("recursif" repeats the last
 * level) and its level resources in document order.
 */
public class JBLevel implements java.io.Serializable
{

   private String name;
   private String type;
   /**
    * getLevelRessourceList hands out this list itself, so a caller's additions show up in the
    * level.
    */
   private List levelRessourceList = new ArrayList();

    public JBLevel()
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

    public void addLevelRessource(JBLevelRessource ajbLevelRessource)
    {
        levelRessourceList.add(ajbLevelRessource);
    }

    public List getLevelRessourceList()
    {
        return levelRessourceList;
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("   name = ");
       buf.append(name);
       buf.append(System.getProperty("line.separator"));
       buf.append("   type = ");
       buf.append(type);
       buf.append(System.getProperty("line.separator"));
       buf.append("   List components of levelRessourceList = ");
       buf.append(System.getProperty("line.separator"));
       // Each resource is printed on its own line behind a "   ..." prefix, in the order it was
       // added.
       it = levelRessourceList.iterator();
       while (it.hasNext())
       {
           buf.append("   ...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator"));
       }
       return buf.toString();
    }
}
