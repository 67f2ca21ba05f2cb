/*
 * Stores an uploaded file into a property of an object kept in the HTTP session, chosen by the
 * request parameters objname and attname. The target must be a session attribute whose class has a
 * persistence descriptor that declares attname, so only mapped fields can be written by
 * reflection. The file is rejected when it reaches the configured size limit. Otherwise it is read
 * fully into memory and written to that property. On success the action forwards to "display"; a
 * missing parameter, an unknown target or any exception forwards to "service_error" with a generic
 * message.
 */
package zalvelia.admin.faare.struts.actions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import zalvelia.admin.faare.MessageUtil;
import zalvelia.admin.faare.PropertiesManager;
import zalvelia.admin.faare.config.javabeans.JBClassDescriptor;
import zalvelia.admin.faare.struts.forms.UploadForm;
import zalvelia.admin.faare.struts.managers.AppliParametersManager;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;

/**
 * class to transfer an input stream to another bean (uses reflection)
 *
 */
public class UploadAction extends SecureAction
{

	private static Logger _logger = Logger.getLogger(UploadAction.class);

	/**
	 * Number of bytes copied from the upload stream per read.
	 */
	private static final int BUFSIZE = 8192;
	/**
	 * Size limit in bytes, used when "upload.photo.maxsize" is missing or blank.
	 */
	private static final int DEF_MAXSIZE = 4096000;

	public UploadAction()
	{
	}

	@Override
	public ActionForward secureExecute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException
	{
		// form is an instance of UploadForm
		if (form instanceof UploadForm)
		{
			String encoding = request.getCharacterEncoding();
			// The UTF-8 content type is only set when the request itself came in as UTF-8; other
			// encodings leave the response type unchanged.
			if (encoding != null && encoding.equalsIgnoreCase("utf-8"))
			{
				response.setContentType("text/html; charset=utf-8");
			}

			String objname = request.getParameter("objname");
			String attname = request.getParameter("attname");
			_logger.debug("objname = " + objname);
			_logger.debug("attname = " + attname);

			ActionMessages errors = new ActionMessages();

			// A blank value such as "  " counts as missing, so trim() is needed before the
			// comparison.
			if ((objname == null) || objname.trim().equals("") || (attname == null) || attname.trim().equals(""))
			{
				_logger.error(MessageUtil.getMessageString("MSG_ARGUMENT_NULL"));
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.service.unknown"));
				saveErrors(request, errors);
				return (mapping.findForward("service_error"));
			}

			HttpSession session = request.getSession();
			Object obj = session.getAttribute(objname);
			// only a field of the mapping of an entry held in the session takes the file
			JBClassDescriptor classDesc = (obj == null) ? null
				: PropertiesManager.getInstance().getPersistenceDescriptionMap().getClassDescriptor(obj.getClass().getName());
			// A null obj leads to a null classDesc, so this single test also covers an objname
			// with nothing stored under it in the session.
			if ((classDesc == null) || (classDesc.getFieldDescriptor(attname) == null))
			{
				_logger.error(MessageUtil.getMessageString("MSG_ARGUMENT_INVALID"));
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.service.unknown"));
				saveErrors(request, errors);
				return (mapping.findForward("service_error"));
			}
			// obj cannot be null here because the test above already returned in that case.
			_logger.debug("obj.getClass() = " + obj.getClass());

			// Access the form bean (now typed as a UploadForm subclass)
			UploadForm theForm = (UploadForm) form;
			// Process the FormFile

			FormFile file = theForm.getTheFile();
			String fileName = file.getFileName();
			String contentType = file.getContentType();

			_logger.debug("filesize = " + file.getFileSize() + " bytes");

			InputStream stream = null;
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				stream = file.getInputStream();

				// read contents of input stream, writing to byte array output
				// stream, for later use.
				String sSize = AppliParametersManager.getInstance().getAppliProperty("upload.photo.maxsize");
				// A non-numeric setting makes parseInt throw, and the catch below turns that into
				// "service_error".
				int maxSize = DEF_MAXSIZE;		// default value
				if (sSize != null && !sSize.trim().equals(""))
					maxSize = Integer.parseInt(sSize);

				// The test uses >=, so a file of exactly the limit is refused: with the default,
				// 4096000 bytes fails and 4095999 passes. The check uses the reported size, before
				// any byte is read.
				if (file.getFileSize() >= maxSize)
				{
					String message =
						new String(
							"The file is greater than max size allowed,  and has not been written to stream. File Size: "
								+ file.getFileSize()
								+ " bytes. This is a"
								+ " limitation of this particular web application, hard-coded"
								+ " in zalvelia.admin.faare.struts.actions.UploadAction");

					_logger.error(message);

					errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.service.unknown"));
					saveErrors(request, errors);
					// The stream is closed here because this early return skips the close at the
					// end of the try block.
					stream.close();
					return (mapping.findForward("service_error"));
				}

				byte[] buffer = new byte[BUFSIZE];
				int bytesRead = 0;

				while ((bytesRead = stream.read(buffer, 0, BUFSIZE)) != -1)
				{
					baos.write(buffer, 0, bytesRead);
				}

				_logger.debug("baos.size() = " + baos.size());

				// store the bytes in the target property, replacing the content of a collection
				Object photoobj = PropertyUtils.getProperty(obj, attname);
				// If the property is a Collection, it is emptied and then given the new array, so
				// it ends with exactly one element; any other property type needs a setter that
				// accepts byte[].
				if (photoobj instanceof Collection)
				{
					Collection listBytes = (Collection) PropertyUtils.getProperty(obj, attname);
					listBytes.clear();
					listBytes.add(baos.toByteArray());
				}
				else
				{
					PropertyUtils.setProperty(obj, attname, baos.toByteArray());
				}

				// Close the input stream
				stream.close();
			}
			catch (Exception e)
			{
				// Any failure closes the stream if it was opened, including errors from reflection
				// and from reading the properties, and the request then goes to the error page.
				e.printStackTrace();
				_logger.debug(e);
				if (stream != null)
					stream.close();
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.service.unknown"));
				saveErrors(request, errors);
				return (mapping.findForward("service_error"));
			}
			// Set the various properties
			request.setAttribute("fileName", fileName);
			request.setAttribute("contentType", contentType);

			// Destroy the temporary file created
			file.destroy();
			// The temporary upload storage is released before the forward.
			return (mapping.findForward("display"));
		}
		else
		{
			_logger.error("UploadAction error, not an uploadForm ");
			// A null forward means Struts gets no page to go to for a form of the wrong type.
			return null;
		}

	}
}
