/*
 * Serializable bean for one named request, built by adding resource requests one at a time.
 */
package zalvelia.admin.faare.struts.service.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One request: its name and its resource requests, in document order.
 */
public class JBRequest implements java.io.Serializable
{
	private String name;
	private List ressourceRequestList = new ArrayList();

	public JBRequest()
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

	public void addRessourceRequest(JBRessourceRequest ajbRessourceRequest)
	{
		ressourceRequestList.add(ajbRessourceRequest);
	}

	public String toString()
	{
		// Each entry prints through JBRessourceRequest.toString, e.g. name = find,
		// ressourceRequestList = [name = users, formList = [...]].
		return "name = " + name + ", ressourceRequestList = " + ressourceRequestList;
	}
}
