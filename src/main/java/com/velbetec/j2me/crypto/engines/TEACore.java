/*
 * Encrypts and decrypts byte arrays with the TEA block cipher. Each 8-byte block is handled on its
 * own with no chaining, using 32 rounds and a 16-byte key. Both methods first fit the key to 16
 * bytes, then split every block into two little-endian 32-bit halves, run the rounds, and write
 * the halves back little-endian at the same offset. encrypt zero-pads its input to whole blocks,
 * while decrypt keeps the input length, so padding added by encrypt is still present in its
 * output.
 */
package com.velbetec.j2me.crypto.engines;

/**
 * implementation of the TEA cipher.
 * 
 */
final class TEACore {

    static byte[] decrypt(byte[] inBlock, byte[] key) {

        // Keys shorter than 16 bytes are filled with zero bytes and only the first 16 bytes of a
        // longer key are read, so a 5-byte key becomes those 5 bytes plus 11 zeros.
        byte[] normalizedKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (key.length > i) {
                normalizedKey[i] = key[i];
            } else {
                normalizedKey[i] = 0x00;
            }
        }

        // The output has the input's length, so the input must be a multiple of 8 bytes; otherwise
        // the copy below reads past the end of inBlock and throws.
        byte[] outBlock = new byte[inBlock.length];

        // process each 8-byte block
        for (int k = 0; k < inBlock.length; k = k + 8) {
            byte[] tmp = new byte[8];
            byte[] encrypted = new byte[8];
            tmp[0] = inBlock[k];
            tmp[1] = inBlock[k + 1];
            tmp[2] = inBlock[k + 2];
            tmp[3] = inBlock[k + 3];
            tmp[4] = inBlock[k + 4];
            tmp[5] = inBlock[k + 5];
            tmp[6] = inBlock[k + 6];
            tmp[7] = inBlock[k + 7];

            // prepare message

            long y = ((tmp[0] & 0xFF) | ((tmp[1] & 0xFF) << 8)
                    | ((tmp[2] & 0xFF) << 16) | (tmp[3] << 24)) & 0xFFFFFFFFL;
            // As for y above, the top byte is not masked and sign-extends, but the final &
            // 0xFFFFFFFFL keeps only the low 32 bits, leaving an unsigned value in 0 to 2^32-1.
            long z = ((tmp[4] & 0xFF) | ((tmp[5] & 0xFF) << 8)
                    | ((tmp[6] & 0xFF) << 16) | (tmp[7] << 24)) & 0xFFFFFFFFL;

            // prepare key

            int[] k_ = new int[4];

            // key words are read little endian (32 bits)

            int l = 0;
            // Bytes 0-3, 4-7, 8-11 and 12-15 give key words 0 to 3; a signed int is enough because
            // only the low 32 bits of each round result are kept.
            k_[l / 4] = (normalizedKey[l] & 0xFF) | ((normalizedKey[l + 1] & 0xFF) << 8)
                    | ((normalizedKey[l + 2] & 0xFF) << 16)
                    | ((normalizedKey[l + 3]) << 24);
            l += 4;
            k_[l / 4] = (normalizedKey[l] & 0xFF) | ((normalizedKey[l + 1] & 0xFF) << 8)
                    | ((normalizedKey[l + 2] & 0xFF) << 16)
                    | ((normalizedKey[l + 3]) << 24);
            l += 4;
            k_[l / 4] = (normalizedKey[l] & 0xFF) | ((normalizedKey[l + 1] & 0xFF) << 8)
                    | ((normalizedKey[l + 2] & 0xFF) << 16)
                    | ((normalizedKey[l + 3]) << 24);
            l += 4;
            k_[l / 4] = (normalizedKey[l] & 0xFF) | ((normalizedKey[l + 1] & 0xFF) << 8)
                    | ((normalizedKey[l + 2] & 0xFF) << 16)
                    | ((normalizedKey[l + 3]) << 24);

            int n = 32;
            // 0xc6ef3720 is delta times 32 wrapped to 32 bits, the value sum reaches after the 32
            // rounds of encrypt, so decryption walks the same sums in reverse.
            int sum = 0xc6ef3720;

            int delta = 0x9e3779b9; /* a key schedule constant */

            // Each round undoes one encrypt round in reverse order: z is restored with the round's
            // final sum, sum steps back by delta, then y is restored with the earlier sum, so each
            // half sees the same key word encrypt chose for it.
            while (n-- > 0) {
                // The long subtraction can go negative or carry bits above 32 from the shifts;
                // masking the whole difference (& binds looser than -) wraps it back to 32 bits.
                z = z - ((y << 4 ^ y >> 5) + y ^ sum + k_[(sum >> 11) & 3]) & 0xFFFFFFFFL;
                sum -= delta;
                y = y - ((z << 4 ^ z >> 5) + z ^ sum + k_[sum & 3]) & 0xFFFFFFFFL;
            }
            // The byte cast keeps only the low 8 bits of each shifted half.
            encrypted[0] = (byte) y;
            encrypted[1] = (byte) (y >> 8);
            encrypted[2] = (byte) (y >> 16);
            encrypted[3] = (byte) (y >> 24);
            encrypted[4] = (byte) z;
            encrypted[5] = (byte) (z >> 8);
            encrypted[6] = (byte) (z >> 16);
            encrypted[7] = (byte) (z >> 24);

            outBlock[k] = encrypted[0];
            outBlock[k + 1] = encrypted[1];
            outBlock[k + 2] = encrypted[2];
            outBlock[k + 3] = encrypted[3];
            outBlock[k + 4] = encrypted[4];
            outBlock[k + 5] = encrypted[5];
            outBlock[k + 6] = encrypted[6];
            outBlock[k + 7] = encrypted[7];
        }

        return outBlock;

    }

    static byte[] encrypt(byte[] inBlock, byte[] key) {
        byte[] normalizedKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (key.length > i) {
                normalizedKey[i] = key[i];
            } else {
                normalizedKey[i] = 0x00;
            }
        }

        // zero padding up to a whole block; an aligned input stays as it is
        int paddingLength = (8 - (inBlock.length % 8)) % 8;

        // Example: 13 input bytes give padding (8 - 5) % 8 = 3 and a 16-byte output; 16 bytes give
        // 0; an empty input gives an empty output and no loop pass.
        byte[] outBlock = new byte[inBlock.length + paddingLength];
        byte[] paddedBlock = new byte[inBlock.length + paddingLength];

        // paddedBlock starts all zero, so copying the input in leaves the trailing pad bytes as
        // 0x00.
        System.arraycopy(inBlock, 0, paddedBlock, 0, inBlock.length);

        // process each 8-byte block
        for (int k = 0; k < inBlock.length + paddingLength; k = k + 8) {
            byte[] tmp = new byte[8];
            byte[] encrypted = new byte[8];
            tmp[0] = paddedBlock[k];
            tmp[1] = paddedBlock[k + 1];
            tmp[2] = paddedBlock[k + 2];
            tmp[3] = paddedBlock[k + 3];
            tmp[4] = paddedBlock[k + 4];
            tmp[5] = paddedBlock[k + 5];
            tmp[6] = paddedBlock[k + 6];
            tmp[7] = paddedBlock[k + 7];

            // prepare message

            long y = ((tmp[0] & 0xFF) | ((tmp[1] & 0xFF) << 8)
                    | ((tmp[2] & 0xFF) << 16) | (tmp[3] << 24)) & 0xFFFFFFFFL;
            long z = ((tmp[4] & 0xFF) | ((tmp[5] & 0xFF) << 8)
                    | ((tmp[6] & 0xFF) << 16) | (tmp[7] << 24)) & 0xFFFFFFFFL;

            // prepare key

            int[] k_ = new int[4];

            // key words are read little endian (32 bits)

            int l = 0;
            k_[l / 4] = (normalizedKey[l] & 0xFF) | ((normalizedKey[l + 1] & 0xFF) << 8)
                    | ((normalizedKey[l + 2] & 0xFF) << 16)
                    | ((normalizedKey[l + 3]) << 24);
            l += 4;
            k_[l / 4] = (normalizedKey[l] & 0xFF) | ((normalizedKey[l + 1] & 0xFF) << 8)
                    | ((normalizedKey[l + 2] & 0xFF) << 16)
                    | ((normalizedKey[l + 3]) << 24);
            l += 4;
            k_[l / 4] = (normalizedKey[l] & 0xFF) | ((normalizedKey[l + 1] & 0xFF) << 8)
                    | ((normalizedKey[l + 2] & 0xFF) << 16)
                    | ((normalizedKey[l + 3]) << 24);
            l += 4;
            k_[l / 4] = (normalizedKey[l] & 0xFF) | ((normalizedKey[l + 1] & 0xFF) << 8)
                    | ((normalizedKey[l + 2] & 0xFF) << 16)
                    | ((normalizedKey[l + 3]) << 24);

            int n = 32; // number of rounds
            int sum = 0; // key schedule sum
            int delta = 0x9e3779b9; /* a key schedule constant */

            while (n-- > 0) {
                // sum starts at 0, so y's first round uses key word 0, while z uses the word
                // picked by bits 11 and 12 of the sum after delta is added.
                y = y + ((z << 4 ^ z >> 5) + z ^ sum + k_[sum & 3]) & 0xFFFFFFFFL;
                sum += delta;
                z = z + ((y << 4 ^ y >> 5) + y ^ sum + k_[(sum >> 11) & 3]) & 0xFFFFFFFFL;
            }

            encrypted[0] = (byte) y;
            encrypted[1] = (byte) (y >> 8);
            encrypted[2] = (byte) (y >> 16);
            encrypted[3] = (byte) (y >> 24);
            encrypted[4] = (byte) z;
            encrypted[5] = (byte) (z >> 8);
            encrypted[6] = (byte) (z >> 16);
            encrypted[7] = (byte) (z >> 24);

            outBlock[k] = encrypted[0];
            outBlock[k + 1] = encrypted[1];
            outBlock[k + 2] = encrypted[2];
            outBlock[k + 3] = encrypted[3];
            outBlock[k + 4] = encrypted[4];
            outBlock[k + 5] = encrypted[5];
            outBlock[k + 6] = encrypted[6];
            outBlock[k + 7] = encrypted[7];
        }

        return outBlock;
    }

}
