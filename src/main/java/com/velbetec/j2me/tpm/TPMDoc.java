package com.velbetec.j2me.tpm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * In-memory TPM document. It has single view, print, source, config and directory blocks, and
 * lists of download links, images and HTML pages. Fields start as placeholder blocks, so getters
 * return non-null until a setter is given null.
 */
public class TPMDoc
    implements ITPMDoc
{
    private int serialNumber;
    private int flags;
    private int version = 1;
    private String origin = ""; //$NON-NLS-1$
    private TPMDirectoryBlock contentDirectory = new TPMDirectoryBlock();
    private TPMLinkBlock viewLink = new TPMLinkBlock(TPMDoc.TYPE_FULL_QUALITY_LINK);
    private TPMLinkBlock printLink = new TPMLinkBlock(TPMDoc.TYPE_PRINTCMD_LINK);
    private TPMLinkBlock originalSourceLink = new TPMLinkBlock(TPMDoc.TYPE_ORIG_LINK);
    private TPMConfigBlock configBlock = new TPMConfigBlock();
    private Vector downloadLinks = new Vector();
    private Vector imageBlocks = new Vector();
    private Vector contentBlocks = new Vector();
    private byte[] m_pHash;

    protected TPMDoc()
    {
        super();
        // 16 bytes, the size setHash enforces and writeHeader writes.
        m_pHash = new byte[16];
    }

    /**
     * Adds an HTML block, placing it at its page position when a content directory is present.
     * 
     * @param pHtmlBlock
     *            the block to add
     */
    protected void addContent(final TPMHTMLBlock pHtmlBlock)
    {
        // Page ordering applies only once a ready directory is set; blocks added earlier keep
        // their arrival position.
        if (contentDirectory.isReady())
        {
            TPMDirectoryBlock pagesDir = this.contentDirectory;
            // Replaced only while empty, so no blocks are lost; the page count is just a capacity
            // hint.
            if (contentBlocks.size() == 0)
            {
                // prepare the content vector for inserting
                contentBlocks = new Vector(pagesDir.getPageCount());
            }
            // Names missing from the directory fall through to be appended at the end.
            int insertAt = pagesDir.getPageNoFor(pHtmlBlock.getName());
            if (insertAt != -1)
            {
                // behind the blocks of earlier pages, in whatever order the pages arrive
                int position = 0;
                // Skips blocks of lower page numbers and unlisted ones (-1), and stops at the
                // first equal or higher one. With directory [a,b,c], arrivals c, a, b give [c],
                // then [a,c], then [a,b,c]. A repeated page lands before the earlier block of that
                // page.
                while (position < contentBlocks.size() && pagesDir
                        .getPageNoFor(((TPMBlock) contentBlocks.elementAt(position)).getName()) < insertAt)
                {
                    position++;
                }
                contentBlocks.insertElementAt(pHtmlBlock, position);
                return;
            }
        }
        contentBlocks.addElement(pHtmlBlock);
    }

    public void addDownloadLink(final TPMLinkBlock pLink)
    {
        downloadLinks.addElement(pLink);
    }

    public void addImageBlock(final TPMBlock pImageBlock)
    {
        imageBlocks.addElement(pImageBlock);
    }

    /**
     * Replaces the view link; it does not add to a list.
     */
    public void addViewLink(final TPMLinkBlock pLink)
    {
        this.viewLink = pLink;
    }

    /**
     * Returns the value of configBlock.
     *
     * @return the value of configBlock.
     */
    public TPMConfigBlock getConfigBlock()
    {
        return this.configBlock;
    }

    /**
     * Returns the content blocks for this document.
     * 
     * @return the content blocks for this document.
     */
    public Enumeration getContent()
    {
        return contentBlocks.elements();
    }

    protected TPMDirectoryBlock getContentDirectory()
    {
        return contentDirectory;
    }

    /**
     * Returns the TPMHTMLBlock of the given pageNo, or null if pageNo >= getPageCount().
     * 
     * @param iPage -
     *            the page, 0 based
     * @return the TPMHTMLBlock of the given pageNo.
     */
    public TPMHTMLBlock getContentForPage(final int iPage)
    {
        // Bounded by the directory's page count. The index goes straight into contentBlocks, so
        // page i is the i-th block in the order addContent produced.
        if (iPage >= getPageCount())
        {
            return null;
        }
        return (TPMHTMLBlock) contentBlocks.elementAt(iPage);
    }

    /**
     * @return the link for downloading the original source (only) of this tpm
     */
    public String getDownloadLink()
    {
        // This is the TYPE_SOURCE_PATH block set by the factory. TYPE_ORIG_LINK blocks go to the
        // download links instead.
        return originalSourceLink.getLink();
    }

    protected Enumeration getDownloadLinkBlocks()
    {
        return downloadLinks.elements();
    }

    public int getFlags()
    {
        return flags;
    }

    /**
     * Returns the m_pHash.
     * 
     * @return byte[]
     */
    public byte[] getHash()
    {
        // Returns the stored array itself, so changes by the caller change this document's hash.
        return m_pHash;
    }

    protected Enumeration getImagesBlocks()
    {
        return imageBlocks.elements();
    }

    public String getOrigin()
    {
        return origin;
    }

    public TPMLinkBlock getOriginalSourceLinkBlock()
    {
        return originalSourceLink;
    }

    /**
     * Returns the number of pages of this Document.
     * 
     * @return the number of pages of this Document.
     */
    public int getPageCount()
    {
        return contentDirectory.getPageCount();
    }

    /**
     * @return the link to the preview version of this tpm
     */
    public String getPreviewLink()
    {
        return this.viewLink.getLink();
    }

    /**
     * @return the link to the printcmd version of this tpm
     */
    public String getPrintLink()
    {
        return this.printLink.getLink();
    }

    protected TPMLinkBlock getPrintLinkBlock()
    {
        return printLink;
    }

    /**
     * Returns the value of serialNumber.
     *
     * @return the value of serialNumber.
     */
    public int getSerialNumber()
    {
        return serialNumber;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * @return true if the block has content blocks(s)
     */
    public boolean hasContent()
    {
        if (contentBlocks.size() > 0)
            return true;
        return false;
    }

    public boolean isConfigTPM()
    {
        return configBlock.isReady();
    }

    /* (non-Javadoc)
     * @see ITPMDoc#isDownloadable()
     */
    public boolean isDownloadable()
    {
        // Depends only on the download link list, not on getDownloadLink().
        return downloadLinks.size() > 0;
    }

    /* (non-Javadoc)
     * @see ITPMDoc#isPreviewable()
     */
    public boolean isPreviewable()
    {
        return viewLink.isReady();
    }

    /* (non-Javadoc)
     * @see ITPMDoc#isPrintable()
     */
    public boolean isPrintable()
    {
        return printLink.isReady();
    }

    /**
     * Sets configBlock to the given value.
     *
     * @param pConfigBlock
     *            The value to set for configBlock.
     */
    public void setConfigBlock(final TPMConfigBlock pConfigBlock)
    {
        this.configBlock = pConfigBlock;
    }

    public void setContentDirectory(final TPMDirectoryBlock pDirectory)
    {
        this.contentDirectory = pDirectory;
    }

    /**
     * Sets the hash; anything but a 16 byte array is replaced by an empty 16 byte hash.
     * 
     * @param pHASH
     *            the hash to set
     */
    public void setHash(final byte[] pHASH)
    {
        m_pHash = null;
        // Anything but exactly 16 bytes becomes a fresh 16 byte array. A valid array is kept as
        // given, not copied.
        if (pHASH == null || pHASH.length != 16)
        {
            m_pHash = new byte[16];
        } else
        {
            m_pHash = pHASH;
        }
    }

    public void setHeaderValues(final int pnSerial, final int pnFlags, final int pnVersion)
    {
        serialNumber = pnSerial;
        flags = pnFlags;
        version = pnVersion;
    }

    public void setOrigin(final String pOrigin)
    {
        this.origin = pOrigin;
    }

    public void setOriginalSourceLink(final TPMLinkBlock pLink)
    {
        this.originalSourceLink = pLink;
    }

    public void setPrintLink(final TPMLinkBlock pLink)
    {
        this.printLink = pLink;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // header string
        sb.append("\n m_dwVersion= "); //$NON-NLS-1$
        sb.append(version);
        sb.append("\n m_pHash="); //$NON-NLS-1$
        // Bytes are printed as signed decimals with no separator.
        for (int i = 0; i < m_pHash.length; i++)
        {
            sb.append(m_pHash[i]);
        }
        sb.append("\n m_dwSerial= "); //$NON-NLS-1$
        sb.append(serialNumber);
        sb.append("\n m_dwFlags= "); //$NON-NLS-1$
        sb.append(flags);
        sb.append("\n m_strPPOrigin= "); //$NON-NLS-1$
        sb.append(origin);
        // content string
        if (contentDirectory.isReady())
        {
            sb.append("\n Directory:\n"); //$NON-NLS-1$
            sb.append(contentDirectory.toString());
        }
        if (viewLink.isReady())
        {
            sb.append("\n View:\n"); //$NON-NLS-1$
            sb.append(viewLink.toString());
        }
        if (printLink.isReady())
        {
            sb.append("\n Print:\n"); //$NON-NLS-1$
            sb.append(printLink.toString());
        }
        if (originalSourceLink.isReady())
        {
            sb.append("\n File:\n"); //$NON-NLS-1$
            sb.append(originalSourceLink.toString());
        }
        // own links
        sb.append("\n DownloadLinks:\n"); //$NON-NLS-1$
        for (int i = 0; i < downloadLinks.size(); i++)
        {
            sb.append(downloadLinks.elementAt(i).toString());
        }
        // images
        sb.append("\n Images:\n"); //$NON-NLS-1$
        for (int i = 0; i < imageBlocks.size(); i++)
        {
            sb.append(imageBlocks.elementAt(i).toString());
        }
        // content
        sb.append("\n Content:\n"); //$NON-NLS-1$
        for (int i = 0; i < contentBlocks.size(); i++)
        {
            sb.append(contentBlocks.elementAt(i).toString());
        }

        return sb.toString();
    }

}
