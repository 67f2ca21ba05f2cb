package zalvelia.admin.faare.struts.service.beans;

/**
 * One element of a menu: its label and the name of its feature, resolved by JBMenus.compute().
 */
public class JBMenuElement implements java.io.Serializable
{
	private String label;
	private String feature;
	private JBFeature jbFeature;

	public JBMenuElement()
	{
	}

	public void setLabel(String alabel)
	{
		label = alabel;
	}

	public String getFeature()
	{
		return feature;
	}

	public void setFeature(String afeature)
	{
		feature = afeature;
	}

	public JBFeature getJbFeature()
	{
		return jbFeature;
	}

	public void setJbFeature(JBFeature ajbFeature)
	{
		jbFeature = ajbFeature;
	}

	public String toString()
	{
		return "label = " + label + ", feature = " + jbFeature;
	}
}
