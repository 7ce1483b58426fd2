package com.velbetec.j2me.tpm;

import com.velbetec.j2me.tpm.util.IZipImpl;
import com.velbetec.j2me.tpm.util.LittleEndianInputStream;
import com.velbetec.j2me.tpm.util.LittleEndianOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * Reads and writes the binary TPM format. A little-endian header comes first, then all blocks
 * compressed as one unit by the given IZipImpl. Each factory serves one document for one call.
 */
public class TPMDocFactory
{
    private final TPMDoc doc;
    /**
     * Uncompressed size of the block data, taken from the header and passed to inflate.
     */
    protected int m_dwSize = 0;
    protected byte[] m_pHash = new byte[16];
    private final IZipImpl zipImpl;

    /**
     * Creates a factory working on the given document, using the given ZIP implementation
     * to compress/decompress the block data.
     */
    private TPMDocFactory(final TPMDoc doc, final IZipImpl zipImpl)
    {
        this.doc = doc;
        this.zipImpl = zipImpl;
    }

    /**
     * Creates a factory working on a new document, using the given ZIP implementation
     * to compress/decompress the block data.
     */
    private TPMDocFactory(final IZipImpl zipImpl)
    {
        this(new TPMDoc(), zipImpl);
    }

    /**
     * Reads the TPM data from the given stream.
     * 
     * @param pFullStream
     *            the complete TPM stream
     * @param pZipImp
     *            the ZIP implementation used
     * @return the document read from the stream
     * @throws IOException
     */
    public static TPMDoc createDocFromStream(final InputStream pFullStream, final IZipImpl pZipImp) throws IOException
    {
        TPMDocFactory factory = new TPMDocFactory(pZipImp);
        factory.parseFromStream(pFullStream);
        return factory.getTheDoc();
    }

    /**
     * Writes the TPM data to the given stream.
     * 
     * @param pDoc
     *            the document to write
     * @param pFullStream
     *            the complete TPM stream
     * @param pZipImp
     *            the ZIP implementation used
     * @throws IOException
     */
    public static void writeDocToStream(final TPMDoc pDoc, final OutputStream pFullStream, final IZipImpl pZipImp)
            throws IOException
    {
        TPMDocFactory factory = new TPMDocFactory(pDoc, pZipImp);
        factory.writeToStream(pFullStream);
    }

    protected TPMDoc getTheDoc()
    {
        return this.doc;
    }

    /**
     * Reads the header and all blocks of a TPM from the given stream into the document.
     * 
     * @param pFullStream
     *            the complete TPM stream
     * @throws IOException
     */
    protected void parseFromStream(final InputStream pFullStream) throws IOException
    {
        // Open File for read bytes
        LittleEndianInputStream rawStream = new LittleEndianInputStream(pFullStream);
        this.readHeader(rawStream);
        // A non-positive size leaves nothing to inflate, so reading stops before the block data.
        if (m_dwSize <= 0)
        {
            throw new IOException("no blocks to read or unknown length");
        }

        // readSafe the whole rest (blocks
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int nByte = 0;
        try
        {
            // Copies everything after the header to the end of the stream. Both a -1 result and an
            // EOFException end the copy.
            do
            {
                nByte = rawStream.readUnsignedByte();
                if (nByte == -1) break;
                bos.write(nByte);
            } while (true);
        } catch (EOFException pEx)
        {
            // thats ok we want our TPM to end in the stream :)
        } catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        byte[] tpmStreamBytes = bos.toByteArray();
        // decompress
        byte[] pDecompressed = zipImpl.inflate(tpmStreamBytes, m_dwSize);
        // wrap the inflated bytes into another stream to read the blocks
        ByteArrayInputStream inflatedStream = new ByteArrayInputStream(pDecompressed);
        // build the data
        while (true)
        {
            try
            {
                LittleEndianInputStream stream = new LittleEndianInputStream(inflatedStream);
                int dwBlockLength = stream.readInt();
                if (dwBlockLength != 0)
                {
                    int dwBlockType = stream.readInt();
                    switch (dwBlockType)
                    {
                        case ITPMDoc.TYPE_HTML_CONTENT:
                            TPMHTMLBlock html = (TPMHTMLBlock) new TPMHTMLBlock().parseFromStream(stream,
                                    dwBlockLength);
                            this.doc.addContent(html);
                            break;
                        // A source path block becomes the original source link that
                        // getDownloadLink() returns.
                        case ITPMDoc.TYPE_SOURCE_PATH:
                            this.doc.setOriginalSourceLink((TPMLinkBlock) new TPMLinkBlock(ITPMDoc.TYPE_SOURCE_PATH)
                                    .parseFromStream(stream, dwBlockLength));
                            break;
                        case ITPMDoc.TYPE_IMAGE_CONTENT:
                            this.doc.addImageBlock(new TPMBlock(ITPMDoc.TYPE_IMAGE_CONTENT).parseFromStream(stream,
                                    dwBlockLength));
                            break;
                        case ITPMDoc.TYPE_PRINTCMD_LINK:
                            this.doc.setPrintLink((TPMLinkBlock) new TPMLinkBlock(ITPMDoc.TYPE_PRINTCMD_LINK)
                                    .parseFromStream(stream, dwBlockLength));
                            break;
                        case ITPMDoc.TYPE_CONTENT_LINK:
                            this.doc.addDownloadLink((TPMLinkBlock) new TPMLinkBlock(ITPMDoc.TYPE_CONTENT_LINK)
                                    .parseFromStream(stream, dwBlockLength));
                            break;
                        case ITPMDoc.TYPE_PAGE_DIRECTORY:
                            this.doc.setContentDirectory((TPMDirectoryBlock) new TPMDirectoryBlock().parseFromStream(
                                    stream, dwBlockLength));
                            break;
                        case ITPMDoc.TYPE_ORIG_LINK:
                            this.doc.addDownloadLink((TPMLinkBlock) new TPMLinkBlock(ITPMDoc.TYPE_ORIG_LINK)
                                    .parseFromStream(stream, dwBlockLength));
                            break;
                        // The same object is kept both as the view link and as a download link.
                        // writeToStream only writes it through the download list.
                        case ITPMDoc.TYPE_FULL_QUALITY_LINK:
                            TPMLinkBlock fullQualBlock = (TPMLinkBlock) new TPMLinkBlock(TPMDoc.TYPE_FULL_QUALITY_LINK)
                                    .parseFromStream(stream, dwBlockLength);
                            this.doc.addViewLink(fullQualBlock);
                            this.doc.addDownloadLink(fullQualBlock);
                            break;
                        case ITPMDoc.TYPE_CONFIG:
                            this.doc.setConfigBlock((TPMConfigBlock) new TPMConfigBlock()
                                    .parseFromStream(stream, dwBlockLength));
                            break;
                        // Unknown types go to TPMBlock.read, and the result is dropped, so the
                        // document keeps nothing of them.
                        default:
                            TPMBlock.read(dwBlockType, stream, dwBlockLength);
                            break;
                    }
                } else
                {
                    // no more blocks stop here
                    break;
                }
            } catch (EOFException e)
            {
                // end of the block data reached
                break;
            } catch (IOException e)
            {
                // go on with the next block
            }
        }
    }

    /**
     * Reads the header information from the given stream
     * 
     * @param pStream
     *            the stream to read from.
     * @throws IOException
     */
    protected final void readHeader(final LittleEndianInputStream pStream) throws IOException
    {
        // Header layout as little-endian ints: magic, version, header size, 16 byte hash, serial,
        // flags, origin start, origin end, block data size. The origin string follows at the
        // origin start offset.
        int tpmid = pStream.readInt();
        // ist auch ein TPM?
        if (tpmid != ITPMDoc.MAGICBYTE)
        {
            throw new IOException("Not TPM Stream");
        }
        int version = pStream.readInt();
        int tpmSize = pStream.readInt();
        // module size available
        pStream.read(this.m_pHash);
        // setHash keeps this 16 byte array itself as the document's hash.
        doc.setHash(m_pHash);
        int serial_number = pStream.readInt();
        int flags = pStream.readInt();
        doc.setHeaderValues(serial_number, flags, version);
        // origin
        int dwOrigin_start = pStream.readInt();
        int dwOrigin_end = pStream.readInt();
        // An inverted origin range is rejected before any further header field is read.
        if (dwOrigin_end < dwOrigin_start)
        {
            throw new IOException("data before origin");
        }
        m_dwSize = pStream.readInt();
        byte[] originBytes = null;
        // Origin start counts from the start of the stream. For headers written by writeHeader it
        // is 48, right after the fixed fields, so nothing is skipped.
        if (dwOrigin_start > 0)
            pStream.skipBytes(dwOrigin_start - pStream.getBytesRead());
        originBytes = new byte[dwOrigin_end - dwOrigin_start];
        // The origin is set only when all its bytes arrive; otherwise it stays as it was.
        if (pStream.read(originBytes) == originBytes.length)
        {
            LittleEndianInputStream leData = new LittleEndianInputStream(new ByteArrayInputStream(originBytes));
            String origin = leData.readUnicodeString();
            doc.setOrigin(origin);
        }
    }

    /**
     * Writes the header information to the given stream
     * 
     * @param pParentStream
     *            the stream to write to.
     * @param pBlocksSize
     *            the size of the uncompressed blocks
     * @throws IOException
     */

    protected final void writeHeader(final LittleEndianOutputStream pParentStream, final int pBlocksSize)
            throws IOException
    {
        // Collects everything after the first three ints, so the total header size is known before
        // it is written.
        LittleEndianOutputStream headerStream = new LittleEndianOutputStream();
        headerStream.write(doc.getHash());
        headerStream.writeInt(doc.getSerialNumber());
        headerStream.writeInt(doc.getFlags());
        // 6 * 4 covers the six ints not yet in headerStream: magic, version, header size, origin
        // start, origin end, block size. With the 24 bytes of hash, serial and flags, the origin
        // starts at 48.
        int originStart = 6 * 4 + headerStream.size();
        headerStream.writeInt(originStart);
        LittleEndianOutputStream originStream = new LittleEndianOutputStream();
        originStream.writeUnicodeString(doc.getOrigin());
        // Origin end is the start plus the encoded length of the origin string.
        headerStream.writeInt(originStart + originStream.size());
        headerStream.writeInt(pBlocksSize);
        headerStream.write(originStream.asBytes().toByteArray());

        pParentStream.writeInt(ITPMDoc.MAGICBYTE);
        pParentStream.writeInt(doc.getVersion());
        // 4 * 3 covers magic, version and this size field, so the value is 48 plus the origin
        // bytes.
        pParentStream.writeInt(4 * 3 + headerStream.size());
        pParentStream.write(headerStream.asBytes().toByteArray());
    }

    /**
     * Writes the TPM data to the given stream.
     * 
     * @param pFullStream
     *            the complete TPM stream
     * @throws IOException
     */
    protected void writeToStream(final OutputStream pFullStream) throws IOException
    {
        LittleEndianOutputStream leCompressedBlocks = new LittleEndianOutputStream();
        LittleEndianOutputStream leStream = new LittleEndianOutputStream();
        // Sum of each written block's writeToStream result; only ready blocks are written and
        // counted.
        int blocksSize = 0;
        // Original Source
        TPMBlock block = doc.getOriginalSourceLinkBlock();
        if (block.isReady())
            blocksSize += block.writeToStream(leStream);

        // Html content
        Enumeration en = doc.getContent();
        // HTML blocks come before the directory block. A reader using addContent therefore sees
        // them before any directory read from the same stream.
        while (en.hasMoreElements())
        {
            block = (TPMBlock) en.nextElement();
            if (block.isReady())
                blocksSize += block.writeToStream(leStream);
        }
        // printLink
        block = doc.getPrintLinkBlock();
        if (block.isReady())
            blocksSize += block.writeToStream(leStream);

        // images
        en = doc.getImagesBlocks();
        while (en.hasMoreElements())
        {
            block = (TPMBlock) en.nextElement();
            if (block.isReady())
                blocksSize += block.writeToStream(leStream);
        }
        // download Links
        en = doc.getDownloadLinkBlocks();
        // The view link has no write of its own. It goes out only when it is also in this list, as
        // parseFromStream arranges for TYPE_FULL_QUALITY_LINK.
        while (en.hasMoreElements())
        {
            block = (TPMLinkBlock) en.nextElement();
            if (block.isReady())
                blocksSize += block.writeToStream(leStream);
        }

        // contentDirectory
        block = doc.getContentDirectory();
        if (block.isReady())
            blocksSize += block.writeToStream(leStream);

        // Config
        block = doc.getConfigBlock();
        if (block.isReady())
            blocksSize += block.writeToStream(leStream);

        // 20 terminating zero bytes
        leStream.write(new byte[20]);
        byte[] uncompressed = leStream.asBytes().toByteArray();
        // compress
        byte[] compressed = zipImpl.deflate(uncompressed, uncompressed.length);
        leCompressedBlocks.write(compressed);
        LittleEndianOutputStream leHeader = new LittleEndianOutputStream();
        // The header carries the uncompressed size, which parseFromStream hands to inflate. The
        // header must be written before the compressed blocks.
        writeHeader(leHeader, blocksSize + 20);

        pFullStream.write(leHeader.asBytes().toByteArray());
        pFullStream.write(leCompressedBlocks.asBytes().toByteArray());

    }
}
