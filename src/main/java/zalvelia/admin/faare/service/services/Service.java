package zalvelia.admin.faare.service.services;

/**
 * Base des services : un service n'est utilisable qu'une fois active par son initialisation
 */
public abstract class Service
{
	protected boolean serviceEnabled = false;

	public void setServiceEnabled(boolean enabled)
	{
		serviceEnabled = enabled;
	}
}
