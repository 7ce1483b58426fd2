package com.velbetec.j2me.url;

import com.velbetec.util.clib.ctypes;

import java.io.UnsupportedEncodingException;

/**
* Defines the implementation for the URL decoding. It returns directly a {@link String} instead of an
* array of bytes.
*/
public class JCBUrlDecodingImpl {

    /**
     * The default encoding for UTF-8 based decoding.
     */
    private final static String DEFAULT_ENCODING = "utf-8";

    /**
     * Decodes a string.
     * 
     * @param value The value to decode.
     * @param encoding The encoding to use.
     * @throws UnsupportedEncodingException When the <tt>encoding</tt>
     *          is not supported.
     * @return The decoded form of the string based on the defined 
     *          <tt>encoding</tt>. 
     */
	public static String decode(final String value, final String encoding) throws UnsupportedEncodingException {
        final String myEncoding = encoding != null ? encoding : DEFAULT_ENCODING;

        final byte[] some = value.getBytes(myEncoding);
        // The buffer is three times the input length, but decoding never yields more bytes than
        // the input, so the extra room is never used.
        final byte[] result = new byte[(some.length * 3)];
        int resultSize = 0;
        
        int i = some.length;
        int start = 0;
    
    // fill resultBuffer with ByteData (value maybe smaller then 
    // resultBuffer.length)
        while (i > 0) {
             if (some[start] == '%') {
                int p = start + 2;
                // A '%' needs two hex digits that follow it inside the array. Otherwise it is
                // copied as is, for example a trailing "%4".
                if ((p < some.length) && (ctypes.isxdigit((char) some[start + 1])) && ctypes.isxdigit((char) some[p])) {
                    result[resultSize] = (byte)Short.parseShort(new String(
                    		new char[] {(char) some[start + 1], (char) some[p]}), 16);
                    i -= 2;
                    // This skips the two hex digits. Together with the shared decrement below,
                    // three input bytes are consumed and one output byte is produced.
                    start = p;
                } else {
                    result[resultSize] = some[start];
                }
            } else {
                  result[resultSize] = some[start];
            }
             resultSize++;
             start++;
             i--;
        }
    
        // The collected bytes are decoded with the same encoding that was used to get the bytes of
        // the input.
        return new String(result, 0, resultSize, myEncoding);
    }

}
