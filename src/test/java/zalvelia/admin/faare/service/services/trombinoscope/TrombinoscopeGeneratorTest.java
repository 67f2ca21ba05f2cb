/*
 * Builds five Person entries and checks TrombinoscopeGenerator's image and PDF output. Entry 1
 * carries a red 80x80 photo as a byte array, entry 2 a green 400x200 photo inside a list, and the
 * rest have none. Before the generator is initialized from src/test/resources/trombi, a blue 60x60
 * default photo is written to target/default-photo.png. Each image result is decoded, and its cell
 * table (dn, dispx, dispy, dispwidth, dispheight) is checked for layout and for the colour drawn
 * in each cell, in GIF, PNG and JPEG. The PDF output and the refusal of bad start, column and
 * count arguments are checked too.
 */
package zalvelia.admin.faare.service.services.trombinoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import zalvelia.admin.faare.exception.ServiceException;
import zalvelia.admin.faare.test.Person;

public class TrombinoscopeGeneratorTest {

	/**
	 * Attributes passed to the generator for every cell.
	 */
	private static final List ATTRIBS = Arrays.asList("cn", "uid");

	/**
	 * Returns the PNG bytes of an image filled with one colour.
	 */
	private static byte[] photo(Color color, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * Photos are given both as a byte array and as a list holding one, so both forms are covered.
	 */
	private static List entries() throws Exception {
		List entries = new ArrayList();
		for (int i = 0; i < 5; i++) {
			entries.add(new Person("user" + i, "User " + i, "Sn" + i));
		}
		((Person) entries.get(1)).setPhoto(photo(Color.red, 80, 80));
		((Person) entries.get(2)).setPhoto(new ArrayList(Collections.singletonList(photo(Color.green, 400, 200))));
		return entries;
	}

	@BeforeClass
	public static void initialize() throws Exception {
		// The default photo file is written before initialize so the generator can find it.
		ImageIO.write(ImageIO.read(new ByteArrayInputStream(photo(Color.blue, 60, 60))), "png", new File("target/default-photo.png"));
		TrombinoscopeGenerator.initialize(new File("src/test/resources/trombi").getAbsolutePath());
	}

	/**
	 * Samples the pixel at the horizontal centre of a cell, offset by dx, and dy below its top,
	 * dropping the alpha byte; for dispx 100, dispwidth 80 and dx 0, x is 140.
	 */
	private static int rgb(BufferedImage image, Hashtable cell, int dx, int dy) {
		int x = ((Integer) cell.get("dispx")).intValue() + ((Integer) cell.get("dispwidth")).intValue() / 2 + dx;
		int y = ((Integer) cell.get("dispy")).intValue() + dy;
		return image.getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	public void imagesOfFourCellsInTwoColumnsWithTheirPhotos() throws Exception {
		String[] types = { "gif", "png", "jpg" };
		for (int t = 0; t < types.length; t++) {
			// Start index 1, two columns, up to 5 cells; only user1 to user4 remain from index 1,
			// so four cells come back.
			List result = TrombinoscopeGenerator.generateTrombinoscope(1, 2, 5, entries(), ATTRIBS, types[t]);
			// Element 0 of the result is the encoded image and element 1 the list of cell
			// Hashtables.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(((ByteArrayOutputStream) result.get(0)).toByteArray()));
			List cells = (List) result.get(1);
			assertEquals(4, cells.size());
			Hashtable first = (Hashtable) cells.get(0);
			Hashtable second = (Hashtable) cells.get(1);
			Hashtable third = (Hashtable) cells.get(2);
			Hashtable last = (Hashtable) cells.get(3);
			assertEquals("uid=user1,ou=people,dc=example,dc=com", first.get("dn"));
			assertEquals("uid=user4,ou=people,dc=example,dc=com", last.get("dn"));
			// The second cell sits beside the first and the third below it, so the grid is filled
			// row by row.
			assertEquals(first.get("dispy"), second.get("dispy"));
			assertTrue(((Integer) second.get("dispx")).intValue() > ((Integer) first.get("dispx")).intValue());
			assertEquals(first.get("dispx"), third.get("dispx"));
			assertTrue(((Integer) third.get("dispy")).intValue() > ((Integer) first.get("dispy")).intValue());
			// The last cell ends exactly at the right and bottom edges of the image.
			assertEquals(((Integer) last.get("dispx")).intValue() + ((Integer) last.get("dispwidth")).intValue(), image.getWidth());
			assertEquals(((Integer) last.get("dispy")).intValue() + ((Integer) last.get("dispheight")).intValue(), image.getHeight());
			// the photos are drawn in their cells: a red one, a green one scaled down to 100 pixels high,
			// then the default blue one for the entries without a photo
			int tolerance = types[t].equals("jpg") ? 0x303030 : 0;
			assertClose(0xFF0000, rgb(image, first, 0, 50), tolerance);
			assertClose(0x00FF00, rgb(image, second, 0, 50), tolerance);
			assertClose(0x0000FF, rgb(image, third, 0, 50), tolerance);
			assertClose(0x0000FF, rgb(image, last, 0, 50), tolerance);
		}
	}

	/**
	 * Compares the blue, green and red bytes separately (shifts 0, 8, 16); expected 0xFF0000
	 * against 0xE81010 with tolerance 0x303030 passes, since the differences are 23, 16 and 16.
	 */
	private static void assertClose(int expected, int actual, int tolerance) {
		for (int shift = 0; shift <= 16; shift += 8) {
			int diff = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
			assertTrue(Integer.toHexString(actual), diff <= ((tolerance >> shift) & 0xFF));
		}
	}

	@Test
	public void pdfHoldsTheImage() throws Exception {
		// Starts at entry 0 with three columns and four cells; the bytes are read as ISO-8859-1 so
		// each byte maps to one character.
		byte[] pdf = TrombinoscopeGenerator.generatePdfTrombinoscope(0, 3, 4, entries(), ATTRIBS).toByteArray();
		String text = new String(pdf, "ISO-8859-1");
		assertTrue(text.startsWith("%PDF"));
		// The PDF must hold an image object, whichever spacing is used, compressed with DCTDecode,
		// the PDF filter for JPEG data.
		assertTrue(text.indexOf("/Subtype/Image") > 0 || text.indexOf("/Subtype /Image") > 0);
		assertTrue(text.indexOf("/DCTDecode") > 0);
	}

	@Test
	public void badArgumentsAreRefused() throws Exception {
		// Each row is start, columns, count: zero columns, a start equal to the five entries, a
		// negative start, and a count of zero.
		int[][] bad = { { 0, 0, 5 }, { 5, 2, 5 }, { -1, 2, 5 }, { 0, 2, 0 } };
		for (int i = 0; i < bad.length; i++) {
			try {
				TrombinoscopeGenerator.generateTrombinoscope(bad[i][0], bad[i][1], bad[i][2], entries(), ATTRIBS, "png");
				fail("start " + bad[i][0] + " cols " + bad[i][1] + " nb " + bad[i][2]);
			} catch (ServiceException e) {
				assertEquals("Invalid argument", e.getMessage());
			}
			try {
				TrombinoscopeGenerator.generatePdfTrombinoscope(bad[i][0], bad[i][1], bad[i][2], entries(), ATTRIBS);
				fail("pdf start " + bad[i][0] + " cols " + bad[i][1] + " nb " + bad[i][2]);
			} catch (ServiceException e) {
				assertEquals("Invalid argument", e.getMessage());
			}
		}
	}
}
