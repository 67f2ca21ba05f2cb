package zalvelia.admin.faare.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * Provide a repository like utilities functions around <code>String</code>
 */
public final class StringUtil {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private StringUtil() {
    }

    /**
     * The application log
     */
    private static Logger _logger = Logger.getLogger(StringUtil.class);

    /**
     * Replace oldString with newString
     *
     * @param string    whole string
     * @param oldString old string, this  is a part of string which need to be replaced
     * @param newString new string
     * @return <code>String</code> which oldString was replaced with newString
     */
    public static String replace(String string, String oldString, String newString) {
        StringBuffer returnedString = new StringBuffer();
        // Only the first occurrence is replaced. If oldString is absent, string is returned as it is.
        int index = string.indexOf(oldString);
        if (index == -1) {
            return string;
        }
        int oldLength = oldString.length();
        returnedString.append(string.substring(0, index));
        returnedString.append(newString);
        returnedString.append(string.substring(index + oldLength));
        return returnedString.toString();
    }

    /**
     * Return the sub string of s between the first and second
     * occurrence of separator
     *
     * @param s         whole string
     * @param separator separator surrounding the wanted sub string
     * @return the sub string which separated by separators
     */
    public static String getSubstring(String s, String separator) {
        int startSep = s.indexOf(separator);
        StringBuffer temp = new StringBuffer();

        // The search runs on the remainder, not on s, so endSep marks the second separator. For
        // "a|b|c" with "|", temp is "b|c" and the result is "b".
        temp.append(s.substring(startSep + separator.length()));
        int endSep = temp.toString().indexOf(separator);

        StringBuffer temp2 = new StringBuffer();
        temp2.append(temp.substring(0, endSep));

        return temp2.toString();
    }

    /**
     * Return an unique Id string
     *
     * @return the unique id by concatenating current timemillis and a random
     *         number
     */
    public static String getUniqueId() {
        long now = System.currentTimeMillis();
        Random rand = new Random();
        // The id is the millisecond time followed directly by the random number's digits, with no
        // separator between them.
        return Long.toString(now) + Integer.toString(Math.abs(rand.nextInt()));
    }

    /**
     * Compare two string enumeration. If two enumeration has same size and same string elements then return 0. In other
     * cases return 1.
     *
     * @param enum1 first enumeration of strings
     * @param enum2 second enumeration of strings
     * @return 0 if two enumeration are same.; 1 in all other cases
     */
    public static int compareStringEnumeration(Enumeration enum1, Enumeration enum2) {
        int res = 0;
        List list1 = new ArrayList();
        List list2 = new ArrayList();

        CollectionUtils.addAll(list1, enum1);
        CollectionUtils.addAll(list2, enum2);
        if (list1.size() != list2.size()) {
            res = 1;
        } else {
            // Sorting both lists makes the comparison ignore order but still count duplicates, so
            // ("a","b") matches ("b","a") but not ("a","a").
            Collections.sort(list1);
            Collections.sort(list2);
            boolean equal = true;
            for (int i = 0; equal && i < list1.size(); i++) {
                if (((String) list1.get(i)).compareTo((String) list2.get(i)) != 0) {
                    equal = false;
                    res = 1;
                }
            }
        }
        return res;
    }
}
