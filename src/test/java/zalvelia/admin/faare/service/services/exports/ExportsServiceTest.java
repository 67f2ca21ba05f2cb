/*
 * Initializes ExportsService once from src/test/resources/exports and runs several named exports
 * over the same two Person entries, comparing the written text exactly. The entries are chosen to
 * test formatting: a cn that contains the ";" separator, and mail lists of three values and one
 * value. The exports cover column, line, cell and template modes. Other checks show that an
 * unknown export, a profile without access or an empty entry list writes nothing.
 */
package zalvelia.admin.faare.service.services.exports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import zalvelia.admin.faare.config.javabeans.JBProfile;
import zalvelia.admin.faare.exception.ServiceException;
import zalvelia.admin.faare.service.UserContext;
import zalvelia.admin.faare.test.Person;

public class ExportsServiceTest {

	/**
	 * Expected texts end their lines with the platform separator.
	 */
	static final String NL = System.getProperty("line.separator");

	static UserContext context(String profileName) {
		JBProfile profile = new JBProfile();
		profile.setName(profileName);
		UserContext uc = new UserContext();
		uc.setJbProfile(profile);
		return uc;
	}

	static List entries() {
		// The ";" inside "John; Doe" forces the quoting seen in the cols export.
		Person jdoe = new Person("jdoe", "John; Doe", "Doe");
		// Three mails against Alice's one make the column modes pad the shorter entry with empty
		// cells.
		jdoe.setMail(new ArrayList(Arrays.asList("jdoe@x.org", "john@x.org", "j@x.org")));
		Person asmith = new Person("asmith", "Alice Smith", "Smith");
		asmith.setMail(new ArrayList(Arrays.asList("alice@x.org")));
		return new ArrayList(Arrays.asList(jdoe, asmith));
	}

	private static String export(String name) throws ServiceException {
		StringWriter writer = new StringWriter();
		ExportsService.exportMatrix(name, entries(), writer, context("Admin"));
		return writer.toString();
	}

	@BeforeClass
	public static void initialize() throws Exception {
		ExportsService.initialize(new File("src/test/resources/exports").getAbsolutePath());
	}

	@Test
	public void columnsModeWithHeaderLiteralAndSpecialQuotes() throws Exception {
		// The header is padded to the three mail columns of the widest entry, and Alice's row gets
		// two empty trailing cells.
		assertEquals("Login;Name - Mails;;" + NL
				+ "jdoe;'John; Doe' - jdoe@x.org;john@x.org;j@x.org" + NL
				+ "asmith;Alice Smith - alice@x.org;;" + NL, export("cols"));
	}

	@Test
	public void linesModeGivesOneLinePerValueOfAnAttributeWithoutItsOwnMode() throws Exception {
		// The first line of each entry holds its uid; each further mail goes on its own line with
		// an empty first field.
		assertEquals("\"jdoe\",\"jdoe@x.org\"" + NL
				+ ",\"john@x.org\"" + NL
				+ ",\"j@x.org\"" + NL
				+ "\"asmith\",\"alice@x.org\"" + NL, export("lines"));
	}

	@Test
	public void cellModeJoinsTheValuesWithTheAttributeSeparator() throws Exception {
		assertEquals("jdoe,jdoe@x.org|john@x.org|j@x.org" + NL + "asmith,alice@x.org" + NL, export("cell"));
	}

	@Test
	public void lineContentTemplate() throws Exception {
		// A multi-valued attribute is written as its list, in brackets with commas.
		assertEquals("uid: cn <mail>" + NL
				+ "jdoe: John; Doe <[jdoe@x.org,john@x.org,j@x.org]>" + NL
				+ "asmith: Alice Smith <[alice@x.org]>" + NL, export("template"));
	}

	@Test
	public void anUnknownExportOrNoEntryWritesNothing() throws Exception {
		assertEquals("", export("missing"));
		StringWriter writer = new StringWriter();
		// Same export under the "guest" profile, then with no entries: neither call writes even a
		// header.
		ExportsService.exportMatrix("cols", entries(), writer, context("guest"));
		ExportsService.exportMatrix("cols", new ArrayList(), writer, context("admin"));
		assertEquals("", writer.toString());
	}
}
