/*
 * Contract for a parsed TPM document. It reports whether download, preview and print links exist
 * and what they are, the page count, and the HTML content blocks, either all of them or one per
 * page. The constants are the block type codes that TPMDocFactory switches on while reading
 * blocks, plus the value readHeader expects as the first int.
 */
package com.velbetec.j2me.tpm;

import java.util.Enumeration;

public interface ITPMDoc
{
    static final int TYPE_HTML_CONTENT = 1;
    static final int TYPE_SOURCE_PATH = 2;
    static final int TYPE_IMAGE_CONTENT = 3;
    static final int TYPE_PRINTCMD_LINK = 4;
    static final int TYPE_CONTENT_LINK = 5;
    static final int TYPE_CONTENT_PART_LINK = 6;
    static final int TYPE_PAGE_DIRECTORY = 7;
    static final int TYPE_ORIG_LINK = 8;
    static final int TYPE_FULL_QUALITY_LINK = 9;
    static final int TYPE_INTERNAL = 10;
    static final int TYPE_CONFIG = 11;
    static final long VERSION_DEFAULT = 1L;
    static final int MAGICBYTE = 0x4d5054;

    public abstract boolean isDownloadable();

    public abstract String getDownloadLink();

    public abstract boolean isPreviewable();

    public abstract String getPreviewLink();

    public abstract boolean isPrintable();

    public abstract String getPrintLink();

    public abstract int getPageCount();

    public abstract boolean hasContent();

    /**
     * Returns the content blocks for this document.
     * 
     * @return the content blocks for this document.
     */
    public abstract Enumeration getContent();

    /**
     * The page index is 0 based; TPMDoc returns null when it is at or past getPageCount().
     */
    public abstract TPMHTMLBlock getContentForPage(final int iPage);

}
