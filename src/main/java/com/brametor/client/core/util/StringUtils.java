package com.brametor.client.core.util;

/**
 * Utils methods for Strings
 */
public class StringUtils {

   /**
     * Compare two Strings. If both string values are the same, 0 is returned. If either string is
     * null, -1 is returned if the left string is null and 1 is returned if the right string is
     * null. Otherwise a negative value is returned if the left string is smaller (according to
     * lexicographical ordering) than the right one, and a positive value if it is greater.
     * 
     * @param a the string (left) to compare
     * @param b the string (right) to compare
     * @return a negative value, 0 or a positive value as described above.
     */
    public static int compareTo(String a, String b) {
        // Covers the case where both are null, so the branches below see at most one null.
        if (CommonStringUtils.equals(a, b)) {
            return 0;
        } else if (a != null && b != null) {
            // Returns String.compareTo's difference, not just -1 or 1. For example, "a" versus "c"
            // gives -2.
            return a.compareTo(b);
        } else if (a == null) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Case insensitive comparison alternate to {@code StringUtils.compareToIgnoreCase(a,b)}
     *
     * If both string values are
     * the same, 0 is returned. If either string is null, -1 is returned if the
     * left string is null and 1 is returned if the right string is null. Otherwise, ignoring case,
     * a negative value is returned if the left string is smaller (according to lexicographical
     * ordering) than the right one, and a positive value if it is greater.
     * 
     * @param a the string (left) to compare
     * @param b the string (right) to compare
     * @return a negative value, 0 or a positive value as described above.
     */
    public static int compareToIgnoreCase(String a, String b) {
        if (CommonStringUtils.equals(a, b)) {
            return 0;
        } else if (a != null && b != null) {
            // Returns the case-folded difference. For example, "A" versus "c" gives -2.
            return a.compareToIgnoreCase(b);
        } else if (a == null) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Take a collection of strings/ objects and concat them using the specified separator.
     * 
     * @param separator the separator to use in joining the string
     * @param strings the strings to join with the separator
     */
    public static String concatWith(String separator, Object... strings) {
        // Commons join treats null elements as empty strings. With no arguments it returns an
        // empty string.
        return CommonStringUtils.join(strings, separator);
    }
    
    /**
     * Gives the commons static methods a distinct name, since this class is itself called
     * StringUtils.
     */
    private class CommonStringUtils extends org.apache.commons.lang3.StringUtils {
    }
}
