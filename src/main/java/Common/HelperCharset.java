/*
 * Four text encodings: single-byte ASCII, UTF-8, and UTF-16 in both byte orders.
 */
package Common;

/**
 * Encodings a match is found in.
 */
public enum HelperCharset {
    ASCII,
    UTF8,
    UTF16LE,
    UTF16BE
}
