/*
 * Round-trip test of the mapping writer: XMLWriter.genereFaareMappingObj takes a list of class
 * entries and writes output/partof_faare_mapping.xml, which MappingConfig then reads back. Each
 * entry is a Hashtable with class, mapto and attribs keys, and each attribute a Hashtable with
 * nom, type and an optional collection.
 */
package zalvelia.admin.faare.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

import zalvelia.admin.faare.config.MappingConfig;
import zalvelia.admin.faare.config.javabeans.JBClassDescriptor;
import zalvelia.admin.faare.config.javabeans.JBPersistenceDescriptionMap;

public class XMLWriterTest {

	private static Hashtable entry(String className, String mapto, List attribs) {
		Hashtable h = new Hashtable();
		h.put("class", className);
		h.put("mapto", mapto);
		h.put("attribs", attribs);
		return h;
	}

	@Test
	public void writesTheMappingThatTheMappingReaderLoads() throws Exception {
		// Makes sure the directory of the file the writer produces exists.
		new File("output").mkdirs();
		List attribs = new ArrayList();
		Hashtable mail = new Hashtable();
		mail.put("nom", "mail");
		mail.put("type", "string");
		mail.put("collection", "collection");
		attribs.add(mail);
		// an accented name, written in the ISO-8859-1 that the file declares
		Hashtable name = new Hashtable();
		name.put("nom", "pr\u00e9nom");
		name.put("type", "string");
		attribs.add(name);
		// An attribute with an empty name; the four fields asserted below are dn, objectClass,
		// mail and prénom, so it yields no field.
		Hashtable blank = new Hashtable();
		blank.put("nom", "");
		blank.put("type", "string");
		attribs.add(blank);
		List objets = new ArrayList();
		objets.add(entry("com.example.Person", "inetOrgPerson, *", attribs));
		// An empty mapto; the checks below expect this class absent from both the written text and
		// the read mapping.
		objets.add(entry("com.example.Skipped", "", new ArrayList()));

		XMLWriter.genereFaareMappingObj(objets);

		File file = new File("output/partof_faare_mapping.xml");
		String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
		assertTrue(text.indexOf("<!DOCTYPE mapping PUBLIC \"-//ZALVELIA ADMIN//DTD FAARE MAPPING Configuration 1.0//EN\"") >= 0);
		assertTrue(text.indexOf("com.example.Skipped") < 0);

		JBPersistenceDescriptionMap map = MappingConfig.getInstance().readConfig(new FileInputStream(file));
		JBClassDescriptor person = map.getClassDescriptor("com.example.Person");
		// The mapto "inetOrgPerson, *" becomes a single lower-cased objectclass filter, with the
		// asterisk dropped.
		assertEquals("(objectclass=inetorgperson)", person.getMapTo().getLdapocFilter());
		assertEquals("dn", person.getFieldDescriptor("dn").getLdapName());
		assertEquals("objectclass", person.getFieldDescriptor("objectClass").getLdapName());
		assertEquals("collection", person.getFieldDescriptor("mail").getCollection());
		assertEquals("pr\u00e9nom", person.getFieldDescriptor("pr\u00e9nom").getLdapName());
		// dn and objectClass come on top of the two named attributes: 2 + 2 = 4.
		assertEquals(4, person.getFieldList().size());
		assertNull(map.getClassDescriptor("com.example.Skipped"));
	}
}
