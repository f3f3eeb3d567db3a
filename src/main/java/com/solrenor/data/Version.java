/*
 * Parses a version string into its integer parts once, then orders versions by comparing those
 * parts from left to right.
 */
package com.solrenor.data;

/**
 * A dot-separated version such as "4.10", compared number by number; missing parts count as 0.
 */
public class Version implements Comparable<Version> {
    private final int[] parts;

    public Version(String version) {
        String[] texts = version.trim().split("\\.");
        parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // A non-numeric or empty part throws NumberFormatException.
            parts[i] = Integer.parseInt(texts[i]);
        }
    }

    private int part(int i) {
        return i < parts.length ? parts[i] : 0;
    }

    @Override
    public int compareTo(Version other) {
        // Compares up to the longer length, padding with 0. "4.10" beats "4.9" because 10 > 9, and
        // "4" equals "4.0".
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int result = Integer.compare(part(i), other.part(i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
