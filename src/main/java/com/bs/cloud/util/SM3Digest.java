/*
 * Computes an SM3 digest incrementally: update() gathers input in a 64-byte buffer and compresses
 * each full block into the chaining value V via SM3.CF, counting blocks in cntBlock. doFinal()
 * hands the leftover bytes and that count to SM3.padding, compresses the result in 64-byte steps
 * and returns V, which keeps the final value until reset() restores the start state.
 */
package com.bs.cloud.util;

/**
 * 实现SM3密码杂凑算法非加密算法
 */
public class SM3Digest {
    private static final int BYTE_LENGTH = 32;
    private static final int BLOCK_LENGTH = 64; //分组的字节数

    private static final int BUFFER_LENGTH = 64; //缓冲区大小，缓冲区是小于64字节时，用来缓冲

    private byte[] xBuf = new byte[BUFFER_LENGTH]; //缓冲区
    /**
     * Bytes held in xBuf, from 0 to 64; a full buffer waits for more input or for doFinal.
     */
    private int xBufOff; //缓冲区未数据起始位置

    private byte[] V = SM3.iv.clone();
    /**
     * Full blocks already compressed; doFinal passes it to SM3.padding along with the leftover
     * bytes.
     */
    private int cntBlock = 0;

    public SM3Digest() {
    }

    public SM3Digest(SM3Digest t) {
        System.arraycopy(t.xBuf, 0, this.xBuf, 0, t.xBuf.length);
        this.xBufOff = t.xBufOff;
        System.arraycopy(t.V, 0, this.V, 0, t.V.length);
    }

    /**
     * Writes the 32 digest bytes starting at index 0 of out and returns 32.
     */
    public int doFinal(byte[] out, int outOff) {
        byte[] tmp = doFinal();
        System.arraycopy(tmp, 0, out, 0, tmp.length);
        return BYTE_LENGTH;
    }

    public void reset() {
        xBufOff = 0;
        cntBlock = 0;
        V = SM3.iv.clone();
    }

    public void update(byte[] in, int inOff, int len) {
        int partLen = BUFFER_LENGTH - xBufOff;
        int inputLen = len;
        int dPos = inOff;
        if (partLen < inputLen) {
            System.arraycopy(in, dPos, xBuf, xBufOff, partLen);
            inputLen -= partLen;
            dPos += partLen;
            doUpdate();
            // The strict > keeps an exactly full last block in the buffer: with an empty buffer
            // and len 128, the first 64 bytes are hashed at once, the loop stops with 64
            // remaining, and xBufOff ends at 64.
            while (inputLen > BUFFER_LENGTH) {
                System.arraycopy(in, dPos, xBuf, 0, BUFFER_LENGTH);
                inputLen -= BUFFER_LENGTH;
                dPos += BUFFER_LENGTH;
                doUpdate();
            }
        }

        System.arraycopy(in, dPos, xBuf, xBufOff, inputLen);
        xBufOff += inputLen;
    }

    private void doUpdate() {
        byte[] B = new byte[BLOCK_LENGTH];
        for (int i = 0; i < BUFFER_LENGTH; i += BLOCK_LENGTH) {
            System.arraycopy(xBuf, i, B, 0, B.length);
            doHash(B);
        }
        xBufOff = 0;
    }

    private void doHash(byte[] B) {
        byte[] tmp = SM3.CF(V, B);
        System.arraycopy(tmp, 0, V, 0, V.length);
        cntBlock++;
    }

    private byte[] doFinal() {
        byte[] B = new byte[BLOCK_LENGTH];
        byte[] buffer = new byte[xBufOff];
        System.arraycopy(xBuf, 0, buffer, 0, buffer.length);
        byte[] tmp = SM3.padding(buffer, cntBlock);
        for (int i = 0; i < tmp.length; i += BLOCK_LENGTH) {
            System.arraycopy(tmp, i, B, 0, B.length);
            doHash(B);
        }
        return V;
    }


    public void update(byte input) {
        byte[] in = new byte[1];
        in[0] = input;
        update(in, 0, 1);
    }


    public int getDigestSize() {
        return BYTE_LENGTH;
    }
}
