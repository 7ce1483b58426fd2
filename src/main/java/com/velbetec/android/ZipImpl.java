/*
 * Decompresses zlib-format bytes through InflaterInputStream into an array whose size the caller
 * supplies. Compression is not offered, and deflate always fails with an IOException.
 */
package com.velbetec.android;

import com.velbetec.android.utils.Log;
import com.velbetec.j2me.tpm.util.IZipImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

/**
 * Zip implementation that only supports inflating data
 */
class ZipImpl implements IZipImpl {
    private static final String TAG = "ZipImpl";

    @Override
    public byte[] deflate(byte[] uncompressedBytes, int compressionLevel) throws IOException {
        throw new IOException("deflate() is not supported");
    }

    @Override
    public byte[] inflate(byte[] compressedBytes, int uncompressedLength) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(compressedBytes);
        InflaterInputStream inflaterStream = new InflaterInputStream(in);
        // The result always has exactly uncompressedLength bytes, and inflated data beyond that
        // length is never read.
        byte[] uncompressed = new byte[uncompressedLength];
        // Reads until the expected length or the end of the stream.
        int decompressedLength = 0;
        int read;
        while (decompressedLength < uncompressedLength
                && (read = inflaterStream.read(uncompressed, decompressedLength, uncompressedLength - decompressedLength)) > 0) {
            decompressedLength += read;
        }
        inflaterStream.close();

        // A short stream is still returned, padded with zeros: expecting 10 bytes but inflating 6
        // logs 6/10 and returns 10 bytes whose last 4 are zero. Only an empty result throws.
        if (decompressedLength < uncompressedLength) {
            Log.d(TAG, "Length does not match: " + decompressedLength + "/" + uncompressedLength);
            if (decompressedLength == 0) {
                throw new IOException("Nothing found to inflate");
            }
        }

        return uncompressed;
    }
}
