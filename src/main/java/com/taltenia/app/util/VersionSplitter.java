/*
 * Reads the minor number from a dotted version string.
 */
package com.taltenia.app.util;

/**
 * Splits versions written as "major.minor.patch".
 */
public class VersionSplitter {

    /**
     * "4.1.0" gives 1. A version without a minor part gives 0.
     */
    public static int getMinorVersion(String version) {
        String[] parts = version.split("\\.");
        // Spaces around the part are trimmed first; a non-numeric minor part such as "4.x" throws
        // NumberFormatException.
        return parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
    }
}
