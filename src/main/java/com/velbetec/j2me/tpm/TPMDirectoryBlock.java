package com.velbetec.j2me.tpm;

import com.velbetec.j2me.tpm.util.LittleEndianInputStream;
import com.velbetec.j2me.tpm.util.LittleEndianOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Block of type 7 that lists page names; a name's index in the list is its page number.
 */
public class TPMDirectoryBlock
    extends TPMBlock
{
    private Vector pages = new Vector();

    public TPMDirectoryBlock()
    {
        super(7);
    }

    /**
     * @return the number of pages in this directory
     */
    public int getPageCount()
    {
        return this.pages.size();
    }

    /**
     * Searches the content-pages for the given name and returns the index of it.
     * 
     * @param pageName
     *            - the page name to search for
     * @return the position of the requested pagename in the TPM contentPages.
     */
    public int getPageNoFor(final String pageName)
    {
        // The match ignores case. With duplicate names the first index wins, and -1 means the name
        // is not listed.
        for (int i = 0; i < pages.size(); i++)
        {
            String p = (String) pages.elementAt(i);
            if (pageName.equalsIgnoreCase(p))
            {
                return i;
            }
        }
        return -1;
    }

    protected TPMBlock parseFromStream(final LittleEndianInputStream stream, final int iLength) throws IOException
    {
        super.parseFromStream(stream, iLength);
        // Passes the raw content length, so reading stops once all content bytes are used.
        pages = readPageDir(this.getContent(), m_pContent.length);
        return this;
    }

    /**
     * Reads the non-empty page names until the given number of bytes has been read.
     * 
     * @param stream
     *            the stream to read from
     * @param length
     *            the number of bytes to read
     * @return the page names read
     */
    protected Vector readPageDir(final InputStream stream, final int length)
    {
        LittleEndianInputStream lestream = new LittleEndianInputStream(stream);
        String page = null;
        Vector pageList = new Vector();
        try
        {
            // Reads at least one string, even when length is 0. Empty names are dropped so they
            // take no page number.
            do
            {
                page = lestream.readUnicodeString();
                if (page.length() > 0)
                {
                    pageList.addElement(page);
                }
            } while (lestream.getBytesRead() < length);
        } catch (IOException e)
        {
            // An IOException ends the scan, and the names read so far are kept.
            System.err.println(e);
        }
        return pageList;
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
        sb.append("\n Pages= "); //$NON-NLS-1$
        for (int i = 0; i < this.pages.size(); i++)
        {
            String p = (String) this.pages.elementAt(i);
            sb.append(p);
            sb.append(","); //$NON-NLS-1$
        }
        return sb.toString();
    }

    protected int writeContent(final LittleEndianOutputStream pStream) throws IOException
    {
        // Names are written back to back with no count or terminator; the reader relies on the
        // block length to stop.
        Enumeration content = pages.elements();
        while (content.hasMoreElements())
        {
            String page = (String) content.nextElement();
            pStream.writeUnicodeString(page);
        }
        return pStream.size();
    }

}
