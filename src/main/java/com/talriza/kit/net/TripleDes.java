/*
 * Implements DES, as the class's own doc says, on 8-byte blocks, with single-key ECB
 * encrypt/decrypt and a CBC-style MAC, two-key triple-DES (encrypt-decrypt-encrypt)
 * encrypt/decrypt/MAC, 0x80 padding, hex formatting, chained session-key derivation and a deCode
 * entry point that unwraps, Base64-decodes and triple-decrypts text. Every block goes through
 * desCrypt: getInt loads the two halves into the left/right fields, initialPermutation rearranges
 * them, sixteen alternating round calls mix in subkeys, finalPermutation undoes the rearrangement
 * and putInt writes the result. The subkey arrays and working fields are instance state, so setKey
 * or setTripleKey must run before any desCrypt call. desEncrypt, desDecrypt, tripleEncrypt,
 * tripleDecrypt and desMac do their key setup and block work inside synchronized(this).
 */
package com.talriza.kit.net;

import android.util.Base64;

/**
 * des加密算法类 <br>
 * 使用说明：<br>
 * public byte[] desEncrypt(byte[] key8,byte[] inbuff); <br>
 * public byte[] desDecrypt(byte[] key8,byte[] inbytes); <br>
 * public byte[] desMac(byte[] key8,byte[] inbuff); <br>
 * public byte[] tripleEncrypt(byte[] key16,byte[] inbytes,int pos,int len); <br>
 * public byte[] tripleDecrypt(byte[] key16,byte[] inbytes,int pos,int len);<br>
 * public byte[] tripleMac(byte[] key16,byte[] initBytes,byte[] inBytes,int pos,int len); <br>
 * public byte[] generateSubString(byte[] s); <br>
 */
public final class TripleDes {

    /**
     * Read by roundMacroXY/YX with bits 24..29 of the second, rotated subkey-mixed word; each of
     * SB1..SB8 is laid out as eight rows of eight, 64 entries, so any 6-bit index fits.
     */
    private final static int[] SB1 = {
            android.R.attr.transitionName, 0, 65536, android.R.attr.fillColor, android.R.attr.manageSpaceActivity, 66564, 4, 65536,
            1024, android.R.attr.transitionName, android.R.attr.fillColor, 1024, 16778244, android.R.attr.manageSpaceActivity, 16777216, 4,
            1028, 16778240, 16778240, 66560, 66560, android.R.attr.theme, android.R.attr.theme, 16778244, 65540,
            16777220, 16777220, 65540, 0, 1028, 66564, 16777216,
            65536, android.R.attr.fillColor, 4, android.R.attr.theme, android.R.attr.transitionName, 16777216, 16777216, 1024,
            android.R.attr.manageSpaceActivity, 65536, 66560, 16777220, 1024, 4, 16778244, 66564,
            android.R.attr.fillColor, 65540, android.R.attr.theme, 16778244, 16777220, 1028, 66564, android.R.attr.transitionName,
            1028, 16778240, 16778240, 0, 65540, 66560, 0, android.R.attr.manageSpaceActivity
    };

    /**
     * Read with bits 24..29 of the first, unrotated subkey-mixed word in each round.
     */
    private final static int[] SB2 = {
            -2146402272, -2147450880, 32768, 1081376, 1048576, 32, -2146435040, -2147450848,
            -2147483616, -2146402272, -2146402304, Integer.MIN_VALUE, -2147450880, 1048576, 32, -2146435040,
            1081344, 1048608, -2147450848, 0, Integer.MIN_VALUE, 32768, 1081376, -2146435072,
            1048608, -2147483616, 0, 1081344, 32800, -2146402304, -2146435072, 32800,
            0, 1081376, -2146435040, 1048576, -2147450848, -2146435072, -2146402304, 32768,
            -2146435072, -2147450880, 32, -2146402272, 1081376, 32, 32768, Integer.MIN_VALUE,
            32800, -2146402304, 1048576, -2147483616, 1048608, -2147450848, -2147483616, 1048608,
            1081344, 0, -2147450880, 32800, Integer.MIN_VALUE, -2146435040, -2146402272, 1081344
    };

    /**
     * Read with bits 16..21 of the second, rotated subkey-mixed word.
     */
    private final static int[] SB3 = {
            520, 134349312, 0, 134348808, 134218240, 0, 131592, 134218240,
            131080, 134217736, 134217736, 131072, 134349320, 131080, 134348800, 520,
            134217728, 8, 134349312, 512, 131584, 134348800, 134348808, 131592,
            134218248, 131584, 131072, 134218248, 8, 134349320, 512, 134217728,
            134349312, 134217728, 131080, 520, 131072, 134349312, 134218240, 0,
            512, 131080, 134349320, 134218240, 134217736, 512, 0, 134348808,
            134218248, 131072, 134217728, 134349320, 8, 131592, 131584, 134217736,
            134348800, 134218248, 520, 134348800, 131592, 8, 134348808, 131584
    };

    /**
     * Read with bits 16..21 of the first subkey-mixed word.
     */
    private final static int[] SB4 = {
            8396801, 8321, 8321, 128, 8396928, 8388737, 8388609, 8193,
            0, 8396800, 8396800, 8396929, 129, 0, 8388736, 8388609,
            1, 8192, 8388608, 8396801, 128, 8388608, 8193, 8320,
            8388737, 1, 8320, 8388736, 8192, 8396928, 8396929, 129,
            8388736, 8388609, 8396800, 8396929, 129, 0, 0, 8396800,
            8320, 8388736, 8388737, 1, 8396801, 8321, 8321, 128,
            8396929, 129, 1, 8192, 8388609, 8193, 8396928, 8388737,
            8193, 8320, 8388608, 8396801, 128, 8388608, 8192, 8396928
    };

    /**
     * Read with bits 8..13 of the second, rotated subkey-mixed word.
     */
    private final static int[] SB5 = {
            256, 34078976, 34078720, 1107296512, 524288, 256, 1073741824, 34078720,
            1074266368, 524288, 33554688, 1074266368, 1107296512, 1107820544, 524544, 1073741824,
            33554432, 1074266112, 1074266112, 0, 1073742080, 1107820800, 1107820800, 33554688,
            1107820544, 1073742080, 0, 1107296256, 34078976, 33554432, 1107296256, 524544,
            524288, 1107296512, 256, 33554432, 1073741824, 34078720, 1107296512, 1074266368,
            33554688, 1073741824, 1107820544, 34078976, 1074266368, 256, 33554432, 1107820544,
            1107820800, 524544, 1107296256, 1107820800, 34078720, 0, 1074266112, 1107296256,
            524544, 33554688, 1073742080, 524288, 0, 1074266112, 34078976, 1073742080
    };

    /**
     * Read with bits 8..13 of the first subkey-mixed word.
     */
    private final static int[] SB6 = {
            536870928, 541065216, 16384, 541081616, 541065216, 16, 541081616, 4194304,
            536887296, 4210704, 4194304, 536870928, 4194320, 536887296, 536870912, 16400,
            0, 4194320, 536887312, 16384, 4210688, 536887312, 16, 541065232,
            541065232, 0, 4210704, 541081600, 16400, 4210688, 541081600, 536870912,
            536887296, 16, 541065232, 4210688, 541081616, 4194304, 16400, 536870928,
            4194304, 536887296, 536870912, 16400, 536870928, 541081616, 4210688, 541065216,
            4210704, 541081600, 0, 541065232, 16, 16384, 541065216, 4210704,
            16384, 4194320, 536887312, 0, 541081600, 536870912, 4194320, 536887312
    };

    /**
     * Read with bits 0..5 of the second, rotated subkey-mixed word.
     */
    private final static int[] SB7 = {
            2097152, 69206018, 67110914, 0, 2048, 67110914, 2099202, 69208064,
            69208066, 2097152, 0, 67108866, 2, 67108864, 69206018, 2050,
            67110912, 2099202, 2097154, 67110912, 67108866, 69206016, 69208064, 2097154,
            69206016, 2048, 2050, 69208066, 2099200, 2, 67108864, 2099200,
            67108864, 2099200, 2097152, 67110914, 67110914, 69206018, 69206018, 2,
            2097154, 67108864, 67110912, 2097152, 69208064, 2050, 2099202, 69208064,
            2050, 67108866, 69208066, 69206016, 2099200, 0, 2, 69208066,
            0, 2099202, 69206016, 2048, 67108866, 67110912, 2048, 2097154
    };

    /**
     * Read with bits 0..5 of the first subkey-mixed word.
     */
    private final static int[] SB8 = {
            268439616, 4096, 262144, 268701760, 268435456, 268439616, 64, 268435456,
            262208, 268697600, 268701760, 266240, 268701696, 266304, 4096, 64,
            268697600, 268435520, 268439552, 4160, 266240, 262208, 268697664, 268701696,
            4160, 0, 0, 268697664, 268435520, 268439552, 266304, 262144,
            266304, 262144, 268701696, 4096, 64, 268697664, 4096, 266304,
            268439552, 64, 268435520, 268697600, 268697664, 268435456, 262144, 268439616,
            0, 268701760, 262208, 268435520, 268697600, 268439552, 268439616, 0,
            268701760, 266240, 266240, 4160, 4160, 262208, 268435456, 268701696
    };

    /**
     * Indexed by 4-bit nibbles of the key's left word in generateKeySchedule; the eight looked-up
     * entries are shifted by 0..7 and ORed together.
     */
    private final static int[] LHs = {0, 1, 256, 257, 65536, 65537, 65792, 65793, 16777216, 16777217, 16777472, 16777473,
            android.R.attr.theme, android.R.attr.label, android.R.attr.transcriptMode, android.R.attr.cacheColorHint};

    /**
     * Same use as LHs but for the key's right word, with its own nibble offsets.
     */
    private final static int[] RHs = {0, 16777216, 65536, android.R.attr.theme, 256, 16777472, 65792, android.R.attr.transcriptMode,
            1, 16777217, 65537, android.R.attr.label, 257, 16777473, 65793, android.R.attr.cacheColorHint};

    // placeholder key, replace with the real value
    private static final byte[] KeyofRandom = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };

    // placeholder key, replace with the real value
    public static final byte[] DEVICEKEY = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    /**
     * Working halves of the current block or key; every helper reads and writes these fields
     * rather than taking parameters, which is why callers hold the instance lock.
     */
    private int left;
    private int right;
    /**
     * Scratch word for the masked bit swaps and for the subkey-mixed value in each round.
     */
    private int temp;
    /**
     * Encryption subkeys from key bytes 0..7: 16 rounds times two words, filled by
     * generateKeySchedule.
     */
    private int[] esk1 = new int[32];
    /**
     * The esk1 rounds in reverse order, used to decrypt with the first key.
     */
    private int[] dsk1 = new int[32];
    /**
     * Encryption subkeys from key bytes 8..15; only setTripleKey fills this and dsk2.
     */
    private int[] esk2 = new int[32];
    private int[] dsk2 = new int[32];

    /**
     * The subkey arrays start as zeros; each public crypt method sets its own key before use.
     */
    public TripleDes() {

    }

    /**
     * Big-endian read: bytes 01 02 03 04 give 0x01020304. The & 0xFF keeps a byte such as 0x80
     * from sign-extending to 0xFFFFFF80 and smearing ones over the other bytes; pos + 3 must be
     * inside buff.
     */
    public static int getInt(byte[] buff, int pos) {
        return ((buff[pos] & 0xFF) << 24) |
                ((buff[pos + 1] & 0xFF) << 16) |
                ((buff[pos + 2] & 0xFF) << 8) |
                (buff[pos + 3] & 0xFF);
    }

    /**
     * Inverse of getInt; the byte cast keeps only the low 8 bits of each shifted value.
     */
    public static void putInt(int nint, byte[] buff, int pos) {
        buff[pos] = (byte) (nint >>> 24);
        buff[pos + 1] = (byte) (nint >>> 16);
        buff[pos + 2] = (byte) (nint >>> 8);
        buff[pos + 3] = (byte) (nint);
    }

    /**
     * Each step swaps a group of bits between left and right: temp holds the bits where the
     * shifted half differs from the other half under the mask, and XORing temp into both exchanges
     * them. finalPermutation runs the same steps in reverse order with opposite rotations, so the
     * two must stay matched.
     */
    private void initialPermutation() {
        // With shift 4 and mask 0x0f0f0f0f, the high nibble of each byte of left trades places
        // with the low nibble of the matching byte of right.
        temp = ((left >>> 4) ^ right) & 0x0f0f0f0f;
        right ^= temp;
        left ^= (temp << 4);

        temp = ((left >>> 16) ^ right) & 0x0000ffff;
        right ^= temp;
        left ^= (temp << 16);

        temp = ((right >>> 2) ^ left) & 0x33333333;
        left ^= temp;
        right ^= (temp << 2);

        temp = ((right >>> 8) ^ left) & 0x00ff00ff;
        left ^= temp;
        right ^= (temp << 8);

        // Rotates right left by one bit; the & 0xffffffff changes nothing on a 32-bit int.
        right = ((right << 1) | (right >>> 31)) & 0xffffffff;
        temp = (left ^ right) & 0xaaaaaaaa;
        right ^= temp;
        left ^= temp;
        left = ((left << 1) | (left >>> 31)) & 0xffffffff;
    }

    private void finalPermutation() {
        right = ((right << 31) | (right >>> 1)) & 0xffffffff;
        temp = (left ^ right) & 0xaaaaaaaa;
        right ^= temp;
        left ^= temp;
        left = ((left << 31) | (left >>> 1)) & 0xffffffff;

        temp = ((left >>> 8) ^ right) & 0x00ff00ff;
        right ^= temp;
        left ^= (temp << 8);

        temp = ((left >>> 2) ^ right) & 0x33333333;
        right ^= temp;
        left ^= (temp << 2);

        temp = ((right >>> 16) ^ left) & 0x0000ffff;
        left ^= temp;
        right ^= (temp << 16);

        temp = ((right >>> 4) ^ left) & 0x0f0f0f0f;
        left ^= temp;
        right ^= (temp << 4);
    }

    /**
     * One round with left as source and right as target. The first subkey word is XORed with left
     * directly, the second with left rotated right by 4. Each result yields four 6-bit indices at
     * bit offsets 0, 8, 16 and 24, so eight table lookups are XORed into right. pos++ changes only
     * the local copy.
     */
    private void roundMacroXY(int[] subkeys, int pos) {
        temp = left ^ subkeys[pos++];
        right ^= SB8[temp & 0x0000003f] ^
                SB6[(temp >>> 8) & 0x0000003f] ^
                SB4[(temp >>> 16) & 0x0000003f] ^
                SB2[(temp >>> 24) & 0x0000003f];
        temp = subkeys[pos] ^ ((left << 28) | (left >>> 4));
        right ^= SB7[temp & 0x0000003f] ^
                SB5[(temp >>> 8) & 0x0000003f] ^
                SB3[(temp >>> 16) & 0x0000003f] ^
                SB1[(temp >>> 24) & 0x0000003f];
    }

    /**
     * Mirror of roundMacroXY with right as source and left as target; alternating the two in
     * desCrypt stands in for swapping the halves after every round.
     */
    private void roundMacroYX(int[] subkeys, int pos) {
        temp = right ^ subkeys[pos++];
        left ^= SB8[temp & 0x0000003f] ^
                SB6[(temp >>> 8) & 0x0000003f] ^
                SB4[(temp >>> 16) & 0x0000003f] ^
                SB2[(temp >>> 24) & 0x0000003f];
        temp = subkeys[pos] ^ ((right << 28) | (right >>> 4));
        left ^= SB7[temp & 0x0000003f] ^
                SB5[(temp >>> 8) & 0x0000003f] ^
                SB3[(temp >>> 16) & 0x0000003f] ^
                SB1[(temp >>> 24) & 0x0000003f];
    }

    /**
     * Builds a 32-word schedule from keybytes[pos..pos+7], which must exist. After the swaps and
     * LHs/RHs lookups, left and right each hold a 28-bit half (masked at 259). Each of the 16
     * rounds rotates both halves and packs chosen bits into key[2i] and key[2i+1]. The return
     * value is always 0 and no caller reads it.
     */
    private int generateKeySchedule(int[] key, byte[] keybytes, int pos) {
        int pos2, i;
        //KS:
        left = getInt(keybytes, pos);
        right = getInt(keybytes, pos + 4);

        temp = ((right >>> 4) ^ left) & 0x0f0f0f0f;
        left ^= temp;
        right ^= (temp << 4);

        temp = ((right) ^ left) & 0x10101010;
        left ^= temp;
        right ^= temp;

        left = (LHs[left & 0x0000000f] << 3) |
                (LHs[(left >>> 8) & 0x0000000f] << 2) |
                (LHs[(left >>> 16) & 0x0000000f] << 1) |
                (LHs[(left >>> 24) & 0x0000000f]) |
                (LHs[(left >>> 5) & 0x0000000f] << 7) |
                (LHs[(left >>> 13) & 0x0000000f] << 6) |
                (LHs[(left >>> 21) & 0x0000000f] << 5) |
                (LHs[(left >>> 29) & 0x0000000f] << 4);

        right = (RHs[(right >>> 1) & 0x0000000f] << 3) |
                (RHs[(right >>> 9) & 0x0000000f] << 2) |
                (RHs[(right >>> 17) & 0x0000000f] << 1) |
                (RHs[(right >>> 25) & 0x0000000f]) |
                (RHs[(right >>> 4) & 0x0000000f] << 7) |
                (RHs[(right >>> 12) & 0x0000000f] << 6) |
                (RHs[(right >>> 20) & 0x0000000f] << 5) |
                (RHs[(right >>> 28) & 0x0000000f] << 4);

        left &= 0x0fffffff;
        right &= 0x0fffffff;
        pos2 = 0;

        for (i = 0; i < 16; i++) {
            // Rounds 0, 1, 8 and 15 rotate by one bit and the other twelve by two: 4 + 24 = 28
            // bits, so the halves come back to their start after round 15.
            if ((i < 2) || (i == 8) || (i == 15)) {
                // Rotation inside 28 bits: left >>> 27 brings bit 27 down to bit 0, and the mask
                // clears the copy that << 1 pushed into bit 28.
                left = ((left << 1) | (left >>> 27)) & 0x0fffffff;
                right = ((right << 1) | (right >>> 27)) & 0x0fffffff;
            } else {
                left = ((left << 2) | (left >>> 26)) & 0x0fffffff;
                right = ((right << 2) | (right >>> 26)) & 0x0fffffff;
            }

            // The masks set bits only in positions 24..29, 16..21, 8..13 and 0..5, the 6-bit
            // fields that roundMacro reads from the first subkey word; the 24 bits here plus 24 in
            // the next word make 48 key bits per round.
            key[pos2++] =
                    (left << 4) & 0x24000000 |
                            (left << 28) & 0x10000000 |
                            (left << 14) & 0x08000000 |
                            (left << 18) & 0x02080000 |
                            (left << 6) & 0x01000000 |
                            (left << 9) & 0x00200000 |
                            (left >>> 1) & 0x00100000 |
                            (left << 10) & 0x00040000 |
                            (left << 2) & 0x00020000 |
                            (left >>> 10) & 0x00010000 |
                            (right >>> 13) & 0x00002000 |
                            (right >>> 4) & 0x00001000 |
                            (right << 6) & 0x00000800 |
                            (right >>> 1) & 0x00000400 |
                            (right >>> 14) & 0x00000200 |
                            (right) & 0x00000100 |
                            (right >>> 5) & 0x00000020 |
                            (right >>> 10) & 0x00000010 |
                            (right >>> 3) & 0x00000008 |
                            (right >>> 18) & 0x00000004 |
                            (right >>> 26) & 0x00000002 |
                            (right >>> 24) & 0x00000001;

            // Second word of the round, read after XOR with the rotated half; again 24 bits, all
            // inside the same four 6-bit fields.
            key[pos2++] =
                    (left << 15) & 0x20000000 |
                            (left << 17) & 0x10000000 |
                            (left << 10) & 0x08000000 |
                            (left << 22) & 0x04000000 |
                            (left >>> 2) & 0x02000000 |
                            (left << 1) & 0x01000000 |
                            (left << 16) & 0x00200000 |
                            (left << 11) & 0x00100000 |
                            (left << 3) & 0x00080000 |
                            (left >>> 6) & 0x00040000 |
                            (left << 15) & 0x00020000 |
                            (left >>> 4) & 0x00010000 |
                            (right >>> 2) & 0x00002000 |
                            (right << 8) & 0x00001000 |
                            (right >>> 14) & 0x00000808 |
                            (right >>> 9) & 0x00000400 |
                            (right) & 0x00000200 |
                            (right << 7) & 0x00000100 |
                            (right >>> 7) & 0x00000020 |
                            (right >>> 3) & 0x00000011 |
                            (right << 2) & 0x00000004 |
                            (right >>> 21) & 0x00000002;
        }
        return 0;
        //end of KS
    }

    /**
     * Only key8[0..7] is used. Reversing pairs gives dsk1[0], dsk1[1] = esk1[30], esk1[31] and
     * dsk1[2], dsk1[3] = esk1[28], esk1[29], so decryption starts with the last round's subkeys
     * while each pair keeps its inner order.
     */
    private int setKey(byte[] key8) {
        generateKeySchedule(esk1, key8, 0);

        for (int i = 0; i < 32; i += 2) {
            dsk1[i] = esk1[30 - i];
            dsk1[i + 1] = esk1[31 - i];
        }
        return 0;
    }

    /**
     * First key from bytes 0..7 and second from bytes 8..15; both get a reversed decryption copy,
     * because encryption uses dsk2 and decryption uses esk2 for the middle step.
     */
    private int setTripleKey(byte[] key16) {
        generateKeySchedule(esk1, key16, 0);
        generateKeySchedule(esk2, key16, 8);

        for (int i = 0; i < 32; i += 2) {
            dsk1[i] = esk1[30 - i];
            dsk1[i + 1] = esk1[31 - i];
            dsk2[i] = esk2[30 - i];
            dsk2[i + 1] = esk2[31 - i];
        }
        return 0;
    }

    /**
     * Encrypts or decrypts one block depending only on which schedule is passed. The whole input
     * block is read into fields before any output byte is written, so inbytes and outbytes may be
     * the same array at the same offset, as tripleEncrypt and tripleMac rely on.
     */
    private void desCrypt(int[] subkeys, byte[] inbytes, int in_pos,
                          byte[] outbytes, int out_pos) {
        left = getInt(inbytes, in_pos);
        right = getInt(inbytes, in_pos + 4);
        initialPermutation();
        // Sixteen rounds, each taking the subkey pair at offsets 0, 2, ..., 30.
        roundMacroYX(subkeys, 0);
        roundMacroXY(subkeys, 2);
        roundMacroYX(subkeys, 4);
        roundMacroXY(subkeys, 6);
        roundMacroYX(subkeys, 8);
        roundMacroXY(subkeys, 10);
        roundMacroYX(subkeys, 12);
        roundMacroXY(subkeys, 14);
        roundMacroYX(subkeys, 16);
        roundMacroXY(subkeys, 18);
        roundMacroYX(subkeys, 20);
        roundMacroXY(subkeys, 22);
        roundMacroYX(subkeys, 24);
        roundMacroXY(subkeys, 26);
        roundMacroYX(subkeys, 28);
        roundMacroXY(subkeys, 30);
        finalPermutation();
        // Writing right before left undoes the half swap left over from the alternating rounds.
        putInt(right, outbytes, out_pos);
        putInt(left, outbytes, out_pos + 4);
    }

    /**
     * ECB with one 8-byte key. A partial last block is zero-filled and an exact multiple of 8 gets
     * no extra block: 13 bytes become 16, 16 stay 16. Returns null for a null or short key or
     * empty input; desDecrypt returns the zero fill along with the data.
     */
    public byte[] desEncrypt(byte[] key8, byte[] inbuff) {
        int num;
        // This local left holds the tail length and hides the field of the same name for the rest
        // of the method.
        int left;

        byte[] inbytes = new byte[8];
        int i;
        byte[] outbytes = null;
        if ((key8 == null) || (key8.length < 8) ||
                (inbuff == null) || (inbuff.length < 1)) {
            return outbytes;
        }
        synchronized (this) {
            for (i = 0; i < 8; i++) {
                inbytes[i] = 0;
            }

            // Length rounded down to a multiple of 8: 13 >>> 3 = 1, << 3 = 8.
            num = (inbuff.length >>> 3) << 3;
            left = (inbuff.length & 7);
            if (left != 0) {
                outbytes = new byte[num + 8];
                System.arraycopy(inbuff, num, inbytes, 0, left);
            } else {
                outbytes = new byte[num];
            }

            setKey(key8);
            i = 0;
            // After the loop i equals num, the offset where the zero-filled tail block is written.
            for (i = 0; i < num; i += 8) {
                desCrypt(esk1, inbuff, i, outbytes, i);
            }
            if (left > 0) {
                desCrypt(esk1, inbytes, 0, outbytes, i);
            }
        }
        return outbytes;
    }

    /**
     * ECB decryption with dsk1. Input must be non-empty with a length that is a multiple of 8, or
     * null is returned; the output has the same length and no padding is removed.
     */
    public byte[] desDecrypt(byte[] key8, byte[] inbytes) {
        int i;
        byte[] outbytes = null;
        if ((inbytes == null) || (inbytes.length == 0) || ((inbytes.length & 7) != 0)
                || (key8 == null) || (key8.length < 8)) {
            return outbytes;
        }
        synchronized (this) {
            outbytes = new byte[inbytes.length];
            setKey(key8);
            for (i = 0; i < inbytes.length; i += 8) {
                desCrypt(dsk1, inbytes, i, outbytes, i);
            }
        }
        return outbytes;
    }

    /**
     * Takes len bytes from pos, appends 0x80 and then zeros up to a multiple of 8, and applies
     * encrypt K1, decrypt K2, encrypt K1 to each block in place. At least one pad byte is always
     * added, so 8 input bytes give 16 out. System.arraycopy throws if pos + len runs past inbytes.
     */
    public byte[] tripleEncrypt(byte[] key16, byte[] inbytes, int pos, int len) {
        byte[] bBytes = null;
        if ((key16 == null) || (key16.length < 16) ||
                (inbytes == null) || (inbytes.length < 1)) {
            return bBytes;
        }
        synchronized (this) {
            // Smallest multiple of 8 above len: len 5 gives 6, rounded to 8; len 8 gives 9,
            // rounded to 16.
            int nl = len + 1;
            while ((nl & 7) != 0)
                nl++;
            bBytes = new byte[nl];
            System.arraycopy(inbytes, pos, bBytes, 0, len);
            bBytes[len++] = (byte) 0x80;
            while ((len & 7) != 0)
                bBytes[len++] = 0;

            int i = 0;
            setTripleKey(key16);
            for (i = 0; i < nl; i += 8) {
                desCrypt(esk1, bBytes, i, bBytes, i);
                // Middle step decrypts with the second key's reversed schedule, making each block
                // E(K1), D(K2), E(K1).
                desCrypt(dsk2, bBytes, i, bBytes, i);
                desCrypt(esk1, bBytes, i, bBytes, i);
            }

        }
        return bBytes;
    }

    /**
     * Runs D(K1), E(K2), D(K1) on each block, then searches backwards for the 0x80 marker and
     * returns the bytes before it; bytes after the marker are dropped unchecked. Returns null if
     * len is 0, not a multiple of 8, the key is short, or no 0x80 is found.
     */
    public byte[] tripleDecrypt(byte[] key16, byte[] inbytes, int pos, int len) {
        byte[] retbytes = null;
        if ((inbytes == null) || (len == 0) || ((len & 7) != 0)
                || (key16 == null) || (key16.length < 16)) {
            return retbytes;
        }
        synchronized (this) {
            byte[] outbytes = new byte[len];
            setTripleKey(key16);
            int i = 0;
            // pos moves with i so blocks are read from the caller's offset while output starts at
            // 0.
            for (; i < outbytes.length; i += 8, pos += 8) {
                desCrypt(dsk1, inbytes, pos, outbytes, i);
                desCrypt(esk2, outbytes, i, outbytes, i);
                desCrypt(dsk1, outbytes, i, outbytes, i);
            }
            // strip the 0x80 padding marker and everything after it
            do {
                // The decrement runs before the first test, so scanning starts at the last index,
                // and the final len is both the marker's index and the count of bytes kept: a
                // marker at index 8 of 16 keeps 8 bytes.
                len--;
            } while (len >= 0 && outbytes[len] != (byte) 0x80);
            // Returning from inside synchronized releases the lock.
            if (len < 0)
                return null;
            retbytes = new byte[len];
            System.arraycopy(outbytes, 0, retbytes, 0, len);
        }
        return retbytes;
    }

    /**
     * CBC-MAC with one key and an all-zero start: each 8-byte block is XORed into macvalue and the
     * result is encrypted with esk1. A partial tail is zero-filled as in desEncrypt, and an exact
     * multiple of 8 gets no extra block. Null for a null or short key or empty input.
     */
    public byte[] desMac(byte[] key8, byte[] inbuff) {
        int i, j;
        int num, left;
        int pos;
        byte[] inbytes = new byte[8];
        byte[] macvalue = null;
        byte[] outbytes = null;

        if ((key8 == null) || (key8.length < 8) ||
                (inbuff == null) || (inbuff.length < 1)) {
            return macvalue;
        }
        synchronized (this) {
            for (i = 0; i < 8; i++)
                inbytes[i] = 0;

            num = (inbuff.length >>> 3) << 3;
            left = (inbuff.length & 7);
            if (left != 0)
                System.arraycopy(inbuff, num, inbytes, 0, left);

            macvalue = new byte[8];
            outbytes = new byte[8];

            for (i = 0; i < 8; i++)
                macvalue[i] = 0;

            setKey(key8);
            pos = 0;
            // pos advances one byte per XOR and equals i at the start of each block.
            for (i = 0, j = 0; i < num; i += 8) {
                for (j = 0; j < 8; j++)
                    macvalue[j] ^= inbuff[pos++];

                // The result goes to outbytes and is copied back, so the next block chains on the
                // new value.
                desCrypt(esk1, macvalue, 0, outbytes, 0);
                for (j = 0; j < 8; j++)
                    macvalue[j] = outbytes[j];
            }
            if (left > 0) {
                for (j = 0; j < 8; j++)
                    macvalue[j] ^= inbytes[j];

                desCrypt(esk1, macvalue, 0, outbytes, 0);
                for (j = 0; j < 8; j++)
                    macvalue[j] = outbytes[j];
            }
        }
        return macvalue;
    }

    /*
     *        triple 3DES mac
     * @param key16,initBytes,inBytes,pos,len
     * @return 3DES mac
     */
    public byte[] tripleMac(byte[] key16, byte[] initBytes, byte[] inBytes, int pos, int len) {
        byte[] nBytes = new byte[len + 8];
        System.arraycopy(inBytes, pos, nBytes, 0, len);

        byte[] macBytes = new byte[8];
        nBytes[len++] = (byte) 0x80;
        while ((len & 7) != 0)
            nBytes[len++] = 0;
        System.arraycopy(initBytes, 0, macBytes, 0, 8);
        setTripleKey(key16);
        // The inner loop moves i forward 8 per block, so the outer test ends the chain at the
        // padded length.
        for (int i = 0, j = 0; i < len; j++) {
            for (j = 0; j < 8; j++)
                macBytes[j] ^= nBytes[i++];
            desCrypt(esk1, macBytes, 0, macBytes, 0);
        }
        desCrypt(dsk2, macBytes, 0, macBytes, 0);
        desCrypt(esk1, macBytes, 0, macBytes, 0);

        return macBytes;
    }

    /*
     *        generate 3DES substrings
     * @param s
     * @return 3DES subString
     */
    public byte[] generateSubString(byte[] s) {

        // Returns a copy of s followed by 0x80 and zeros up to a multiple of 8, the same padding
        // tripleEncrypt adds but without encryption: 3 bytes give 8, 16 give 24. A null s throws
        // at s.length.
        int len;
        byte[] nbytes = null;
        byte[] outbytes = null;

        len = s.length;
        nbytes = new byte[s.length + 8];
        System.arraycopy(s, 0, nbytes, 0, s.length);

        nbytes[len++] = (byte) 0x80;
        while ((len & 7) != 0)
            nbytes[len++] = 0;

        // nbytes may be longer than the padded length, so only the padded part is copied out.
        outbytes = new byte[len];
        System.arraycopy(nbytes, 0, outbytes, 0, len);
        return outbytes;
    }

    /*
     *        byte字节数组转换成16进制
     * @param s
     * @return string 16进制
     */
    public String toHex(byte[] s) {
        // %02x applied to a Byte prints it unsigned in two lowercase digits, so (byte) 0xAB
        // becomes "ab" and each byte adds exactly two characters.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            sb.append(String.format("%02x", s[i]));
        }
        return sb.toString();
    }

    /*
     *        生成sessionKey
	 * @param rootKey,subData,pos,len
	 * @return sessionKey
	 */
    public static byte[] createSessionKey(byte[] rootKey, byte[] subData, int pos, int len) {
        // Starts from rootKey[0..15]. Each full 8-byte chunk of subData builds a 16-byte block of
        // the chunk followed by its complement, triple-encrypts it under the current key, and that
        // output becomes the next key, so chunk order matters. A tail under 8 bytes is ignored,
        // and len below 8 returns a copy of rootKey.
        int i, pos2;
        byte[] bSessionKey = new byte[16];
        byte[] bTmpData = new byte[16];
        TripleDes td = new TripleDes();
        System.arraycopy(rootKey, 0, bSessionKey, 0, 16);
        while (len > 7) {
            System.arraycopy(subData, pos, bTmpData, 0, 8);
            pos2 = pos;
            for (i = 0; i < 8; i++) {
                // Bitwise complement: 0x0F becomes 0xF0 after the byte cast.
                bTmpData[i + 8] = (byte) ~(subData[pos2++] & 0xFF);
            }
            // A 16-byte input gets a full padding block, so outData has 24 bytes and only the
            // first 16 become the key.
            byte[] outData = td.tripleEncrypt(bSessionKey, bTmpData, 0, 16);
            System.arraycopy(outData, 0, bSessionKey, 0, 16);
            len -= 8;
            pos += 8;
        }
        return bSessionKey;
    }

    public static String deCode(String key, String data) {
        // Drops the leading 10 and trailing 8 characters. Too short a value becomes "", which
        // decodes to no bytes; tripleDecrypt then returns null, new String throws, and the catch
        // returns "".
        data = getEncodeBody(data);
        String str = "";
        TripleDes td = new TripleDes();
        try {
            // Base64 text is ASCII, so re-encoding and decoding as UTF-8 gives back the same
            // string.
            byte[] b1 = Base64.decode(new String(data.getBytes(), "utf-8"), Base64.DEFAULT);
            byte[] keyDatas = key.getBytes("utf-8");
            // The padded key bytes are a multiple of 8, so createSessionKey uses every chunk,
            // padding included.
            byte[] subdatas1 = td.generateSubString(keyDatas);

            byte[] sks1 = TripleDes.createSessionKey(DEVICEKEY, subdatas1, 0, subdatas1.length);
            byte[] endatas = td.tripleDecrypt(sks1, b1, 0, b1.length);
            str = new String(endatas, "utf-8");
        } catch (Exception e) {
            // Any failure, including a null from tripleDecrypt or a wrong marker, is printed and
            // the method returns "".
            e.printStackTrace();
        }

        return str;
    }

    public static String getEncodeBody(String encode) {
        // Lengths under 18 return "", which the first two tests already cover; a null argument
        // throws here.
        int enCodeLen = encode.length();
        if (enCodeLen <= 0)
            return "";
        else if (enCodeLen <= 2)
            return "";
        else if (enCodeLen < 18)
            return "";
        // Keeps characters 10 through length - 9: length 30 gives 12 characters and length 18
        // gives "".
        String End = encode.substring(10, enCodeLen - 8);
        return End;
    }
}
