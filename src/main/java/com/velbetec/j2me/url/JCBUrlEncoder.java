package com.velbetec.j2me.url;

import com.velbetec.util.clib.ctypes;
import com.velbetec.util.clib.string;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This is used to URL encode (or reverse) passed string. This is a substitute class for the
 * {@link java.net.URLEncoder} class to make use of their payload inside J2ME.
 * This <b>static</b> utility class only supports a {@code encode} method.
 * {@code decode} is provided by the {@link com.velbetec.j2me.url.JCBURLDecoder} class.
 * 
 *
 * @see java.net.URLEncoder
 */
public class JCBUrlEncoder {

    /**
     * The UTF-8 default encoding used for U18N to Ascii/UTF-8 decoding.
     */
    private final static String DEFAULT_ENCODING = "utf-8";

    /**
     * This character array represents all characters that have to replaced with their
     * hexadecimal escaped values. See {@link #encode(String, String)} for details.
     */
    private final static String SPECIAL_CHARS = ";/?:@&=+ \"#%<>{}[]~$\\!'^()|";

    /**
     * This encodes the defined string using the UTF-8 based encoding.
     *
     * @param value The value to encode.
     * @return The URL encoded value of the string or an empty string if an error occurs.
     *
     * @see #encode(String, String)
     */
    public static String encode(final String value) {
        String result;
        try {
            result = encode(value, DEFAULT_ENCODING);
        } catch (IOException ioExc) {
            result = "";
        }
        return result;
    }

    /**
     * This encodes a string using the defined encoding.
     * <p />
     * Following characters will replaced by an hexadecimal in escaped format:
     * <table cellspacing="0" cellpadding="3" border="0">
     *   <tr style="bg-color:#ccccff;" align="center">
     *     <th>Character</th>
     *     <th>Replacement</th>
     *   </tr>
     *   <tr>
     *     <td>Any control character</td>
     *     <td>%hh</td>
     *   </tr>
     *   <tr>
     *     <td>Any character that is part of the {@link #SPECIAL_CHARS} defined</td>
     *     <td>%hh</td>
     *   </tr>
     * </table>
     * The replacement is done by adding a <tt>%</tt> followed by its hexadecimal value.
     * <p />
     * See C code-snipplet:
     * <pre>
     *  char c = <i>aSomeCharacter</i>;
     *  if (!ctypes.__isascii(c)||ctypes.iscntrl(c)||string.strchr(_strSpecialChars, c) != -1){
     *  	//Character must be escaped
     *  }
     * </pre>
     *
     * @param value The <tt>String</tt> to encode.
     * @param encoding The encoding used for the given String.
     * @return A <tt>String</tt> that contains the encoding.
     * @throws UnsupportedEncodingException When the <tt>encoding</tt>
     *            is not supported.
     */
    public static String encode(final String value, final String encoding)
        throws UnsupportedEncodingException {

        final String myEncoding = encoding != null ? encoding : DEFAULT_ENCODING;
        final byte[] some = value.getBytes(myEncoding);
        final int size = some.length;
        // An empty input returns an empty string directly.
        if (size <= 0) {
            return "";
        }

        // The worst case is that every byte becomes "%hh", which needs three characters per byte.
        final char[] result = new char[(size * 3)];
        final char[] hexData = "0123456789ABCDEF".toCharArray();
        int resultInd = 0;
        char c;

        for (int i = 0; i < some.length; i++) {
            // Casting a negative byte to char sign-extends it, so bytes of 0x80 and above fail the
            // ASCII test and are always escaped. Only the low eight bits are written as hex, for
            // example 0xE4 gives "%E4".
            c = (char) some[i];

            // non-ASCII, control and special characters are escaped
            if (!ctypes.__isascii(c) || ctypes.iscntrl(c) || string.strchr(SPECIAL_CHARS, c) != -1) {
                // The space is in SPECIAL_CHARS, so it is written as "%20" and never as '+'.
                result[resultInd++] = '%';
                result[resultInd++] = hexData[c >> 4 & 0x000F];
                result[resultInd++] = hexData[c & 0x000F];
            } else {
                result[resultInd++] = c;
            }
        }

        return new String(result, 0, resultInd);
    }
}
