/*
 * Supplies the parts of the SM3 hash: the initial chaining value, the 64-step compression function
 * and the final-block padding. CF takes a 32-byte chaining value and a 64-byte block and returns
 * the next 32-byte chaining value. padding's bLen must be the number of 64-byte blocks that came
 * before in, because it feeds the length field. Its output is then run through CF in 64-byte
 * pieces. Words are read and written big-endian by toInts and toBytes.
 */
package com.bs.cloud.util;

/**
 * SM3 密码杂凑算法（GB/T 32905-2016）的初始值、压缩函数与填充，供 SM3Digest 使用
 */
public class SM3 {

    /**
     * Initial 32-byte chaining value, which CF reads as eight big-endian words.
     */
    public static final byte[] iv = {
            0x73, (byte) 0x80, 0x16, 0x6f, 0x49, 0x14, (byte) 0xb2, (byte) 0xb9,
            0x17, 0x24, 0x42, (byte) 0xd7, (byte) 0xda, (byte) 0x8a, 0x06, 0x00,
            (byte) 0xa9, 0x6f, 0x30, (byte) 0xbc, 0x16, 0x31, 0x38, (byte) 0xaa,
            (byte) 0xe3, (byte) 0x8d, (byte) 0xee, 0x4d, (byte) 0xb0, (byte) 0xfb, 0x0e, 0x4e};

    /**
     * Step constant for steps 0 to 15; T_J_16 serves steps 16 to 63. Each is rotated left by the
     * step number before use.
     */
    private static final int T_J_0 = 0x79cc4519;
    private static final int T_J_16 = 0x7a879d8a;

    private static int[] toInts(byte[] b) {
        // Bytes past a multiple of four are ignored, so V must be exactly 32 bytes and B exactly
        // 64.
        int[] out = new int[b.length / 4];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((b[4 * i] & 0xff) << 24) | ((b[4 * i + 1] & 0xff) << 16)
                    | ((b[4 * i + 2] & 0xff) << 8) | (b[4 * i + 3] & 0xff);
        }
        return out;
    }

    private static byte[] toBytes(int[] v) {
        byte[] out = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++) {
            out[4 * i] = (byte) (v[i] >>> 24);
            out[4 * i + 1] = (byte) (v[i] >>> 16);
            out[4 * i + 2] = (byte) (v[i] >>> 8);
            out[4 * i + 3] = (byte) v[i];
        }
        return out;
    }

    private static int p0(int x) {
        return x ^ Integer.rotateLeft(x, 9) ^ Integer.rotateLeft(x, 17);
    }

    private static int p1(int x) {
        return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
    }

    private static int ff(int x, int y, int z, int j) {
        // Steps below 16 use plain XOR; later steps switch to bitwise majority in ff and bitwise
        // choice in gg.
        return j < 16 ? (x ^ y ^ z) : ((x & y) | (x & z) | (y & z));
    }

    private static int gg(int x, int y, int z, int j) {
        return j < 16 ? (x ^ y ^ z) : ((x & y) | (~x & z));
    }

    /**
     * 压缩函数：由 32 字节的链值 V 与 64 字节的分组 B 得到新的链值
     */
    public static byte[] CF(byte[] V, byte[] B) {
        int[] v = toInts(V);
        int[] w = new int[68];
        int[] w1 = new int[64];
        int[] b = toInts(B);
        System.arraycopy(b, 0, w, 0, 16);
        for (int j = 16; j < 68; j++) {
            // Message expansion grows the 16 block words to 68 with this recurrence; w1 below
            // holds 64 words, each the XOR of two words four apart.
            w[j] = p1(w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15)) ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
        }
        for (int j = 0; j < 64; j++) {
            w1[j] = w[j] ^ w[j + 4];
        }
        int a = v[0], bb = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
        for (int j = 0; j < 64; j++) {
            int t = j < 16 ? T_J_0 : T_J_16;
            // Integer.rotateLeft already reduces the distance modulo 32, so for steps 32 to 63 the
            // constant is rotated by j - 32.
            int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(t, j % 32), 7);
            int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
            int tt1 = ff(a, bb, c, j) + d + ss2 + w1[j];
            int tt2 = gg(e, f, g, j) + h + ss1 + w[j];
            d = c;
            c = Integer.rotateLeft(bb, 9);
            bb = a;
            a = tt1;
            h = g;
            g = Integer.rotateLeft(f, 19);
            f = e;
            e = p0(tt2);
        }
        // The final XOR with the incoming chaining value makes the result depend on both the block
        // and the previous state.
        int[] out = {a ^ v[0], bb ^ v[1], c ^ v[2], d ^ v[3], e ^ v[4], f ^ v[5], g ^ v[6], h ^ v[7]};
        return toBytes(out);
    }

    /**
     * 末尾填充：in 为最后不足一组的字节，bLen 为之前已处理的分组数；
     * 补 0x80、若干 0 与 64 位消息长度（比特），结果为 64 字节的整数倍
     */
    public static byte[] padding(byte[] in, int bLen) {
        // The length field counts every message bit: bLen whole 64-byte blocks plus the leftover
        // bytes, times eight.
        long bitLen = ((long) bLen * 64 + in.length) * 8;
        // k zero bits bring the length to 448 mod 512. With 3 leftover bytes, k = 448 - 25 = 423
        // and total = 3 + 1 + 52 + 8 = 64, because the 0x80 byte already carries seven of those
        // zeros.
        int k = 448 - (in.length * 8 + 1) % 512;
        if (k < 0) {
            // 56 leftover bytes give 449 bits and k = -1, so k becomes 511 and the output grows to
            // 128 bytes.
            k += 512;
        }
        int total = in.length + 1 + k / 8 + 8;
        byte[] out = new byte[total];
        System.arraycopy(in, 0, out, 0, in.length);
        out[in.length] = (byte) 0x80;
        // The bit length goes big-endian into the last eight bytes; the bytes between it and 0x80
        // are already zero in the new array.
        for (int i = 0; i < 8; i++) {
            out[total - 1 - i] = (byte) (bitLen >>> (8 * i));
        }
        return out;
    }
}
