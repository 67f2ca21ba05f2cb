/*
 * Runs the Struts action servlet, configured from src/main/webapp, inside an embedded Jetty server
 * on a free local port, and posts hand-built multipart uploads to /upload.do. A logon servlet puts
 * a UserContext and the static person into the HTTP session. A servlet mapped to *.jsp answers
 * each forward with its path, the fileName request attribute and any error keys. Tests assert on
 * that echoed text and on the shared static Person objects, which the action changes in place. The
 * JVM-wide cookie manager keeps the session between calls, so logon() must run before upload() in
 * each test.
 */
package zalvelia.admin.faare.struts.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zalvelia.admin.faare.service.UserContext;
import zalvelia.admin.faare.test.Person;

/**
 * Posts files to the Struts servlet configured by the project's web.xml settings and
 * struts-config.xml, in a Jetty server on localhost.
 */
public class UploadActionTest {

	private static Server server;
	private static String base;
	/**
	 * The same instance is stored in every session, so the test sees the changes the action makes
	 * to it.
	 */
	private static final Person person = new Person("jdoe", "John Doe", "Doe");
	/**
	 * Held inside the UserContext, so the test can reach it through the jbUser path of the
	 * USER_CONTEXT attribute.
	 */
	private static final Person user = new Person("asmith", "Alice Smith", "Smith");

	/** What the logon and edit pages of a deployment do: the user context and the edited object. */
	public static class LogonServlet extends HttpServlet {
		/**
		 * Writes no body, so the default status 200 is what logon() checks.
		 */
		protected void doGet(HttpServletRequest request, HttpServletResponse response) {
			UserContext userContext = new UserContext();
			userContext.setJbUser(user);
			request.getSession().setAttribute(SecureAction.USER_CONTEXT, userContext);
			request.getSession().setAttribute("person", person);
		}
	}

	/** Stands for the pages the forwards lead to: the page, the file name and the error keys. */
	public static class PageServlet extends HttpServlet {
		/**
		 * Overrides service rather than doGet so that forwards of a POST are answered too; a
		 * missing fileName prints as "null", as in "/error.jsp null error.service.unknown".
		 */
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			StringBuffer text = new StringBuffer(request.getServletPath() + " " + request.getAttribute("fileName"));
			ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
			for (Iterator it = (errors == null) ? Collections.EMPTY_LIST.iterator() : errors.get(); it.hasNext();)
				text.append(" " + ((ActionMessage) it.next()).getKey());
			response.getWriter().print(text);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the connector after
		// start.
		server = new Server(new InetSocketAddress("localhost", 0));
		// Sessions must be enabled, or getSession in the logon servlet and the cookie round trip
		// would have nothing to hold the user context.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// A relative path, so the tests must run from the project root for Struts to find
		// /WEB-INF/struts-config.xml.
		context.setResourceBase("src/main/webapp");
		// set by a web application container, read by the Struts multipart handler
		context.setAttribute("javax.servlet.context.tempdir", new java.io.File("target"));
		ServletHolder action = context.addServlet(ActionServlet.class, "*.do");
		action.setInitParameter("config", "/WEB-INF/struts-config.xml");
		// Loads the action servlet during server.start(), so a broken configuration fails the
		// whole class at setup.
		action.setInitOrder(1);
		context.addServlet(LogonServlet.class, "/logon");
		context.addServlet(PageServlet.class, "*.jsp");
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// Without a cookie handler, HttpURLConnection drops the session cookie and every upload
		// arrives in a new session without a user context.
		CookieHandler.setDefault(new CookieManager());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static void logon() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + "/logon").openConnection();
		assertEquals(200, connection.getResponseCode());
	}

	/**
	 * Any field whose value is null is left out of the body. The file part is always named theFile
	 * with filename photo.png, which is the name the display page echoes. Returns the response
	 * body, and getInputStream throws on an error status, so error forwards must still answer 200.
	 */
	private static String upload(String objname, String attname, byte[] file) throws IOException {
		// The time makes it unlikely that the boundary text appears inside the file bytes.
		String boundary = "----boundary" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String[][] fields = { { "objname", objname }, { "attname", attname } };
		for (int i = 0; i < fields.length; i++) {
			if (fields[i][1] != null)
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i][0] + "\"\r\n\r\n"
						+ fields[i][1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"photo.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
		body.write(file);
		// The CRLF ends the file part and is not counted in the file content.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL(base + "/upload.do").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		body.writeTo(out);
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read())
			answer.write(b);
		return answer.toString("UTF-8");
	}

	@Test
	public void aPhotoIsStoredIntoThePropertyOfTheSessionObject() throws Exception {
		logon();
		byte[] photo = "not really a png".getBytes("UTF-8");
		assertEquals("/display.jsp photo.png", upload("person", "photo", photo));
		// The action stores the raw bytes in the property itself, not a copy wrapped in another
		// type.
		assertArrayEquals(photo, (byte[]) person.getPhoto());
	}

	@Test
	public void aCollectionPropertyGetsThePhotoInPlaceOfItsContent() throws Exception {
		logon();
		List photos = new ArrayList();
		photos.add(new byte[] { 1 });
		photos.add(new byte[] { 2 });
		person.setPhoto(photos);
		assertEquals("/display.jsp photo.png", upload("person", "photo", new byte[] { 3, 4 }));
		// The list instance is kept and emptied, then given the new bytes, so the two old entries
		// are gone.
		assertEquals(1, photos.size());
		assertArrayEquals(new byte[] { 3, 4 }, (byte[]) photos.get(0));
	}

	@Test
	public void aFileAtTheMaximumSizeIsRefused() throws Exception {
		logon();
		person.setPhoto(null);
		// 4096000 bytes equals the upload.photo.maxsize value checked in
		// AppliParametersManagerTest, and the refused upload leaves the photo null; one byte less,
		// at 153, is accepted.
		assertEquals("/error.jsp null error.service.unknown", upload("person", "photo", new byte[4096000]));
		assertNull(person.getPhoto());
		assertEquals("/display.jsp photo.png", upload("person", "photo", new byte[4095999]));
	}

	@Test
	public void aRequestWithoutAttnameOrUserContextIsRefused() throws Exception {
		logon();
		// objname is present but attname is left out of the form.
		assertEquals("/error.jsp null error.service.unknown", upload("person", null, new byte[] { 1 }));
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		person.setPhoto(null);
		assertEquals("/error.jsp null error.service.unknown", upload("person", "photo", new byte[] { 1 }));
		assertNull(person.getPhoto());
	}

	@Test
	public void onlyAMappedFieldOfAnEntryInTheSessionTakesTheFile() throws Exception {
		logon();
		user.getMail().add("asmith@example.com");
		// No session attribute is named "missing".
		assertEquals("/error.jsp null error.service.unknown", upload("missing", "photo", new byte[] { 1 }));
		// The user context is a real session entry, but the jbUser.mail path is still refused and
		// the mail list keeps its single value.
		assertEquals("/error.jsp null error.service.unknown", upload(SecureAction.USER_CONTEXT, "jbUser.mail", new byte[] { 1 }));
		assertEquals(Arrays.asList("asmith@example.com"), user.getMail());
	}
}
