/*
 * Builds an LDAP mapping XML document from a list of Hashtables and writes it to
 * output/partof_faare_mapping.xml in ISO-8859-1, with a DOCTYPE and a comment before the root.
 * Each class entry uses the keys "class", "mapto" and "attribs". Every emitted class gets a dn
 * identity field, an objectClass collection field and one field for each valid attribute. Any
 * exception is printed and swallowed, so the caller gets no failure signal.
 */
package zalvelia.admin.faare.admin;

import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

/**
 * Outils de generation d'un fichier de mapping base sur une certaine convention
 */
public final class XMLWriter {

  private XMLWriter() {
  }

  /**
   * Creation du fichier à partir de la liste d'objets : HashTable
   *
   * @param objets la liste passer en parametres
   */
  public static void genereFaareMappingObj(List objets) {
    // The catch at the end handles every failure, including bad entries, so the method never
    // throws and output may be missing without notice.
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();

      // The document type is created with no owner document, which lets document.appendChild take
      // it later even though it comes from a separate DOM implementation.
      DOMImplementation di = new DOMImplementationImpl();
      DocumentType dtd = di.createDocumentType("mapping", "-//ZALVELIA ADMIN//DTD FAARE MAPPING Configuration 1.0//EN", "http://www.mapping-dtd.example/admin/dtd/faare_mapping.dtd");

      Document document = builder.newDocument();
      Element mapping = document.createElement("mapping");
      // Hand-placed newline text nodes lay out the output, for example a blank line between
      // classes; setPreserveSpace keeps them.
      mapping.appendChild(document.createTextNode("\n\n"));
      Iterator iobjets = objets.iterator();
      while (iobjets.hasNext()) {
        Hashtable cur = (Hashtable) iobjets.next();
        // An entry with an empty class or mapto is skipped; a missing key yields null, and the
        // equals call then throws a NullPointerException, which stops generation before any file
        // is written. Example: class="a.B", mapto="person", attribs=[{nom="cn", type="string"}]
        // gives a class element with map-to ldap-oc="person", then fields dn, objectClass and cn,
        // each wrapping an ldap element of the same name.
        if ((!((String) cur.get("class")).equals("")) && (!((String) cur.get("mapto")).equals(""))) {
          Element class1 = document.createElement("class");
          class1.setAttribute("name", (String) cur.get("class"));
          class1.setAttribute("identity", "dn");
          Element mapto1 = document.createElement("map-to");
          mapto1.setAttribute("ldap-oc", (String) cur.get("mapto"));
          class1.appendChild(document.createTextNode("\n"));
          class1.appendChild(mapto1);
          class1.appendChild(document.createTextNode("\n"));
          Element field1 = document.createElement("field");
          field1.setAttribute("name", "dn");
          field1.setAttribute("type", "string");
          Element ldap1 = document.createElement("ldap");
          ldap1.setAttribute("name", "dn");
          field1.appendChild(document.createTextNode("\n"));
          field1.appendChild(ldap1);
          field1.appendChild(document.createTextNode("\n"));
          class1.appendChild(field1);
          class1.appendChild(document.createTextNode("\n"));
          Element field2 = document.createElement("field");
          field2.setAttribute("name", "objectClass");
          field2.setAttribute("type", "string");
          field2.setAttribute("collection", "collection");
          Element ldap2 = document.createElement("ldap");
          ldap2.setAttribute("name", "objectclass");
          field2.appendChild(document.createTextNode("\n"));
          field2.appendChild(ldap2);
          field2.appendChild(document.createTextNode("\n"));
          class1.appendChild(field2);
          class1.appendChild(document.createTextNode("\n"));
          // The "attribs" key must hold a List of Hashtables; entries with an empty nom or type
          // are skipped, and collection and lazy are copied only when present.
          Iterator iattribs = ((List) cur.get("attribs")).iterator();
          while (iattribs.hasNext()) {
            Hashtable acur = (Hashtable) iattribs.next();
            if ((!((String) acur.get("nom")).equals("")) && (!((String) acur.get("type")).equals(""))) {
              Element fieldi = document.createElement("field");
              fieldi.setAttribute("name", (String) acur.get("nom"));
              fieldi.setAttribute("type", (String) acur.get("type"));
              if (acur.get("collection") != null) {
                fieldi.setAttribute("collection", (String) acur.get("collection"));
              }
              if (acur.get("lazy") != null) {
                fieldi.setAttribute("lazy", (String) acur.get("lazy"));
              }
              Element ldapi = document.createElement("ldap");
              ldapi.setAttribute("name", (String) acur.get("nom"));
              fieldi.appendChild(document.createTextNode("\n"));
              fieldi.appendChild(ldapi);
              fieldi.appendChild(document.createTextNode("\n"));
              class1.appendChild(fieldi);
              class1.appendChild(document.createTextNode("\n"));
            }
          }
          mapping.appendChild(class1);
          mapping.appendChild(document.createTextNode("\n\n"));
        }
      }

      // The doctype and comment are appended before the root element, because the order of appends
      // sets their order in the serialized file.
      document.appendChild(dtd);
      document.appendChild(document.createComment("Genere par ZALVELIA-Admin"));
      document.appendChild(mapping);

      OutputFormat format = new OutputFormat(document, "ISO-8859-1", true);
      format.setLineSeparator("\n");
      format.setIndenting(true);
      // A line width of 0 turns off line wrapping, so long attribute lists stay on one line.
      format.setLineWidth(0);
      format.setPreserveSpace(true);
      // The path is relative to the working directory, and the output directory must already
      // exist. Written as bytes, the file is in the encoding of the format, which it declares.
      FileOutputStream out = new FileOutputStream("output/partof_faare_mapping.xml");
      try {
        XMLSerializer serializer = new XMLSerializer(out, format);
        serializer.asDOMSerializer();
        serializer.serialize(document);
        serializer.endDocument();
      } finally {
        // Closing in finally releases the file even when serialization fails.
        out.close();
      }
    } catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
  }
}
