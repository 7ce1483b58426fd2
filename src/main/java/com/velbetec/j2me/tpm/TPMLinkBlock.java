package com.velbetec.j2me.tpm;

import com.velbetec.j2me.tpm.util.LittleEndianInputStream;
import com.velbetec.j2me.tpm.util.LittleEndianOutputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Block holding one link string; the type passed in decides its role in the document.
 */
public class TPMLinkBlock
    extends TPMBlock
{
    private String link = ""; //$NON-NLS-1$

    /**
     * @param blockType
     *            the type of this block
     */
    public TPMLinkBlock(final int blockType)
    {
        super(blockType);
    }

    /**
     * Reads a single unicode string from the given stream.
     * 
     * @param pStream
     *            the stream to read, may be null
     * @return the string read, empty if the stream is null or unreadable
     */
    private static String readLinkString(final InputStream pStream)
    {
        if (pStream == null)
        {
            return ""; //$NON-NLS-1$
        }
        LittleEndianInputStream stream = new LittleEndianInputStream(pStream);
        try
        {
            return stream.readUnicodeString();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Returns the value of link.
     * 
     * @return the value of link.
     */
    public String getLink()
    {
        return link;
    }

    public TPMBlock parseFromStream(final LittleEndianInputStream stream, final int iLength) throws IOException
    {
        super.parseFromStream(stream, iLength);
        // parse the whole block an read off the string
        this.link = TPMLinkBlock.readLinkString(this.getContent());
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
        sb.append("\n Link= "); //$NON-NLS-1$
        sb.append(this.getLink());
        return sb.toString();
    }

    protected int writeContent(final LittleEndianOutputStream pStream) throws IOException
    {
        // The result reported is the stream's size after the write, not the value returned by the
        // base class.
        super.writeContent(pStream);
        return pStream.size();
    }

}
