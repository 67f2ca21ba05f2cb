package zalvelia.admin.faare.struts.managers;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * Demarrage de l'application, declare dans struts-config.xml : charge les parametres
 */
public class AppliParametersPlugIn implements PlugIn
{
	public void init(ActionServlet servlet, ModuleConfig config)
	{
		AppliParametersManager.initialize();
	}

	public void destroy()
	{
	}
}
