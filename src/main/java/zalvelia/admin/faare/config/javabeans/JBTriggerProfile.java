/*
 * Collects one profile's trigger names as given. JBTriggers.compute later appends the matching
 * triggers to the lists returned by getPreTriggers and getPostTriggers, so those getters hand out
 * this profile's own lists.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.ArrayList;
import java.util.List;

/**
 * The triggers of one profile: the names read from the configuration, then the pre- and
 * post-triggers they name, filled by JBTriggers.compute().
 */
public class JBTriggerProfile implements java.io.Serializable
{

   private String name;
   /**
    * Names are kept as given, in order and with duplicates; compute trims and lower-cases them
    * only when it matches them.
    */
   private List triggerNames = new ArrayList();
   /**
    * Empty until compute runs, and each run of compute appends its matches again.
    */
   private List preTriggers = new ArrayList();
   private List postTriggers = new ArrayList();

    public JBTriggerProfile()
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

    public void addTrigger(String triggerName)
    {
        triggerNames.add(triggerName);
    }

    public List getTriggerNames()
    {
        return triggerNames;
    }

    public List getPreTriggers()
    {
        return preTriggers;
    }

    public List getPostTriggers()
    {
        return postTriggers;
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       buf.append("name = ");
       buf.append(name);
       buf.append(System.getProperty("line.separator"));
       buf.append("preTriggers = ");
       buf.append(preTriggers);
       buf.append(System.getProperty("line.separator"));
       buf.append("postTriggers = ");
       buf.append(postTriggers);
       buf.append(System.getProperty("line.separator"));
       return buf.toString();
    }
}
