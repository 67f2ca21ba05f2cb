package zalvelia.admin.faare.struts.service.beans;

/**
 * A feature a menu element leads to: its name and its url.
 */
public class JBFeature implements java.io.Serializable
{
	private String name;
	private String url;

	public JBFeature()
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

	public void setUrl(String aurl)
	{
		url = aurl;
	}

	public String toString()
	{
		return "name = " + name + ", url = " + url;
	}
}
