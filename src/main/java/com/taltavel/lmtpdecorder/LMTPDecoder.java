/*
 * Collects device bytes across putData calls, scans them for reading frames, and queues each
 * checked frame as an FhrData that getFhrData hands out oldest first. dataFrame, fmCommand and
 * tocoResetCommand work the other way, building frames whose last byte is makeSum's checksum. The
 * two methods that touch the shared buffer and queue are synchronized, so bytes can be fed and
 * readings taken on different threads.
 */
package com.taltavel.lmtpdecorder;

import com.taltavel.lmtpdecorder.data.FhrData;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

/**
 * Decodes the fetal doppler's byte stream into {@link FhrData} readings, and builds its commands.
 * <p>
 * A frame is {@code 55 AA type body... sum}, sum being the low byte of the bytes between the type
 * and the sum (as in the toco reset command). A reading (type 0x03) has the body
 * {@code fhr1 fhr2 toco afm status have power}: status bits 0-1 signal, 2 afm flag, 3 fm flag,
 * 4 toco flag, 5 doc flag; have bits 0 fhr1, 1 fhr2, 2 toco, 3 afm. Bytes that do not start a
 * checked frame are skipped.
 */
public class LMTPDecoder {

    public static final int TYPE_DATA = 0x03;
    public static final int TYPE_FM = 0x09;
    public static final int TYPE_TOCO_RESET = 0x0A;
    /**
     * A 3-byte header, a 7-byte body and a 1-byte sum.
     */
    private static final int DATA_FRAME_LENGTH = 11;

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final LinkedList<FhrData> decoded = new LinkedList<>();

    /** Takes count bytes that arrived from the device. */
    public synchronized void putData(byte[] bytes, int count) {
        pending.write(bytes, 0, count);
        // Scans everything not yet consumed: the tail kept last time, followed by the new bytes.
        byte[] buf = pending.toByteArray();
        int i = 0;
        while (i + DATA_FRAME_LENGTH <= buf.length) {
            // Only reading frames are recognised. Any other byte, including the start of a command
            // frame, is passed over one at a time.
            if ((buf[i] & 0xFF) != 0x55 || (buf[i + 1] & 0xFF) != 0xAA || (buf[i + 2] & 0xFF) != TYPE_DATA) {
                i++;
                continue;
            }
            byte[] frame = new byte[DATA_FRAME_LENGTH];
            System.arraycopy(buf, i, frame, 0, DATA_FRAME_LENGTH);
            if (makeSum(frame) != frame[DATA_FRAME_LENGTH - 1]) {
                // A failed sum advances only one byte, so a real frame starting inside the false
                // one is still found.
                i++;
                continue;
            }
            decoded.add(toFhrData(frame));
            i += DATA_FRAME_LENGTH;
        }
        // Keep the tail that may start a frame.
        int keep = Math.max(i, buf.length - (DATA_FRAME_LENGTH - 1));
        keep = Math.min(keep, buf.length);
        pending.reset();
        pending.write(buf, keep, buf.length - keep);
    }

    /** The oldest decoded reading not yet taken, or null. */
    public synchronized FhrData getFhrData() {
        return decoded.poll();
    }

    private static FhrData toFhrData(byte[] f) {
        FhrData data = new FhrData();
        // The rates are read unsigned, 0-255; toco, afm and power keep the byte's sign.
        data.fhr1 = f[3] & 0xFF;
        data.fhr2 = f[4] & 0xFF;
        data.toco = f[5];
        data.afm = f[6];
        int status = f[7] & 0xFF;
        data.fhrSignal = (byte) (status & 0x03);
        data.afmFlag = (byte) ((status >> 2) & 1);
        data.fmFlag = (byte) ((status >> 3) & 1);
        data.tocoFlag = (byte) ((status >> 4) & 1);
        data.docFlag = (byte) ((status >> 5) & 1);
        int have = f[8] & 0xFF;
        data.isHaveFhr1 = (byte) (have & 1);
        data.isHaveFhr2 = (byte) ((have >> 1) & 1);
        data.isHaveToco = (byte) ((have >> 2) & 1);
        data.isHaveAfm = (byte) ((have >> 3) & 1);
        data.devicePower = f[9];
        return data;
    }

    /** A reading frame of these values (what the device sends). */
    public static byte[] dataFrame(FhrData d) {
        byte[] f = new byte[DATA_FRAME_LENGTH];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = TYPE_DATA;
        f[3] = (byte) d.fhr1;
        f[4] = (byte) d.fhr2;
        f[5] = d.toco;
        f[6] = d.afm;
        // Each flag is masked to its bits so a larger value cannot spill into its neighbours.
        // toFhrData reads them back the same way.
        f[7] = (byte) ((d.fhrSignal & 0x03) | ((d.afmFlag & 1) << 2) | ((d.fmFlag & 1) << 3)
                | ((d.tocoFlag & 1) << 4) | ((d.docFlag & 1) << 5));
        f[8] = (byte) ((d.isHaveFhr1 & 1) | ((d.isHaveFhr2 & 1) << 1) | ((d.isHaveToco & 1) << 2)
                | ((d.isHaveAfm & 1) << 3));
        f[9] = d.devicePower;
        f[10] = makeSum(f);
        return f;
    }

    /** The command that marks a fetal movement. */
    public static byte[] fmCommand() {
        byte[] f = new byte[]{0x55, (byte) 0xAA, TYPE_FM, (byte) 0xFF, 0x01, 0x00};
        f[5] = makeSum(f);
        return f;
    }

    /** The toco reset command of a channel (0-3). */
    public static byte[] tocoResetCommand(int channel) {
        byte[] f = new byte[]{0x55, (byte) 0xAA, TYPE_TOCO_RESET, (byte) 0xFF,
                (byte) (channel < 0 || channel > 3 ? 0 : channel), 0x01, (byte) 0xFF, (byte) 0xFF, 0};
        f[8] = makeSum(f);
        return f;
    }

    /** The low byte of the sum of bytes 3 to length-2. */
    static byte makeSum(byte[] b) {
        int sum = 0;
        for (int i = 3; i < b.length - 1; i++) {
            // Bytes are added signed, but the low 8 bits match the unsigned sum; e.g. 0xFF and
            // 0x01 add to 0.
            sum += b[i];
        }
        return (byte) (sum & 0xFF);
    }
}
