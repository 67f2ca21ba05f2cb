/*
 * Struts base action that gates every request on a logged-in session: execute looks for the user
 * context and either hands the request on to the subclass's secureExecute or forwards to an error
 * page with a global message.
 */
package zalvelia.admin.faare.struts.actions;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Action reservee a un utilisateur connecte : secureExecute ne s'execute que si la session
 * contient son UserContext
 */
public abstract class SecureAction extends Action
{
	private static Logger _logger = Logger.getLogger(SecureAction.class);

	/**
	 * attribut de session du UserContext de l'utilisateur connecte
	 */
	public static final String USER_CONTEXT = "userContext";

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{
		// Only the presence of the attribute is checked, not its type. getSession() creates a
		// session when none exists, so a request without a session gets a new empty one and fails
		// here.
		if (request.getSession().getAttribute(USER_CONTEXT) == null)
		{
			_logger.error("no user context in the session");
			ActionMessages errors = new ActionMessages();
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.service.unknown"));
			saveErrors(request, errors);
			// The mapping must define a forward named service_error; the message saved above
			// travels with the request.
			return (mapping.findForward("service_error"));
		}
		return secureExecute(mapping, form, request, response);
	}

	public abstract ActionForward secureExecute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException;
}
