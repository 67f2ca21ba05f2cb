/*
 * Checks the StringUtil helpers: replace, reading between separators, unique ids, and comparing
 * enumerations.
 */
package zalvelia.admin.faare.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void replacesTheFirstOccurrenceAndReadsBetweenSeparators() {
		// Only the first "$x$" is replaced, and the second one stays.
		assertEquals("(uid=jdoe)(cn=$x$)", StringUtil.replace("(uid=$x$)(cn=$x$)", "$x$", "jdoe"));
		// Returns the text between the first and the second separator.
		assertEquals("b", StringUtil.getSubstring("a|b|c", "|"));
		assertEquals("CURRENT_USER.uid", StringUtil.getSubstring("(uid=$CURRENT_USER.uid$)", "$"));
	}

	@Test
	public void replaceOfAnAbsentStringLeavesTheString() {
		assertEquals("abc", StringUtil.replace("abc", "x", "y"));
	}

	@Test
	public void uniqueIdsAreDigitsStartingWithTheTime() {
		long before = System.currentTimeMillis();
		String id = StringUtil.getUniqueId();
		assertTrue(id.matches("[0-9]+"));
		// The first 13 digits, read as milliseconds, must not come before the time taken before
		// the call.
		assertTrue(Long.parseLong(id.substring(0, 13)) >= before);
	}

	@Test
	public void enumerationsCompareIgnoringOrderButCountingDuplicates() {
		// 0 means the same strings in any order; 1 means they differ.
		assertEquals(0, StringUtil.compareStringEnumeration(
				Collections.enumeration(Arrays.asList("a", "b")), Collections.enumeration(Arrays.asList("b", "a"))));
		assertEquals(1, StringUtil.compareStringEnumeration(
				Collections.enumeration(Arrays.asList("a", "b")), Collections.enumeration(Arrays.asList("a", "a"))));
		// Both enumerations hold only "a", but the counts differ, so they are not equal.
		assertEquals(1, StringUtil.compareStringEnumeration(
				Collections.enumeration(Arrays.asList("a")), Collections.enumeration(Arrays.asList("a", "a"))));
	}
}
