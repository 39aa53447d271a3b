/*
 * Decrypts hexadecimal text with a 16-byte key that setKey must store first. decryptHex turns the
 * hex into bytes, processData pads them and splits them into 8-byte blocks, and processBlock
 * decrypts each block on its own with keySchedule's 52 subkeys, which invertKeys reverses and
 * inverts. runRounds mixes four 16-bit words with multiplication modulo 65537, addition modulo
 * 65536 and XOR.
 */
package unnamed;

public final class BlockCipher {
    private byte[] key;

    /**
     * Pads a short key with '0' characters up to 16 or keeps the first 16, so "abc" gains thirteen
     * zeros; getBytes uses the default charset.
     */
    public final byte[] setKey(String strKey) {
        int strKeyLen;
        if ((strKeyLen = strKey.length()) < 16) {
            for (int i = 0; i < 16 - strKeyLen; i++) {
                strKey = strKey.concat("0");
            }
        } else {
            strKey = strKey.substring(0, 16);
        }
        this.key = strKey.getBytes();
        return this.key;
    }

    public final String decryptHex(String data) {
        String result = "";
        try {
            // false selects the decryption schedule; odd or non-hex input, an unset key or text
            // under six characters throws here, and the empty result is returned.
            String s = new String(processData(this.key, hexToBytes(data.getBytes()), false));
            // the last 6 characters of the decrypted text are dropped
            int length = s.length() - 6;
            return s.substring(0, length);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    private byte[] processBlock(byte[] key, byte[] input, boolean mode) {
        byte[] output = new byte[8];
        runRounds(keySchedule(mode, key), input, output);
        return output;
    }

    /**
     * Reads two bytes as one big-endian unsigned 16-bit value; the masks stop sign extension.
     */
    private static int makeInt(byte[] array, int offset) {
        return ((array[offset]<<8)&0x0000FF00) + ((int)array[offset+1]&0x000000FF);
    }

    private static void splitInt(int n, byte[] array, int offset) {
        array[offset] = (byte)(n>>>8);
        array[offset+1] = (byte)n;
    }

    /**
     * Multiplies modulo 65537 with 0 standing for 65536; otherwise the high half is taken from the
     * low half, plus 1 on underflow, because 65536 is -1 modulo 65537. Example: 2*32769 = 65538,
     * low 2, high 1, result 1.
     */
    private static int mul(int a, int b) {
        int res;
        if (a == 0) {
            res = (0x10001 - b);
        } else if (b == 0) {
            res = (0x10001 - a);
        } else {
            int t = a*b;
            int t1 = t&0xFFFF;
            int t2 = t>>>16;
            res = t1-t2+((t1<t2)?1:0);
        }
        return (int)(res&(0xFFFF));
    }

    /**
     * Each of the eight rounds takes six subkeys and the output step four more, so all 52 are used
     * in order.
     */
    private static void runRounds(int[] expandedKey, byte[] input, byte[] output) {
        int j, i = 0;
        int x0, x1, x2, x3;
        x0 = makeInt(input, 0);
        x1 = makeInt(input, 2);
        x2 = makeInt(input, 4);
        x3 = makeInt(input, 6);
        for (j = 0; j < 8; j++) {
            int a = mul(x0, expandedKey[i++]);
            int b = (int)((x1+expandedKey[i++])&(0xFFFF));
            int c = (int)((x2+expandedKey[i++])&(0xFFFF));
            int d = mul(x3, expandedKey[i++]);
            int t1 = b;
            int t2 = c;
            int t = (int)((a^c)&(0xFFFF));
            int e = (int)((b^d)&(0xFFFF));
            int f = mul(t, expandedKey[i++]);
            int g = (int)(((e+f)&(0xFFFF))&(0xFFFF));
            int h = mul(g, expandedKey[i++]);
            f = (int)((f+h)&(0xFFFF));
            x0 = a^h;
            x3 = d^f;
            // The middle words change places: x1 comes from c and x2 from b.
            x1 = h^t2;
            x2 = f^t1;
        }
        x0 = mul(x0, expandedKey[i++]);
        x2 = (int)(((x2+expandedKey[i++])&(0xFFFF))&(0xFFFF));
        x1 = (int)(((x1+expandedKey[i++])&(0xFFFF))&(0xFFFF));
        x3 = mul(x3, expandedKey[i++]);
        // Writing x2 before x1 undoes the last round's middle swap.
        splitInt(x0, output, 0);
        splitInt(x2, output, 2);
        splitInt(x1, output, 4);
        splitInt(x3, output, 6);
    }

    private static int[] expandKey(byte[] key) {
        int j;
        int[] expandKey = new int[52];
        // A key shorter than 16 bytes is right-aligned behind leading zero bytes.
        if (key.length < 16) {
            byte[] tmpKey = new byte[16];
            System.arraycopy(key, 0, tmpKey, tmpKey.length-key.length, key.length);
            key = tmpKey;
        }
        for (j = 0; j < 8; j++) {
            expandKey[j] = makeInt(key, j*2);
        }
        // Each later subkey joins the low 7 bits of one earlier subkey, shifted up 9, with the top
        // 9 bits of another; j&7 picks the pair, so j = 8 uses subkeys 1 and 2.
        for (j = 8; j < 52; j++) {
            if ((j&7)<6) {
                expandKey[j] = (((expandKey[j-7]&127)<<9)|(expandKey[j-6]>>7))&(0xFFFF);
            } else if ((j&7) == 6) {
                expandKey[j] = (((expandKey[j-7]&127)<<9)|(expandKey[j-14]>>7))&(0xFFFF);
            } else {
                expandKey[j] = (((expandKey[j-15]&127)<<9)|(expandKey[j-14]>>7))&(0xFFFF);
            }
        }
        return expandKey;
    }

    /**
     * Extended Euclid modulo 65537, with 0 and 1 returned as their own inverses. Example: x = 2
     * skips the loop with t2 = 32768 and returns 32769, since 2*32769 mod 65537 is 1.
     */
    private static int mulInv(int x) {
        int t1;
        if (x < 2) {
            t1 = x;
        } else {
            int t0 = 1;
            int t2 = 0x10001/x;
            t1 = 0x10001%x;
            while (t1 != 1) {
                int t = x/t1;
                x = x%t1;
                t0 = (int)((t0+(t2*t))&(0xFFFF));
                if (x == 1) {
                    return t0;
                } else {
                    int tmp = t1/x;
                    t1 = (int)(t1%x);
                    t2 = (int)((t2+(t0*tmp))&(0xFFFF));
                }
            }
            t1 = (int)((1-t2)&(0xFFFF));
        }
        return t1;
    }

    private static int addInv(int x) {
        return (int)((0-x)&(0xFFFF));
    }

    /**
     * Fills out from the end: multiplication subkeys become their inverses, addition subkeys their
     * negatives, and the two mixing subkeys move over unchanged.
     */
    private static int[] invertKeys(int[] keys) {
        int j;
        int i = 0;
        int o = 52;
        int[] out = new int[52];
        int x = mulInv(keys[i++]);
        int t1 = addInv(keys[i++]);
        int t2 = addInv(keys[i++]);
        int t3 = mulInv(keys[i++]);
        out[--o] = t3;
        out[--o] = t2;
        out[--o] = t1;
        out[--o] = x;
        // Inner groups write their additive subkeys swapped, matching the middle swap in
        // runRounds; the first and last groups keep their order.
        for (j = 1; j < 8; j++) {
            x = keys[i++];
            out[--o] = keys[i++];
            out[--o] = x;
            x = mulInv(keys[i++]);
            t1 = addInv(keys[i++]);
            t2 = addInv(keys[i++]);
            out[--o] = mulInv(keys[i++]);
            out[--o] = t1;
            out[--o] = t2;
            out[--o] = x;
        }
        x = keys[i++];
        out[--o] = keys[i++];
        out[--o] = x;
        x = mulInv(keys[i++]);
        t1 = addInv(keys[i++]);
        t2 = addInv(keys[i++]);
        out[--o] = mulInv(keys[i++]);
        out[--o] = t2;
        out[--o] = t1;
        out[--o] = x;
        return out;
    }

    /**
     * Rebuilt on every call, so once per block; true returns the expanded subkeys uninverted.
     */
    private int[] keySchedule(boolean mode, byte[] key) {
        int[] data = expandKey(key);
        if (mode) {
            return data;
        }
        return invertKeys(data);
    }

    /**
     * Always adds 1 to alignTo bytes, each holding the count: 13 bytes aligned to 8 become 16
     * ending in three 3s.
     */
    private static byte[] padBytes(byte[] data, int alignTo) {
        int i;
        int dataLen;
        byte[] paddedData;
        dataLen = data.length;
        int psize = alignTo-(dataLen%alignTo);
        paddedData = new byte[dataLen+psize];
        System.arraycopy(data, 0, paddedData, 0, dataLen);
        for ( i = dataLen; i < paddedData.length; i++) {
            paddedData[i] = (byte)psize;
        }
        return paddedData;
    }

    private byte[] processData(byte[] key, byte[] input, boolean mode) {
        int i;
        // Only the first 16 padded key bytes reach each block, and blocks are not chained.
        byte[] pKey = padBytes(key, 16);
        byte[] pInput = padBytes(input, 8);
        int numBlocks = pInput.length/8;
        byte[] output = new byte[pInput.length];
        for (i = 0; i < numBlocks; i++) {
            byte[] tmpKey = new byte[16];
            byte[] tmpInput = new byte[8];
            System.arraycopy(pKey, 0, tmpKey, 0, tmpKey.length);
            System.arraycopy(pInput, i*8, tmpInput, 0, tmpInput.length);
            System.arraycopy(processBlock(tmpKey, tmpInput, mode), 0, output, i*8, 8);
        }
        return output;
    }

    /**
     * Each pair of characters becomes one byte, so "ff" wraps to -1.
     */
    private static byte[] hexToBytes(byte[] data) {
        if (data.length%2 != 0) {
            throw new IllegalArgumentException("Length Not Double Num");
        }
        byte[] cipherBytes = new byte[data.length/2];
        for (int i = 0; i < data.length; i += 2) {
            cipherBytes[i/2] = (byte)Integer.parseInt(new String(data, i, 2), 16);
        }
        return cipherBytes;
    }
}
