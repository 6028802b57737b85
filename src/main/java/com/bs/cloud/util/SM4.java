/*
 * Implements the SM4 block cipher in ECB and CBC modes over byte arrays. roundKeys expands a key
 * into 32 words, which sm4_setkey_enc or sm4_setkey_dec export as 128 bytes. toInts turns those
 * bytes back into words on every crypt call. One block routine, oneRound, both encrypts and
 * decrypts; only the order of the round keys passed in sets the direction. The mode argument only
 * decides padding and, in CBC, how blocks are chained, so the matching setkey output must be
 * passed for each direction.
 */
package com.bs.cloud.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * SM4 分组密码（GB/T 32907-2016），128 位分组与密钥，32 轮。
 * sm4_setkey_enc / sm4_setkey_dec 返回 32 个轮密钥（每个 4 字节，大端，共 128 字节），解密用逆序轮密钥；
 * sm4_crypt_ecb / sm4_crypt_cbc 的 mode 为 1 加密、0 解密，isPadding 为 true 时加密补 PKCS#7 填充、解密去除填充。
 */
public class SM4 {

    public static final int SM4_ENCRYPT = 1;
    public static final int SM4_DECRYPT = 0;

    /**
     * Substitution table used by tau, indexed by an unsigned byte value.
     */
    private static final byte[] SBOX = {
            (byte) 0xd6, (byte) 0x90, (byte) 0xe9, (byte) 0xfe, (byte) 0xcc, (byte) 0xe1, 0x3d, (byte) 0xb7, 0x16, (byte) 0xb6, 0x14, (byte) 0xc2, 0x28, (byte) 0xfb, 0x2c, 0x05,
            0x2b, 0x67, (byte) 0x9a, 0x76, 0x2a, (byte) 0xbe, 0x04, (byte) 0xc3, (byte) 0xaa, 0x44, 0x13, 0x26, 0x49, (byte) 0x86, 0x06, (byte) 0x99,
            (byte) 0x9c, 0x42, 0x50, (byte) 0xf4, (byte) 0x91, (byte) 0xef, (byte) 0x98, 0x7a, 0x33, 0x54, 0x0b, 0x43, (byte) 0xed, (byte) 0xcf, (byte) 0xac, 0x62,
            (byte) 0xe4, (byte) 0xb3, 0x1c, (byte) 0xa9, (byte) 0xc9, 0x08, (byte) 0xe8, (byte) 0x95, (byte) 0x80, (byte) 0xdf, (byte) 0x94, (byte) 0xfa, 0x75, (byte) 0x8f, 0x3f, (byte) 0xa6,
            0x47, 0x07, (byte) 0xa7, (byte) 0xfc, (byte) 0xf3, 0x73, 0x17, (byte) 0xba, (byte) 0x83, 0x59, 0x3c, 0x19, (byte) 0xe6, (byte) 0x85, 0x4f, (byte) 0xa8,
            0x68, 0x6b, (byte) 0x81, (byte) 0xb2, 0x71, 0x64, (byte) 0xda, (byte) 0x8b, (byte) 0xf8, (byte) 0xeb, 0x0f, 0x4b, 0x70, 0x56, (byte) 0x9d, 0x35,
            0x1e, 0x24, 0x0e, 0x5e, 0x63, 0x58, (byte) 0xd1, (byte) 0xa2, 0x25, 0x22, 0x7c, 0x3b, 0x01, 0x21, 0x78, (byte) 0x87,
            (byte) 0xd4, 0x00, 0x46, 0x57, (byte) 0x9f, (byte) 0xd3, 0x27, 0x52, 0x4c, 0x36, 0x02, (byte) 0xe7, (byte) 0xa0, (byte) 0xc4, (byte) 0xc8, (byte) 0x9e,
            (byte) 0xea, (byte) 0xbf, (byte) 0x8a, (byte) 0xd2, 0x40, (byte) 0xc7, 0x38, (byte) 0xb5, (byte) 0xa3, (byte) 0xf7, (byte) 0xf2, (byte) 0xce, (byte) 0xf9, 0x61, 0x15, (byte) 0xa1,
            (byte) 0xe0, (byte) 0xae, 0x5d, (byte) 0xa4, (byte) 0x9b, 0x34, 0x1a, 0x55, (byte) 0xad, (byte) 0x93, 0x32, 0x30, (byte) 0xf5, (byte) 0x8c, (byte) 0xb1, (byte) 0xe3,
            0x1d, (byte) 0xf6, (byte) 0xe2, 0x2e, (byte) 0x82, 0x66, (byte) 0xca, 0x60, (byte) 0xc0, 0x29, 0x23, (byte) 0xab, 0x0d, 0x53, 0x4e, 0x6f,
            (byte) 0xd5, (byte) 0xdb, 0x37, 0x45, (byte) 0xde, (byte) 0xfd, (byte) 0x8e, 0x2f, 0x03, (byte) 0xff, 0x6a, 0x72, 0x6d, 0x6c, 0x5b, 0x51,
            (byte) 0x8d, 0x1b, (byte) 0xaf, (byte) 0x92, (byte) 0xbb, (byte) 0xdd, (byte) 0xbc, 0x7f, 0x11, (byte) 0xd9, 0x5c, 0x41, 0x1f, 0x10, 0x5a, (byte) 0xd8,
            0x0a, (byte) 0xc1, 0x31, (byte) 0x88, (byte) 0xa5, (byte) 0xcd, 0x7b, (byte) 0xbd, 0x2d, 0x74, (byte) 0xd0, 0x12, (byte) 0xb8, (byte) 0xe5, (byte) 0xb4, (byte) 0xb0,
            (byte) 0x89, 0x69, (byte) 0x97, 0x4a, 0x0c, (byte) 0x96, 0x77, 0x7e, 0x65, (byte) 0xb9, (byte) 0xf1, 0x09, (byte) 0xc5, 0x6e, (byte) 0xc6, (byte) 0x84,
            0x18, (byte) 0xf0, 0x7d, (byte) 0xec, 0x3a, (byte) 0xdc, 0x4d, 0x20, 0x79, (byte) 0xee, 0x5f, 0x3e, (byte) 0xd7, (byte) 0xcb, 0x39, 0x48
    };

    /**
     * XORed into the four key words before key expansion.
     */
    private static final int[] FK = {0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc};

    /**
     * Filled in the static block below: byte j of CK[i] is (4i + j) * 7 mod 256, so CK[0] is
     * 0x00070e15 and CK[1] is 0x1c232a31.
     */
    private static final int[] CK = new int[32];

    static {
        for (int i = 0; i < 32; i++) {
            int v = 0;
            for (int j = 0; j < 4; j++) {
                // Masking with 0xff wraps the product: for i = 9, j = 1 it is 37 * 7 = 259, kept
                // as 3.
                v = (v << 8) | (((4 * i + j) * 7) & 0xff);
            }
            CK[i] = v;
        }
    }

    private static int getInt(byte[] b, int i) {
        // Big-endian read of four bytes at i; each byte is masked so sign extension cannot fill
        // the high bits.
        return ((b[i] & 0xff) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
    }

    private static void putInt(int n, byte[] b, int i) {
        b[i] = (byte) (n >>> 24);
        b[i + 1] = (byte) (n >>> 16);
        b[i + 2] = (byte) (n >>> 8);
        b[i + 3] = (byte) n;
    }

    private static int tau(int a) {
        // Applies the substitution table to each of the four bytes of a word on its own.
        return ((SBOX[(a >>> 24) & 0xff] & 0xff) << 24) | ((SBOX[(a >>> 16) & 0xff] & 0xff) << 16)
                | ((SBOX[(a >>> 8) & 0xff] & 0xff) << 8) | (SBOX[a & 0xff] & 0xff);
    }

    private static int t(int a) {
        int b = tau(a);
        // Round transform for data: substitution, then XOR with rotations by 2, 10, 18 and 24.
        return b ^ Integer.rotateLeft(b, 2) ^ Integer.rotateLeft(b, 10) ^ Integer.rotateLeft(b, 18) ^ Integer.rotateLeft(b, 24);
    }

    private static int tKey(int a) {
        int b = tau(a);
        // The key-schedule transform uses only rotations by 13 and 23; swapping it with t would
        // produce wrong round keys.
        return b ^ Integer.rotateLeft(b, 13) ^ Integer.rotateLeft(b, 23);
    }

    private static int[] roundKeys(byte[] key) {
        // Only a 16-byte key is accepted; anything else, including null, throws before any work is
        // done.
        if (key == null || key.length != 16) {
            throw new IllegalArgumentException("SM4 key must be 16 bytes");
        }
        int[] k = new int[36];
        for (int i = 0; i < 4; i++) {
            k[i] = getInt(key, i * 4) ^ FK[i];
        }
        int[] rk = new int[32];
        for (int i = 0; i < 32; i++) {
            // Each round key depends on the four words before it, so k holds 36 entries and rk
            // keeps the last 32.
            k[i + 4] = k[i] ^ tKey(k[i + 1] ^ k[i + 2] ^ k[i + 3] ^ CK[i]);
            rk[i] = k[i + 4];
        }
        return rk;
    }

    private static byte[] toBytes(int[] rk) {
        byte[] out = new byte[rk.length * 4];
        for (int i = 0; i < rk.length; i++) {
            putInt(rk[i], out, i * 4);
        }
        return out;
    }

    private static int[] toInts(byte[] sk) {
        // Round-key bytes must number exactly 128, the output length of both setkey methods.
        if (sk == null || sk.length != 128) {
            throw new IllegalArgumentException("SM4 round keys must be 128 bytes");
        }
        int[] rk = new int[32];
        for (int i = 0; i < 32; i++) {
            rk[i] = getInt(sk, i * 4);
        }
        return rk;
    }

    /**
     * 加密轮密钥
     */
    public byte[] sm4_setkey_enc(byte[] key) {
        return toBytes(roundKeys(key));
    }

    /**
     * 解密轮密钥（加密轮密钥逆序）
     */
    public byte[] sm4_setkey_dec(byte[] key) {
        int[] rk = roundKeys(key);
        int[] rev = new int[32];
        for (int i = 0; i < 32; i++) {
            // Decryption runs the same routine with the round keys reversed, so its first round
            // uses rk[31].
            rev[i] = rk[31 - i];
        }
        return toBytes(rev);
    }

    /**
     * Runs all 32 rounds on the 16-byte block at inOff and writes 16 bytes at outOff; input and
     * output may be the same array only at distinct offsets.
     */
    private static void oneRound(int[] rk, byte[] input, int inOff, byte[] output, int outOff) {
        int[] x = new int[36];
        for (int i = 0; i < 4; i++) {
            x[i] = getInt(input, inOff + i * 4);
        }
        for (int i = 0; i < 32; i++) {
            x[i + 4] = x[i] ^ t(x[i + 1] ^ x[i + 2] ^ x[i + 3] ^ rk[i]);
        }
        // The last four words are written in reverse order; without this final swap, encryption
        // and decryption would not undo each other.
        putInt(x[35], output, outOff);
        putInt(x[34], output, outOff + 4);
        putInt(x[33], output, outOff + 8);
        putInt(x[32], output, outOff + 12);
    }

    private static byte[] padding(byte[] input, int mode) {
        if (input == null) {
            return null;
        }
        if (mode == SM4_ENCRYPT) {
            // Always adds 1 to 16 bytes, each holding the count: 5 input bytes get 11 bytes of
            // 0x0b, and 32 bytes get a full block of 0x10.
            int p = 16 - input.length % 16;
            byte[] ret = new byte[input.length + p];
            System.arraycopy(input, 0, ret, 0, input.length);
            for (int i = 0; i < p; i++) {
                ret[input.length + i] = (byte) p;
            }
            return ret;
        }
        if (input.length == 0) {
            return input;
        }
        int p = input[input.length - 1] & 0xff;
        // A last byte outside 1..16, or larger than the data, leaves the data unchanged instead of
        // failing; the pad bytes before the last one are not checked.
        if (p < 1 || p > 16 || p > input.length) {
            return input;
        }
        byte[] ret = new byte[input.length - p];
        System.arraycopy(input, 0, ret, 0, ret.length);
        return ret;
    }

    public byte[] sm4_crypt_ecb(int mode, byte[] sk, boolean isPadding, byte[] input) {
        if (input == null) {
            throw new IllegalArgumentException("input is null");
        }
        // Encryption padding happens before the length check, so any length works; without
        // padding, or when decrypting, the input must already be a multiple of 16.
        if (isPadding && mode == SM4_ENCRYPT) {
            input = padding(input, SM4_ENCRYPT);
        }
        if (input.length % 16 != 0) {
            throw new IllegalArgumentException("input length must be a multiple of 16");
        }
        int[] rk = toInts(sk);
        byte[] output = new byte[input.length];
        for (int off = 0; off < input.length; off += 16) {
            // Each block is handled on its own, so equal plaintext blocks give equal ciphertext
            // blocks.
            oneRound(rk, input, off, output, off);
        }
        // Padding is stripped only after every block is decrypted, since it sits at the end of the
        // last block.
        if (isPadding && mode == SM4_DECRYPT) {
            output = padding(output, SM4_DECRYPT);
        }
        return output;
    }

    public byte[] sm4_crypt_cbc(int mode, byte[] sk, boolean isPadding, byte[] iv, byte[] input) {
        if (iv == null || iv.length != 16) {
            throw new IllegalArgumentException("iv must be 16 bytes");
        }
        if (input == null) {
            throw new IllegalArgumentException("input is null");
        }
        if (isPadding && mode == SM4_ENCRYPT) {
            input = padding(input, SM4_ENCRYPT);
        }
        if (input.length % 16 != 0) {
            throw new IllegalArgumentException("input length must be a multiple of 16");
        }
        int[] rk = toInts(sk);
        // chain holds the previous ciphertext block and starts as a copy of the IV.
        byte[] chain = iv.clone();
        ByteArrayInputStream in = new ByteArrayInputStream(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] block = new byte[16];
        byte[] result = new byte[16];
        // Reading stops at the first short read; the length check above ensures the data ends on a
        // block boundary, so every byte is processed.
        while (in.read(block, 0, 16) == 16) {
            if (mode == SM4_ENCRYPT) {
                byte[] x = new byte[16];
                for (int i = 0; i < 16; i++) {
                    x[i] = (byte) (block[i] ^ chain[i]);
                }
                oneRound(rk, x, 0, result, 0);
                // result is reused for every block, so the chain must be a copy; keeping a
                // reference would let the next block's output overwrite it.
                chain = result.clone();
                out.write(result, 0, 16);
            } else {
                oneRound(rk, block, 0, result, 0);
                for (int i = 0; i < 16; i++) {
                    // XOR with the previous ciphertext block undoes the XOR applied before
                    // encryption.
                    result[i] = (byte) (result[i] ^ chain[i]);
                }
                // The next read overwrites block, so the ciphertext block is copied before it
                // becomes the chain for the next block.
                chain = block.clone();
                out.write(result, 0, 16);
            }
        }
        byte[] output = out.toByteArray();
        if (isPadding && mode == SM4_DECRYPT) {
            output = padding(output, SM4_DECRYPT);
        }
        return output;
    }
}
