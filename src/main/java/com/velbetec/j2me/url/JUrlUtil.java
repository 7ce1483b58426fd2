package com.velbetec.j2me.url;

public final class JUrlUtil {

    static final char PARAM_DELIM = '&';
    static final char PARAM_SET = '=';
    static final char PARAM_START = '?';

    private JUrlUtil() {
        super();
    }
    
    public static String addParamToUrl(final String url, final String name, final String value) {
        return addParamToUrl(url, new String[] {name}, new String[] {value});
    }
    
    public static String addParamToUrl(final String url, final String[] names, final String[] values) 
        throws IllegalArgumentException {
        // Extra values are ignored, while fewer values than names are rejected.
        if (names.length > values.length) {
            throw new IllegalArgumentException("illegal parameters");
        } else {
            final StringBuffer retVal = new StringBuffer(url);
            for (int i = 0; i < names.length; i++) {
                // if there was no ? in the string yet
                retVal.append((i == 0 && url.indexOf(PARAM_START) < 0) ? PARAM_START : PARAM_DELIM);
                retVal.append(JCBUrlEncoder.encode(names[i]));
                retVal.append(PARAM_SET);
                // A null value gives "name=" with an empty value. Names and values are URL
                // encoded, and an encoding failure gives an empty string.
                retVal.append(values[i] == null ? "" : JCBUrlEncoder.encode(values[i]));
            }
            return retVal.toString();
        }
    }

    /**
     * This adds a path segment as string to the URI. This will care of leading and ending sep-char. But not
     * about encoding the path prior to adding. So eventually the path should be encoded prior to adding!
     * <p>
     * The second argument should contain none or one leading '/' sep-char - so '/path' or 'path' are allowed.
     *
     * @param uri               A valid URI to add the path to.
     * @param step              A string representation of a path to add to the uri.
     *
     * @return A string representation of the URI with the added path.
     */
    public static String concatUrl(final String uri, final String step) {
        if (uri == null) {
            return "";
        } else if (uri.length() == 0) {
            // An empty uri returns step unchanged, even if step is null. A null step with a
            // non-empty uri throws.
            return step;
        }
        final StringBuffer retValue = new StringBuffer(uri);

        // place delimit on correct position
        if (retValue.charAt(retValue.length() - 1) != '/') {
            retValue.append("/");
        }

        // check for invalid duplicate of slashes
        if (step.startsWith("/")) {
            // Only one leading slash is removed, so "//p" still gives a double slash.
            retValue.append(step.substring(1));
        } else {
            retValue.append(step);
        }

        return retValue.toString();
    }

}
