package com.velbetec.j2me.url;

import com.velbetec.j2me.types.MutableInteger;
import com.velbetec.j2me.util.StringTokenizer;
import com.velbetec.util.clib.ctypes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Defines some helper for working with URLs.
 * 
 *
 */
public final class JCBUrlHelper {
    /**
     * A default constructor that locks out external construction.
     */
    private JCBUrlHelper() {
    }

    /**
     * This checks if the both url are the same in their octet representation. Therer may be a difference in the
     * string formula, but when the data would have a similar or same octet representation.
     *
     * @param url1 A URI to test.
     * @param url2 A URI to test.
     * @return <tt>true</tt> If the both url are the same in their octet representation.
     */
    protected static boolean compareEveryOctet(final String url1, final String url2) {
        final int lSize1 = url1.length();
        final int lSize2 = url2.length();
        final char cars1[] = url1.toCharArray();
        final char cars2[] = url2.toCharArray();
        final MutableInteger pos1 = new MutableInteger(0);
        final MutableInteger pos2 = new MutableInteger(0);
        // Each side advances by one or by three characters, so "%41" matches "A". The hex decoding
        // is not case-sensitive.
        while (pos1.intValue() < lSize1 && pos2.intValue() < lSize2) {
            if (getNextOctetAsChar(cars1, pos1) != getNextOctetAsChar(cars2, pos2)) {
                return false;
            }
        }

        // Both strings must be used up together, so that a prefix match counts as unequal.
        return !(pos1.intValue() < lSize1 || pos2.intValue() < lSize2);
    }

    /**
     * Compares both paths if they are the same. This does always ignore case, because most paths have an absolute
     * meaning. See {@link #comparePaths(String, String, boolean)} for expert method.
     *
     * @param path1 A path to test.
     * @param path2 A path to test.
     * @return <tt>true</tt> if both path are of the same meaning.
     */
    public static boolean comparePaths(final String path1, final String path2) {
        return comparePaths(path1, path2, false);
    }

    /**
     * Compares two paths that may <b>not include a protocol and port</b> identifier and decide whether the
     * both paths are similar to each other. It will perform a RFC2396 compare if the expert flag is set. the
     * both paths have to start with a {@code /}-slash.
     *
     *
     * @param path1             A path string to test.
     * @param path2             A path string to test.
     * @param useExpert         Enables a more expensive, but also more exact compare.
     *
     * @return <code>true</code> if the paths are similar.
     */
    public static boolean comparePaths(final String path1, final String path2, final boolean useExpert) {
        final String path1lc = path1.toLowerCase();
        final String path2lc = path2.toLowerCase();
        // Empty segments between slashes are skipped by the tokenizer, so "/a//b" and "/a/b"
        // compare equal. Both paths are lowercased before comparing.
        final StringTokenizer j1 = new StringTokenizer(path1lc, "/");
        final StringTokenizer j2 = new StringTokenizer(path2lc, "/");
        while (j1.hasMoreTokens() && j2.hasMoreTokens()) {
            final String path2Step = j2.nextToken();
            if (useExpert) {
                final String path1Step = j1.nextToken();
                if (!compareEveryOctet(path1Step, path2Step)
                   && !compareEveryOctet(path1Step, JCBUrlEncoder.encode(path2Step))) {
                    return false;
                }
            } else if (!j1.nextToken().equalsIgnoreCase(path2Step)) {
                return false;
            }
        }

        // and check that also j2 has no more elements
        if (j1.hasMoreTokens()) {
            return false;
        }
        return !j2.hasMoreTokens();
    }

    /**
     * This encodes a defined path. It will do a hard encode. For soft-encoding the method of {@link JCBUrlEncoder}
     * is more suitable.
     *
     * @param path              The path to encode.
     * @param encoding          The encoding to use. if <code>null</code>
     *                          will set utf-8 as default. Must be param for the String.getBytes functions.
     *
     * @return The encoded URL or the old path, if an error occured.
     */
    public static String encodePath(final String path, final String encoding) {
        // The root path is returned as is. A null path throws.
        if (path.equals(JCBURL.PATH_SEP_STR)) {
            return path;
        }

        final StringBuffer myEncoded = new StringBuffer();
        final StringTokenizer tokens = new StringTokenizer(path, JCBURL.PATH_SEP_STR);
        myEncoded.append(JCBURL.PATH_SEP_STR);
        while (tokens.hasMoreTokens()) {
            try {
                final String step = tokens.nextToken();
                if (step.length() > 0) {
                    // An empty token adds nothing, and a trailing slash is dropped, so "/a/b/"
                    // gives "/a/b".
                    myEncoded.append(JCBUrlEncoder.encode(step, encoding));
                    if (tokens.hasMoreTokens()) {
                        myEncoded.append(JCBURL.PATH_SEP_STR);
                    }
                }
            } catch (UnsupportedEncodingException unsupExc) {
                System.err.println("could no encode " + unsupExc.toString());
                // On an unsupported encoding, the original path is returned and not a partly
                // encoded one.
                return path;
            }
        }

        return myEncoded.toString();
    }

    /**
     * Locates the last possible string index of the defined string. This is basically the same ass doing the
     * String.indexOf(...) in a loop until its last result is -1.
     *
     *
     * @param url               A valid url to check against the defined match string.
     * @param match             The string to find.
     *
     * @return The last index value or -1, if not found.
     */
    protected static int getLastIndexOfString(final String url, final String match) {
        int start = 0;
        int result = -1;
        int actualIndex = 0;
        while ((actualIndex = url.indexOf(match, start)) != -1) {
            // Searching from just past each hit lets overlapping matches count. A start at or
            // below zero means the index has overflowed, and then -1 is returned.
            if ((start = actualIndex + 1) <= 0) {
                return -1;
            }
            result = actualIndex;
        }

        return result;
    }

    /**
     * This returns the next possible characters from the given chars. This checks always for escaped octets
     * from the char array. The result is basically URL decoded and the defined <code>MutableInteger</code> will be
     * set with the new value or the position of chars will be incremented by one or three (if octet hit).
     *
     *
     * @param chars             A valid char array.
     * @param pos               An mutable integer holding the actual position in the <code>chars</code>.
     *
     * @return The char value read from the original array with a savety check of escaped octets.
     */
    protected static char getNextOctetAsChar(final char chars[], final MutableInteger pos) {
        // Bounds are checked before the hex digits are read, so a '%' near the end is read as a
        // plain character.
        if (chars[pos.intValue()] == '%' && pos.intValue() + 2 < chars.length && ctypes.isxdigit(chars[pos.intValue() + 1])
            && ctypes.isxdigit(chars[pos.intValue() + 2])) {
            final char xByte[] = new char[]{chars[pos.intValue() + 1], chars[pos.intValue() + 2]};
            final short lResult = Short.parseShort(new String(xByte), 16);
            pos.incr(3);
            return (char) lResult;
        }
        final char c = chars[pos.intValue()];
        pos.incr(1);
        return c;
    }

    /**
     * Returns the defined URL without its path part.
     *
     * @param url               The URL to strip.
     * @return The URL up to its path or <code>null</code> if the URL could not be parsed.
     */
    public static String getPureServer(final String url) {
        final JCBURL theURL;
        try {
            theURL = new JCBURL(url);
            final String urlStr = theURL.toString();
            // The last occurrence of the path is taken, so a host containing the same text is not
            // cut. A path of "/" cuts at the last '/'.
            return urlStr.substring(0, getLastIndexOfString(urlStr, theURL.getPath()));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Tests the defined URL, if it does have a protocol. This is done by cutting out the string before the
     * protocol separator. The text before may not be part of the hostname or path.
     *
     * @param url               A valid URL string to check.
     * @return <code>true</code> If the text was correct, also with more test by decomposing into a valid or
     *          complete-correct-compilated URL. Otherwise <code>false</code>.
     */
    public static boolean hasProtocol(String url) {
        // if a URL has a protocol, than the protocol separator may not be at the beginning of the string
        return url.indexOf(JCBURL.PROTOCOL_SEP) > 0;
    }
}
