/*
 * Bundles the resource to search, its criteria and the user context into one request, which
 * StandardService.search reads through the getters.
 */
package zalvelia.admin.faare.service.javabeans;

import zalvelia.admin.faare.config.javabeans.JBRessource;
import zalvelia.admin.faare.service.UserContext;

/**
 * Une recherche : la ressource cherchee et ses criteres (aucun par defaut)
 */
public class SearchArgument implements java.io.Serializable
{
	private Criteria criteria;
	private JBRessource ressource;
	private UserContext userContext;

	public SearchArgument(Criteria acriteria, JBRessource aressource, UserContext auserContext)
	{
		criteria = acriteria;
		ressource = aressource;
		userContext = auserContext;
	}

	public SearchArgument(JBRessource aressource, UserContext auserContext)
	{
		// Without criteria an empty AND instance is used, so the search filters on the resource
		// alone.
		this(Criteria.getAndInstance(), aressource, auserContext);
	}

	public Criteria getCriteria()
	{
		return criteria;
	}

	public JBRessource getRessource()
	{
		return ressource;
	}

	public UserContext getUserContext()
	{
		return userContext;
	}
}
