/*
 * Registry of profiles split into five maps by kind, plus a map of global resources and two group
 * definitions. Every map is keyed by the trimmed, lower-cased name, and each add method stamps the
 * matching type on the profile before storing it, so lookups ignore case and surrounding spaces.
 * Once all profiles and resources are loaded, enrichProfileResources copies every global resource
 * into each profile that lacks one of the same name. Resources or profiles added after that call
 * are not enriched. toString dumps the resources and then each profile map.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JBProfiles implements java.io.Serializable
{

   /**
    * Each profile map holds one kind only; a profile added through two methods ends up in both
    * maps, carrying the type of the last call.
    */
   private Map profilesUserMap = new HashMap();
   private Map profilesStaticGroupMap = new HashMap();
   private Map profilesDynamicGroupMap = new HashMap();
   private Map profilesFilterMap = new HashMap();
   private Map profilesDefaultMap = new HashMap();
   /**
    * Global resources shared with all profiles through enrichProfileResources, keyed like the
    * profile maps.
    */
   private Map ressourcesMap = new HashMap();
   private JBGroupDef staticGroup;
   private JBGroupDef dynamicGroup;
   
   
    public JBProfiles()
    {
    }
   
    
   public void addProfileUser(JBProfile newjbProfile)
    {
      // The type literal matches JBProfile.TYPE_USER, so isTypeUser is true afterwards; a null
      // name throws after the type has already been changed.
      newjbProfile.setType("user");
      // A second profile whose name differs only in case or spaces replaces the first.
      profilesUserMap.put(newjbProfile.getName().trim().toLowerCase(),newjbProfile);
    }   
    
    public void addProfileStaticGroup(JBProfile newjbProfile)
    {
      newjbProfile.setType("staticgroup");
      profilesStaticGroupMap.put(newjbProfile.getName().trim().toLowerCase(),newjbProfile);
    
    }
    
     public void addProfileDynamicGroup(JBProfile newjbProfile)
    {
      newjbProfile.setType("dynamicgroup");
      profilesDynamicGroupMap.put(newjbProfile.getName().trim().toLowerCase(),newjbProfile);
    }
    
    public void addProfileFilter(JBProfile newjbProfile)
    {
      newjbProfile.setType("filter");
      profilesFilterMap.put(newjbProfile.getName().trim().toLowerCase(),newjbProfile);
    }
    
    public void addProfileDefault(JBProfile newjbProfile)
    {
      newjbProfile.setType("default");
      profilesDefaultMap.put(newjbProfile.getName().trim().toLowerCase(),newjbProfile);
    }    
    
    public JBRessource findRessourceByName(String name)
    {
       // A null name throws NullPointerException; an unknown name returns null.
       String key = name.trim().toLowerCase();
       return (JBRessource)ressourcesMap.get(key);
    }
    
    public void addRessource(JBRessource newjbRessource)
     {
        // Same-name resources replace each other, so only the last one is spread by
        // enrichProfileResources.
        ressourcesMap.put(newjbRessource.getName().trim().toLowerCase(),newjbRessource);
     }
  
    public JBProfile findProfileUserByName(String name)
    {
       String key = name.trim().toLowerCase();
       return (JBProfile)profilesUserMap.get(key);
    }
    
    public JBProfile findProfileStaticGroupByName(String name)
    {
       String key = name.trim().toLowerCase();
       return (JBProfile)profilesStaticGroupMap.get(key);
    }
    
    public JBProfile findProfileDynamicGroupByName(String name)
    {
       String key = name.trim().toLowerCase();
       return (JBProfile)profilesDynamicGroupMap.get(key);
    }
    
    public JBProfile findProfileFilterByName(String name)
    {
       String key = name.trim().toLowerCase();
       return (JBProfile)profilesFilterMap.get(key);
    }    
     
     public JBProfile findProfileDefaultByName(String name)
    {
       String key = name.trim().toLowerCase();
       return (JBProfile)profilesDefaultMap.get(key);
    }
    
      /**
       * Sections come in a fixed order, but entries within each follow HashMap order; the maps are
       * created with the object and have no setters, so the null checks always pass.
       */
      public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       
       if (ressourcesMap != null)
      {
	buf.append("Map components of ressourcesMap = ");
	buf.append(System.getProperty("line.separator"));  
	it = ressourcesMap.values().iterator();           
	while (it.hasNext())
	{
	   
	    buf.append("...");
	    buf.append(it.next());
	    buf.append(System.getProperty("line.separator")); 

	   }
       }
    
      if (profilesUserMap != null)
      {
	buf.append("Map components of profilesUserMap = ");
	buf.append(System.getProperty("line.separator"));  
	it = profilesUserMap.values().iterator();           
	while (it.hasNext())
	{
	   
	    buf.append("...");
	    buf.append(it.next());
	    buf.append(System.getProperty("line.separator")); 

	   }
       }
    
      if (profilesStaticGroupMap != null)
      {
	buf.append("Map components of profilesStaticGroupMap = ");
	buf.append(System.getProperty("line.separator"));  
	it = profilesStaticGroupMap.values().iterator();           
	while (it.hasNext())
	{
	   
	    buf.append("...");
	    buf.append(it.next());
	    buf.append(System.getProperty("line.separator")); 

	   }
       }
      
    if (profilesDynamicGroupMap != null)
      {
	buf.append("Map components of profilesDynamicGroupMap = ");
	buf.append(System.getProperty("line.separator"));  
	it = profilesDynamicGroupMap.values().iterator();           
	while (it.hasNext())
	{
	   
	    buf.append("...");
	    buf.append(it.next());
	    buf.append(System.getProperty("line.separator")); 

	   }
       }
  
    if (profilesFilterMap != null)
      {
	buf.append("Map components of profilesFilterMap = ");
	buf.append(System.getProperty("line.separator"));  
	it = profilesFilterMap.values().iterator();           
	while (it.hasNext())
	{
	   
	    buf.append("...");
	    buf.append(it.next());
	    buf.append(System.getProperty("line.separator")); 

	   }
       }   
        
         if (profilesDefaultMap != null)
      {
	buf.append("Map components of profilesDefaultMap = ");
	buf.append(System.getProperty("line.separator"));  
	it = profilesDefaultMap.values().iterator();           
	while (it.hasNext())
	{
	   
	    buf.append("...");
	    buf.append(it.next());
	    buf.append(System.getProperty("line.separator")); 

	   }
       }
        return buf.toString();
    }

    public Map getRessourcesMap()
    {
        return ressourcesMap;
    }
    
     public Map getProfilesDefaultMap()
    {
        return profilesDefaultMap;
    }

    public Map getProfilesDynamicGroupMap()
    {
        return profilesDynamicGroupMap;
    }

    public Map getProfilesFilterMap()
    {
        return profilesFilterMap;
    }

    public Map getProfilesStaticGroupMap()
    {
        return profilesStaticGroupMap;
    }


    public Map getProfilesUserMap()
    {
        return profilesUserMap;
    }
    
   // enrich the map of ressources in each profile type
    public void enrichProfileResources()
    {
      // Loops over the normalized keys, so the name passed on to each profile is already trimmed
      // and lower-cased.
      Iterator itRess = ressourcesMap.keySet().iterator();
      JBRessource globalResource = null;
      String globalResourceName = null;
      while (itRess.hasNext())
	{
	  globalResourceName = (String)itRess.next();
	  globalResource = (JBRessource) ressourcesMap.get(globalResourceName);
	  // Every kind is visited for each resource, including default profiles. Example: with global
	  // resources a and b and a user profile holding only a, the user profile gains b and keeps
	  // its own a.
	  enrichAprofileType(profilesUserMap,globalResourceName,globalResource);
	  enrichAprofileType(profilesStaticGroupMap,globalResourceName,globalResource);
	  enrichAprofileType(profilesDynamicGroupMap,globalResourceName,globalResource);
	  enrichAprofileType(profilesFilterMap,globalResourceName,globalResource);
	  enrichAprofileType(profilesDefaultMap,globalResourceName,globalResource);
	}
    }
	 	
	
	/**
	 * Profiles whose JBRessources is null are skipped rather than given a new collection.
	 */
	private void enrichAprofileType(Map profiles, String globalResourceName, JBRessource globalResource)
	{
	  Iterator itProf = profiles.values().iterator();
	  JBProfile jbProfile = null;
	  JBRessources jbRessources = null;
	  while (itProf.hasNext())
	  {
	    jbProfile = (JBProfile)itProf.next();
	    jbRessources = jbProfile.getJbRessources();
	    // A profile that already has a resource of that name keeps its own; otherwise the same
	    // global object is handed to its addRessource.
	    if ((jbRessources != null) 
		    && (jbRessources.findRessourceByName(globalResourceName) == null))
		{
		  // add globalResource if missing
		  jbRessources.addRessource(globalResource);
		}

	  }
	}
	
	/**
	 * Both group definitions are stored as given; nothing in this class reads them.
	 */
	public void setStaticGroup(JBGroupDef avalue)
      {
	staticGroup = avalue;
      }

      public JBGroupDef getStaticGroup()
      {
	return staticGroup;
      }

      public void setDynamicGroup(JBGroupDef avalue)
      {
	dynamicGroup = avalue;
      }


      public JBGroupDef getDynamicGroup()
      {
	return dynamicGroup;
      }
 }
