/*
 * Looks up application message texts by key in a properties resource that is loaded lazily on
 * first use, and formats them with java.text.MessageFormat. getMessages holds the one shared
 * Properties object. getMessageString reads a single key, and both formatMessage overloads go
 * through format, which falls back to the key itself when no text exists.
 */
package zalvelia.admin.faare;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Textes des messages de l'application, lus dans /config/messages.properties
 */
public final class MessageUtil
{
	private static Logger _logger = Logger.getLogger(MessageUtil.class);

	private static final String MESSAGES_FILE = "/config/messages.properties";

	private static Properties _messages = null;

	private MessageUtil()
	{
	}

	/**
	 * charge une fois le fichier des messages
	 */
	private static synchronized Properties getMessages()
	{
		// Checked under the class lock, so concurrent first callers load the file only once. After
		// an IOException, whatever was read stays cached and the load is not retried.
		if (_messages == null)
		{
			_messages = new Properties();
			try
			{
				InputStream in = MessageUtil.class.getResourceAsStream(MESSAGES_FILE);
				_messages.load(in);
				in.close();
			}
			catch (IOException ioe)
			{
				_logger.error(MESSAGES_FILE + " : " + ioe.getMessage());
			}
		}
		return _messages;
	}

	/**
	 * retourne le texte du message, null si la cle est absente
	 */
	public static String getMessageString(String key)
	{
		return getMessages().getProperty(key);
	}

	public static String formatMessage(String key)
	{
		return format(key, new Object[0]);
	}

	public static String formatMessage(String key, Object arg)
	{
		return format(key, new Object[] { arg });
	}

	private static String format(String key, Object[] args)
	{
		String pattern = getMessageString(key);
		if (pattern == null)
		{
			_logger.error("message absent : " + key);
			// Returning the key rather than null means a missing message still shows up in the
			// output, as its key.
			return key;
		}
		// For example, the pattern "fichier {0} illisible" with arg "/a.properties" gives "fichier
		// /a.properties illisible". MessageFormat treats single quotes as escapes, so an
		// apostrophe in a message text must be written as two.
		return MessageFormat.format(pattern, args);
	}
}
