package zalvelia.admin.faare;

import java.util.ArrayList;

/**
 * Resultat d'une recherche : les entrees lues et si la limite de taille a ete atteinte
 */
public class SearchResult implements java.io.Serializable
{
	private ArrayList lResults = new ArrayList();
	private boolean sizeLimit = false;

	public ArrayList getLResults()
	{
		return lResults;
	}

	public boolean isSizeLimit()
	{
		return sizeLimit;
	}

	public void setSizeLimit(boolean asizeLimit)
	{
		sizeLimit = asizeLimit;
	}
}
