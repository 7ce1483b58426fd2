package com.velbetec.j2me.url;

import java.io.UnsupportedEncodingException;

/**
* Decodes an URL encoded {@link String}. This here is an already usable fully functional implementation
* that makes use of the {@link JCBUrlDecodingImpl} object.
*
* @see JCBUrlDecodingImpl
* @see JCBUrlEncoder
*/
public class JCBURLDecoder {

   /**
    * The used default encoding, if none was defined.
    */
   private final static String DEFAULT_ENCODING = "utf-8";

   /**
    * This decodes a text that is encoded in utf-8 URL decoding.
    * 
    * @see #decode(String, String)
    * @param value The (encoded) text to decode.
    * @return The decoded text or an empty string if the encoding is not supported.
    */
   public static String decode(final String value) {
       try {
           return decode(value, DEFAULT_ENCODING);
       } catch (UnsupportedEncodingException unsExc) {
           // An unsupported encoding gives an empty string rather than an exception.
           return "";
       }
   }

   /**
    * This decodes a text that is defined in any encoding.
    * 
    * @param value The (encoded) text to decode.
    * @param encoding The encoding to use for this decoding process.
    * 
    * @return The decoded text.
    * 
    * @throws <tt>UnsupportedEncodingException</tt> If the encoding is 
    *          not supported.
    * 
    */
   public static String decode(final String value, final String encoding) 
   	throws UnsupportedEncodingException {
       // '+' stands for a space in URL encoded text

       final String myEncoding = encoding != null ? encoding : DEFAULT_ENCODING;

       // Plus signs become spaces before the percent decoding, so an encoded "%2B" survives as a
       // literal '+'. A null value throws a NullPointerException.
       final char[] someChars = value.toCharArray();
       for (int i = 0; i < someChars.length; i++) {
           if (someChars[i] == '+') {
               someChars[i] = ' ';
           }
       }
    
       final String temp = new String(someChars);  
       return JCBUrlDecodingImpl.decode(temp, myEncoding);
   }
 
}
