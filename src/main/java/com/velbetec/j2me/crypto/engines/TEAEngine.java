package com.velbetec.j2me.crypto.engines;

import com.velbetec.j2me.crypto.BlockCipher;
import com.velbetec.j2me.crypto.CipherParameters;
import com.velbetec.j2me.crypto.DataLengthException;
import com.velbetec.j2me.crypto.params.KeyParameter;

/**
 * Implementation of the TEA Cipher
 * 
 */
public class TEAEngine implements BlockCipher {

    /**
     * The direction defaults to encryption. The key stays null until init receives a KeyParameter.
     */
    private boolean forEncryption = true;
    private byte[] key;

    @Override
    public final String getAlgorithmName() {
        return "TEA";
    }

    @Override
    public final int getBlockSize() {
        // This is the TEA block size, yet processBlock takes whole arrays.
        return 8;
    }

    @Override
    public void init(boolean encrypt, CipherParameters params)
            throws IllegalArgumentException {

        // Any other parameter type keeps the previous key and changes only the direction; with no
        // earlier key it fails below.
        if (params instanceof KeyParameter) {
            KeyParameter keyParameter = (KeyParameter) params;

            // This throws before anything changes, so the key and direction stay as they were.
            if (keyParameter.getKey().length > 16) {
                throw new IllegalArgumentException("key too long - should be max 16 bytes");
            }
            this.key = ((KeyParameter) params).getKey();
            // The copy keeps later changes to the array from getKey out of this engine.
            byte[] newKey = new byte[this.key.length];
            System.arraycopy(this.key, 0, newKey, 0, this.key.length);
            this.key = newKey;
        }

        if (this.key == null || this.key.length == 0) {
            throw new IllegalArgumentException("no valid key");
        }

        // This is set only after the key checks pass, so a failed init keeps the old direction.
        this.forEncryption = encrypt;
    }

    /**
     * process TEA ciphering on datablock, starting with offset index
     * 
     * @param in
     *            input buffer
     * @param inOff
     *            offset in input buffer
     * @param out
     *            output buffer
     * @param outOff
     *            offset in output buffer
     * @return the number of bytes processed
     * @throws DataLengthException,
     *             IllegalStateException
     */
    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException {
        // Everything from inOff to the end of in is processed, not a single 8-byte block.
        if (inOff > 0) {
            byte[] subIn = new byte[in.length - inOff];
            System.arraycopy(in, inOff, subIn, 0, subIn.length);
            in = subIn;
        }
        byte[] outArr = this.processBlock(in);
        int outLength = outArr.length;
        // Checked before copying, so out is untouched on failure. Encryption can return up to 7
        // bytes more than it read.
        if (outLength + outOff > out.length) {
            throw new DataLengthException("out buffer too small");
        }
        System.arraycopy(outArr, 0, out, outOff, outLength);
        return outLength;
    }

    /**
     * processes the datablock
     * 
     * @param data
     *            the data to encrypt or decrypt
     * @return processed datablock
     */
    public byte[] processBlock(byte[] data) {

        // This uses the direction and key from the last successful init; before one, key is null.
        if (this.forEncryption) {
            return TEACore.encrypt(data, this.key);
        } else {
            return TEACore.decrypt(data, this.key);
        }

    }

    /**
     * empty implementation
     */
    @Override
    public void reset() {
    }
}
