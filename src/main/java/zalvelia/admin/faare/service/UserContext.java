package zalvelia.admin.faare.service;

import java.util.HashMap;
import java.util.Map;

import zalvelia.admin.faare.config.javabeans.JBProfile;
import zalvelia.admin.faare.persistence.javabeans.JBTop;

/**
 * Contexte de l'utilisateur connecte : son entree, son profil et les parametres de sa session
 * (CURRENT_ITEM...)
 */
public class UserContext implements java.io.Serializable
{
	private JBTop jbUser;
	private JBProfile jbProfile;
	private Map parameters = new HashMap();

	public JBTop getJbUser()
	{
		return jbUser;
	}

	public void setJbUser(JBTop ajbUser)
	{
		jbUser = ajbUser;
	}

	public JBProfile getJbProfile()
	{
		return jbProfile;
	}

	public void setJbProfile(JBProfile ajbProfile)
	{
		jbProfile = ajbProfile;
	}

	public Map getParameters()
	{
		return parameters;
	}
}
