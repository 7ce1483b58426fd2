package com.velbetec.j2me.url;

import java.io.IOException;

/**
 * Defines a URL. This class has a different behavior from {@code java.net.URL} classes. It only has string based
 * methods for retrieving partial informations form the URI or URL.
 * 
 * 
 */
public class JCBURL {

    /**
     * The join char used to divide path elements.
     */
    protected static final char PATH_SEP_CHR = '/';

    /**
     * The join char as string. See {@link #PATH_SEP_CHR}.
     */
    public static final String PATH_SEP_STR = "" + PATH_SEP_CHR;

    /**
     * The separator character that separates the protocol from the rest of the URI.
     */
    public static final String PROTOCOL_SEP = "://";

    /**
     * This character defines the separator between the host and the port.
     */
    public final static char PORT_SEP = ':';

    /**
     * The <b>internal</b> parameter separator.
     */
    protected static final char INTERNAL_PARAM = ';';

    /**
     * The <b>query</b> parameter separator.
     */
    protected static final char QUERY_SEP = '?';

    /**
     * The <b>reference</b> parameter separator.
     */
    protected static final char REF_SEP = '#';

    /**
     * The host this URL points to.
     */
    private String m_strHost;

    /**
     * The path used.
     */
    private String m_strPath = "/";

    /**
     * The filename used.
     */
    private String m_strFile = "";

    /**
     * The port usable for the connection.
     */
    private int m_iPort = -1;

    /**
     * The protocol to use.
     */
    private String m_strProtocol;

    /**
     * The reference part.
     */
    private String m_strRef = "";

    /**
     * The query part.
     */
    private String m_strQuery = "";

    /**
     * The known internal parameters.
     */
    private String m_strInternalParams = "";

    /**
     * This constructs a URL from the urlString defined. This is used to parse this URL.
     *
     * @param urlString The URL to parse for initial value retrieval.
     * @throws IOException If the syntax does not compile to a correct URL.
     */
    public JCBURL(final String urlString) throws IOException {
        // A parse failure throws from here, so no half-built instance reaches the caller.
        parseURL(urlString);
    }

    /**
     * Returns the default port for the specified protocol.
     * @return The default port number for the specified protocol or <code>-1</code> for unknown protocol.
     */
    protected static int getDefaultPortForProtocol(final String protocol) {
        if (protocol == null) {
            return -1;
        } else if (protocol.equalsIgnoreCase("HTTP")) {
            return 80;
        } else if (protocol.equalsIgnoreCase("HTTPS")) {
            return 443;
        } else if (protocol.equalsIgnoreCase("SMTP")) {
            return 25;
        } else {
            return -1;
        }
    }

    /**
     * This checks if a defined {@code char} represents a number of {@code 0..9}.
     * @param value The value to set to test if it is a number.
     * @return {@code true} if the char is a character of {@code '0'..'9'}; otherwise {@code false}.
     */
    private boolean isNumber(final char value) {
        return value >= '0' && value <= '9';
    }

    /**
     * This compares this {@link JCBURL} with another one. If both object may have the same protocol, same port, same
     * host, same path and same query strings, than they are equal.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(final Object obj) {
        // Comparison covers protocol, port, host, path and query; the ref and the internal
        // parameters are ignored. Protocol and host are compared without case. hashCode below
        // matches it.
        final JCBURL objUrl;
        final boolean result;
        if (!(obj instanceof JCBURL)) {
            result = false;
        } else if (!getProtocol().equalsIgnoreCase((objUrl = (JCBURL) obj).getProtocol())) {
            result = false;
        } else if (getPort() != objUrl.getPort()) {
            result = false;
        } else if (!getHost().equalsIgnoreCase(objUrl.getHost())) {
            result = false;
        } else if (!JCBUrlHelper.comparePaths(getPath(), objUrl.getPath(), true)) {
            result = false;
        } else if (!getQuery().equals(objUrl.getQuery())) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Equal URLs give the same hash: the path, which equals compares loosely, is left out.
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        return (getProtocol().toLowerCase() + PROTOCOL_SEP + getHost().toLowerCase() + getQuery()).hashCode() + getPort();
    }

    /**
     * This returns the file part. Note that a file part is the string behind the last path separator without
     * any query or reference part.
     *
     * @return The file part of this URL. It is not encoded nor decoded.
     */
    public String getFile() {
        return m_strFile;
    }

    /**
     * This returns the host part of this URL.
     *
     * @return The host part of this URL.
     */
    public String getHost() {
        return m_strHost;
    }

    /**
     * Retrieves the set of internal parameters that are defined as part of the path.
     *
     *
     * @return The list of internal parameters or an empty string, if no such
     *          ist was found.
     */
    public String getInternalParameters() {
        return m_strInternalParams;
    }

    /**
     * This returns the path of the URL.
     *
     * @return The path part of the URL
     */
    public String getPath() {
        return m_strPath;
    }

    /**
     * This is the port part of the URL.
     *
     * @return The port of the URL
     */
    public int getPort() {
        return m_iPort;
    }

    /**
     * This returns the protocol used by the connection.
     *
     * @return The protocol string used by the URL
     */
    public String getProtocol() {
        return m_strProtocol;
    }

    /**
     * Retrieves the query part of the URL.
     *
     *
     * @return The query part of the URL or an empty string, if no such parameters available.
     */
    public String getQuery() {
        return m_strQuery;
    }

    /**
     * Get the reference attachment to the URL.
     * @return The reference attachment to the URL, without the leading reference char.
     */
    public String getRef() {
        return m_strRef;
    }

    /**
     * Parses the URL.
     *
     * @param urlString The URL to parse.
     *
     * @throws IOException When no URL could be parsed.
     */
    protected void parseURL(final String urlString) throws IOException {
        // A null input is treated as empty text, so it fails the protocol check below with an
        // IOException.
        final String url = urlString == null ? "" : urlString;

        int pos = url.indexOf(PROTOCOL_SEP);
        // A separator at index 0 means the protocol is empty, and that is rejected as well.
        if (pos <= 0) {
            throw new IOException("no URL, protocol not found");
        } else {
            m_strProtocol = url.substring(0, pos);
        }
        if (pos + JCBURL.PROTOCOL_SEP.length() >= url.length()) {
            throw new IOException("no URL, host not found");
        }
        String temp = url.substring(pos + JCBURL.PROTOCOL_SEP.length());
        if (temp.length() == 0) {
            throw new IOException("no URL, host not found");
        }
        final String path;
        // The host ends at the first slash, query or ref. The path keeps that first character; if
        // there is none, the path stays at its default "/" and file, query and ref stay empty.
        pos = temp.length();
        for (int lIndex = temp.length() - 1; lIndex >= 0; lIndex--) {
            final char c = temp.charAt(lIndex);
            if (c == PATH_SEP_CHR || c == QUERY_SEP || c == REF_SEP) {
                pos = lIndex;
            }
        }
        if (pos > 0 && pos < temp.length()) {
            m_strHost = temp.substring(0, pos);
            path = temp.substring(pos);
        } else {
            m_strHost = temp;
            path = "";
        }

        //retrieve the port
        m_iPort = getDefaultPortForProtocol(m_strProtocol);
        if ((pos = m_strHost.indexOf(PORT_SEP)) > 0) {
            if (pos + 1 <= m_strHost.length()) {
                final StringBuffer portStr = new StringBuffer();
                temp = m_strHost.substring(pos + 1);
                // Only the digits after the colon are kept, so "host:80x" gives port 80, and
                // "host:" keeps the default port. Too many digits overflow parseInt and surface as
                // an IOException.
                for (int lIndex = 0; lIndex < temp.length(); lIndex++) {
                    final char c = temp.charAt(lIndex);
                    if (isNumber(c)) {
                        portStr.append(c);
                    }
                }
                temp = portStr.toString();
                try {
                    if (temp.length() > 0) {
                        m_iPort = Integer.parseInt(temp);
                    }
                } catch (NumberFormatException numExc) {
                    throw new IOException("invalid port " + numExc.toString());
                }
            }
            m_strHost = m_strHost.substring(0, pos);
        }

        //parse the path info
        if (path.length() == 0) {
            return;
        }
        // m_strPath holds the whole remaining text, including any query and ref. It is only
        // shortened below when internal parameters are found.
        temp = m_strPath = path;
        if ((pos = temp.indexOf(REF_SEP)) != -1) {
            if (pos + 1 <= temp.length()) {
                // The ref is stored without the '#'. It is cut off first, so that a '?' inside the
                // ref is not taken as the query start.
                m_strRef = temp.substring(pos + 1);
            }
            temp = temp.substring(0, pos);
        }

        //query
        if ((pos = temp.indexOf(QUERY_SEP)) != -1) {
            if (pos + 1 <= temp.length()) {
                // Unlike the ref, the query keeps its leading '?'.
                m_strQuery = temp.substring(pos); 
            }
            temp = temp.substring(0, pos);
        }

        // retrieve the filename
        final int lFilePos;
        if ((lFilePos = temp.lastIndexOf(PATH_SEP_CHR)) != -1) {
            if (lFilePos + 1 <= temp.length()) {
                m_strFile = temp.substring(lFilePos + 1);
            }
        }

        // get any internal parameters
        if ((pos = m_strFile.indexOf(INTERNAL_PARAM)) != -1) {
            if (pos + 1 <= m_strFile.length()) {
                // The internal parameters keep their leading ';', and they stay part of m_strFile.
                m_strInternalParams = m_strFile.substring(pos);
            }
            if (lFilePos != -1 && lFilePos + pos + 1 <= temp.length()) {
                // Cuts the path just before the ';'. For example, "/a/b;x=1?q" gives path "/a/b"
                // and internal parameters ";x=1".
                m_strPath = temp.substring(0, lFilePos + pos + 1);
            }
        }

    }

    /**
     * Defines Host this URL points to.
     *
     * @param host The new host defintion.
     */
    protected void setHost(String host) {
        m_strHost = host;
    }

    /**
     * This sets a new internal parameter for this URL.
     *
     *
     * @param internalParams The internal parameters to set.
     */
    public void setInternalParameters(final String internalParams) {
        m_strInternalParams = internalParams;
    }

    /**
     * Sets the new port of this connection to use.
     *
     * @param port The port to use for this connection.
     */
    protected void setPort(final int port) {
        m_iPort = port;
    }

    /**
     * Sets the protocol string for the newly calculated URL.
     *
     * @param protocol The protocol string.
     */
    protected void setProtocol(String protocol) {
        m_strProtocol = protocol;
    }

    /**
     * Creates a string representation of this URL. The string will not have any port of the used protocol is the
     * default port.
     * @return The correct string representation of this URL for equal compare operations.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuffer retValue = new StringBuffer();
        retValue.append(getProtocol());
        retValue.append(PROTOCOL_SEP);
        retValue.append(getHost());
        final int port = getPort();
        if (port > 0 && port != getDefaultPortForProtocol(getProtocol())) {
            retValue.append(PORT_SEP);
            retValue.append(getPort());
        }
        // The path may still hold a query or ref, in which case they appear here. The internal
        // parameters are appended after the path; a path cut before them holds no query or ref,
        // so these follow them.
        retValue.append(getPath());
        retValue.append(getInternalParameters());
        if (getInternalParameters().length() > 0) {
            retValue.append(getQuery());
            if (getRef().length() > 0) {
                retValue.append(REF_SEP);
                retValue.append(getRef());
            }
        }
        return retValue.toString();
    }

}
