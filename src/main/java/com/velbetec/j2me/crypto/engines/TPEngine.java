/*
 * Masks data by XORing each byte with a key that restarts at the beginning of each processed
 * range, keeping the original byte wherever the XOR result appears in a blacklist. Key and
 * blacklist both come from the TPParameters given to init. reset drops the parameters, after which
 * processing throws IllegalStateException until init is called again.
 */
package com.velbetec.j2me.crypto.engines;

import com.velbetec.j2me.crypto.BlockCipher;
import com.velbetec.j2me.crypto.CipherParameters;
import com.velbetec.j2me.crypto.DataLengthException;
import com.velbetec.j2me.crypto.params.TPParameters;

/**
 * Implementation used for handling internal TP-crypto XOR
 * 
 */
public class TPEngine implements BlockCipher {

    private TPParameters parameters = null;

    private static boolean contains(char e, char[] blacklist) {
        for (int i = 0; i < blacklist.length; i++) {
            if (blacklist[i] == e) {
                return true;
            }
        }

        return false;
    }

    private byte[] maskBytes(byte[] in, int start, int length)
            throws IllegalStateException {

        if (this.parameters == null) {
            throw new IllegalStateException("no parameters set");
        }

        byte[] key = this.parameters.getKey();

        // length is an end index, not a count: start 2 and length 6 give 4 output bytes, from
        // in[2] to in[5].
        byte[] outBuf = new byte[length - start];

        int j = 0;
        for (int i = start; i < length; i++, j++) {
            // The key index counts from start, so in[start] is paired with key[0]; with a 3-byte
            // key, in[start + 3] uses key[0] again.
            if (j >= key.length) {
                j = 0;
            }
            byte value = (byte) (in[i] ^ key[j]);
            // blacklisted results keep the original byte
            if (contains((char) value, this.parameters.getBlackList())) {
                outBuf[i - start] = (byte) in[i];
            } else {
                outBuf[i - start] = (byte) value;
            }
        }

        return outBuf;
    }

    /**
     * initialize this BlockCipher
     * 
     * @param forEncryption
     *            not used
     * @param params
     *            Paramterset, must be instance of TPParameters
     * @throws IllegalArgumentException
     */
    @Override
    public void init(boolean forEncryption, CipherParameters params)
            throws IllegalArgumentException {
        if (!(params instanceof TPParameters)) {
            throw new IllegalArgumentException("not TPParameter instance");
        }

        this.parameters = (TPParameters) params;

    }

    @Override
    public String getAlgorithmName() {
        return "TP_internal";
    }

    /**
     * You need to make sure that the out buffer can keep the bytes that you
     * input.
     */
    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException {
        // The output has in.length - inOff bytes; this first check compares whole array lengths,
        // and the next one also counts outOff.
        if (out.length < in.length) {
            throw new DataLengthException("out buffer too small");
        }
        byte[] outArr = this.maskBytes(in, inOff, in.length);
        int outLength = outArr.length;
        if (outLength + outOff > out.length) {
            throw new DataLengthException("out buffer too small");
        }
        System.arraycopy(outArr, 0, out, outOff, outLength);
        return outLength;
    }

    public byte[] processBlock(byte[] data) throws DataLengthException,
            IllegalStateException {
        return this.maskBytes(data, 0, data.length);
    }

    /**
     * deletes the reference to the parameters
     * 
     */
    @Override
    public void reset() {
        this.parameters = null;

    }

    @Override
    public int getBlockSize() {
        // The largest int is reported because any length is processed as a single block.
        return Integer.MAX_VALUE;
    }

}
