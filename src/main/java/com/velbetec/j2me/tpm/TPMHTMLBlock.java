/*
 * Holds one HTML page block of type 1 as text. After the base class reads the raw block,
 * parseFromStream decodes its content into document, which TPMDoc.addContent orders by page name
 * and toString prints; writing reuses the base class output unchanged.
 */
package com.velbetec.j2me.tpm;

import com.velbetec.j2me.tpm.util.LittleEndianInputStream;
import com.velbetec.j2me.tpm.util.LittleEndianOutputStream;

import java.io.IOException;
import java.io.InputStreamReader;

public class TPMHTMLBlock
    extends TPMBlock
{
    private String document = "";

    public TPMHTMLBlock()
    {
        super(1);
    }

    /**
     * Returns the value of document.
     * 
     * @return the value of document.
     */
    public String getDocument()
    {
        return document;
    }

    /**
     * @param iHTMLBlockLength
     *            the htmlsize in bytes
     */
    public TPMBlock parseFromStream(final LittleEndianInputStream stream, final int iHTMLBlockLength)
            throws IOException
    {
        if (iHTMLBlockLength < 0)
        {
            throw new IOException("invalid block length");
        }
        super.parseFromStream(stream, iHTMLBlockLength);
        StringBuffer pDoc = new StringBuffer();
        char[] chunk = new char[1024];
        // No encoding is passed, so the platform default charset decodes the bytes.
        InputStreamReader reader = new InputStreamReader(this.getContent());
        int iTotalRead = 0;
        int iRead = 0;

        do
        {
            // Each read is capped at the remaining count, so the total never passes the block
            // length; note that the count is of chars, compared with a byte length.
            iRead = reader.read(chunk, 0, Math.min(chunk.length, iHTMLBlockLength - iTotalRead));
            if (iRead > 0)
            {
                pDoc.append(chunk, 0, iRead);
                iTotalRead += iRead;
            }
        } while ((iRead != -1/* end of stream */) && iTotalRead < iHTMLBlockLength);
        // Drops the last char read: with 6 chars read, iTotalRead becomes 5 and document keeps the
        // first 5, while a single char leaves an empty string.
        iTotalRead--;
        document = iTotalRead > 0 ? pDoc.toString().substring(0, iTotalRead) : ""; //$NON-NLS-1$
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("\n"); //$NON-NLS-1$
        sb.append(getDocument());
        return sb.toString();
    }

    protected int writeContent(final LittleEndianOutputStream pStream) throws IOException
    {
        return super.writeContent(pStream);
    }

}
