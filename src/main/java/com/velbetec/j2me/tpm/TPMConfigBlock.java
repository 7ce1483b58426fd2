package com.velbetec.j2me.tpm;

import com.velbetec.j2me.tpm.util.LittleEndianInputStream;
import com.velbetec.j2me.tpm.util.LittleEndianOutputStream;
import com.velbetec.j2me.util.StreamCopier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Block of type 11 (TYPE_CONFIG) whose entire content is one UTF-8 text.
 */
public class TPMConfigBlock
    extends TPMBlock
{
    private String config = "";

    public TPMConfigBlock()
    {
        super(11);
    }

    /**
     * Returns the value of config.
     * 
     * @return the value of config.
     */
    public String getConf()
    {
        return config;
    }

    /**
     * @return the config encoded as UTF-8
     * @throws UnsupportedEncodingException
     */
    public byte[] getConfAsByteArray() throws UnsupportedEncodingException
    {
        return config.getBytes("utf-8"); //$NON-NLS-1$
    }

    /**
     * The base class reads the raw bytes first; then all of them are decoded as the config.
     */
    public TPMBlock parseFromStream(final LittleEndianInputStream stream, final int iLength) throws IOException
    {
        super.parseFromStream(stream, iLength);
        // parse the whole block an read off the config
        this.config = readConfig(this.getContent());
        return this;
    }

    /**
     * Reads the whole stream as a UTF-8 string.
     * 
     * @param pStream
     *            the stream to read, may be null
     * @return the config text, empty if the stream is null
     * @throws IOException
     */
    protected String readConfig(final InputStream pStream) throws IOException
    {
        String config = ""; //$NON-NLS-1$
        // A null content stream gives an empty config rather than an error.
        if (pStream == null)
        {
            return config;
        }
        // available() only sizes the buffer to start with; the copy still reads to end of stream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(pStream.available());
        StreamCopier sc = new StreamCopier();
        sc.copy(pStream, bos);
        config = new String(bos.toByteArray(), "utf-8");
        return config;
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
        sb.append("\n Config= "); //$NON-NLS-1$
        sb.append(getConf());
        return sb.toString();
    }

    /**
     * m_pContent is replaced before the base class writes it, so the written bytes always match
     * the current config text.
     */
    protected int writeContent(final LittleEndianOutputStream pStream) throws IOException
    {
        // the content is the config as UTF-8, as parseFromStream reads it
        m_pContent = getConfAsByteArray();
        return super.writeContent(pStream);
    }

}
