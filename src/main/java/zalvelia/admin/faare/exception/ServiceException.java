/*
 * Checked exception for service failures, carrying a message and, optionally, the cause it wraps.
 */
package zalvelia.admin.faare.exception;

/**
 * Erreur levee par un service
 */
public class ServiceException extends Exception
{
	public ServiceException(String message)
	{
		super(message);
	}

	public ServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
