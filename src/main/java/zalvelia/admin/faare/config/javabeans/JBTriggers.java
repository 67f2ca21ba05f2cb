/*
 * Registers declared pre-triggers, post-triggers and trigger profiles in three maps keyed by
 * trimmed, lower-cased name, then links them in compute. Every trigger and profile must be added
 * before compute runs, because compute looks up each profile's names in the two trigger maps at
 * that moment and appends the matches to the profile's lists.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds the declared pre- and post-triggers and the trigger profiles, each keyed by trimmed,
 * lower-cased name.
 */
public class JBTriggers implements java.io.Serializable
{
   private static Logger _logger = Logger.getLogger(JBTriggers.class);

   /**
    * Pre- and post-triggers live in separate maps, so one name may be declared in both and is then
    * added to a profile's both lists; a second add with the same normalised name replaces the
    * first.
    */
   private Map preTriggersMap = new HashMap();
   private Map postTriggersMap = new HashMap();
   private Map triggerProfilesMap = new HashMap();

    public JBTriggers()
    {
    }

    public void addPreTrigger(JBTrigger ajbTrigger)
    {
      preTriggersMap.put(ajbTrigger.getName().trim().toLowerCase(),ajbTrigger);
    }

    public void addPostTrigger(JBTrigger ajbTrigger)
    {
      postTriggersMap.put(ajbTrigger.getName().trim().toLowerCase(),ajbTrigger);
    }

    public void addTriggerProfile(JBTriggerProfile ajbTriggerProfile)
    {
      triggerProfilesMap.put(ajbTriggerProfile.getName().trim().toLowerCase(),ajbTriggerProfile);
    }

    public JBTriggerProfile findTriggerProfileByName(String name)
    {
       String key = name.trim().toLowerCase();
       return (JBTriggerProfile)triggerProfilesMap.get(key);
    }

    /**
     * Resolves the trigger names of each profile into the declared pre- and post-triggers. A name
     * that is declared nowhere is logged as an error.
     */
    public void compute()
    {
      Iterator itProf = triggerProfilesMap.values().iterator();
      while (itProf.hasNext())
      {
        JBTriggerProfile profile = (JBTriggerProfile)itProf.next();
        Iterator itNames = profile.getTriggerNames().iterator();
        while (itNames.hasNext())
        {
          // Names are normalised like the map keys, so " Audit " in a profile matches a trigger
          // added as "audit".
          String key = ((String)itNames.next()).trim().toLowerCase();
          JBTrigger pre = (JBTrigger)preTriggersMap.get(key);
          JBTrigger post = (JBTrigger)postTriggersMap.get(key);
          if (pre != null)
            profile.getPreTriggers().add(pre);
          if (post != null)
            profile.getPostTriggers().add(post);
          // Only a name found in neither map is logged; the loop then goes on with the profile's
          // remaining names.
          if ((pre == null) && (post == null))
            _logger.error("trigger " + key + " of the profile " + profile.getName() + " is not declared");
        }
      }
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("Map components of triggerProfilesMap = ");
       buf.append(System.getProperty("line.separator"));
       it = triggerProfilesMap.values().iterator();
       while (it.hasNext())
       {
           buf.append("...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator"));
       }
       return buf.toString();
    }
}
