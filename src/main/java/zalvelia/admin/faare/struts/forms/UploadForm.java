package zalvelia.admin.faare.struts.forms;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * form of the upload : the file sent
 */
public class UploadForm extends ActionForm
{
	private FormFile theFile;

	public FormFile getTheFile()
	{
		return theFile;
	}

	public void setTheFile(FormFile atheFile)
	{
		theFile = atheFile;
	}
}
