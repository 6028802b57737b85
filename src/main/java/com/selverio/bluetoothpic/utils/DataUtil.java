/*
 * Builds outgoing command frames and reads device answers; frame and payload apply the same
 * checksum rule from the two sides. getResults first filters the READY text and sends the body fat
 * scale to its own parser. It then scans for the first frame that checks and picks the reading
 * format by device name and command byte. Every rejected input returns DATA_ERROR instead of
 * throwing.
 */
package com.selverio.bluetoothpic.utils;

import java.util.Locale;

/**
 * The frames of the serial (SPP) measuring devices: the commands sent to them, and their answers
 * turned into the "label:value,label:value" texts the device classes read.
 * <p>
 * A frame is {@code AA 55 cmd len data[len] sum}, sum being the low byte of cmd + len + data.
 * Answers by device (numbers big-endian, values in tenths where noted):
 * <ul>
 * <li>"SPO2" (SPO2:HC-801B), cmd 0x01: spo2, pulse → "血氧:98,脉率:72"</li>
 * <li>"MEDXING-IRT" (thermometer), cmd 0x02: body temperature x10 (2 bytes), ambient x10 (2 bytes)
 * → "体温:36.5,环境温度:25.0"</li>
 * <li>"BP:HC-503B", cmd 0x03: systolic (2 bytes), diastolic, pulse → "收缩压:120,舒张压:80,脉搏:72"</li>
 * <li>"BG:HC-601B", cmd 0x04: sugar x10 (2 bytes) → "血糖:5.6"</li>
 * <li>"WEIGHT" (serial scale), cmd 0x05: weight x10 (2 bytes) → "体重:65.5"</li>
 * <li>"IDCARD" (ID card reader), cmd 0x06: UTF-8 text "name|sex|nation|birthday|address|number"</li>
 * <li>"FAT:HC-301B" (body fat scale) has its own frame {@code AA AA EE data[11] 55}: weight x10 (2),
 * height cm, age, sex (1 man, 0 woman), body fat % x10 (2), BMI x10 (2), metabolism kcal (2) → the
 * JSON of an HC.</li>
 * </ul>
 * The text "READY" gives "READY"; a frame that does not check gives "数据错误".
 */
public class DataUtil {

    public static final String DATA_ERROR = "\u6570\u636e\u9519\u8bef";

    /** The token the devices wait for after they say "READY". */
    public static final byte[] _command_tok = frame(0x20, new byte[0]);
    /** The acknowledgement of a blood pressure record (the meter then sends the next one). */
    public static final byte[] _command_4r = frame(0x21, new byte[]{0x00});

    /**
     * The command byte of the enable request. With data 01, getCommands frames it as AA 55 10 01
     * 01 12, since 0x10 + 1 + 1 = 0x12.
     */
    private static final int CMD_ENABLE = 0x10;

    /** The bytes of a named command: "使能发参数" asks the device to send its readings. */
    public static byte[] getCommands(String name) {
        if ("\u4f7f\u80fd\u53d1\u53c2\u6570".equals(name)) {
            return frame(CMD_ENABLE, new byte[]{0x01});
        }
        if ("TOK".equals(name)) {
            return _command_tok;
        }
        return new byte[0];
    }

    /** A frame around the data. */
    public static byte[] frame(int cmd, byte[] data) {
        // Five framing bytes are added. The length byte keeps only data.length & 0xFF, so data
        // must stay within 255 bytes.
        byte[] out = new byte[data.length + 5];
        out[0] = (byte) 0xAA;
        out[1] = 0x55;
        out[2] = (byte) cmd;
        out[3] = (byte) data.length;
        // Each byte is added as unsigned and only the low byte of the sum is kept. So frame(0x20,
        // {}) gives AA 55 20 00 20, and _command_4r gives AA 55 21 01 00 22.
        int sum = cmd + data.length;
        for (int i = 0; i < data.length; i++) {
            out[4 + i] = data[i];
            sum += data[i] & 0xFF;
        }
        out[out.length - 1] = (byte) sum;
        return out;
    }

    /** The reading in the first count bytes of a device's answer (see the class comment). */
    public static String getResults(String device, byte[] bytes, int count) {
        if (bytes == null || count <= 0) {
            return DATA_ERROR;
        }
        count = Math.min(count, bytes.length);
        // READY is tested before any frame scan because it has no AA 55 header. It must be the
        // whole read, exactly five bytes.
        if (count == 5 && "READY".equals(new String(bytes, 0, count))) {
            // The device is ready for the token command.
            return "READY";
        }
        // The body fat frame has another header and no checksum, so it skips the scan below.
        if ("FAT:HC-301B".equals(device)) {
            return bodyFat(bytes, count);
        }
        // The first frame that checks is read (a read can hold a broken frame before it).
        byte[] data = null;
        int cmd = 0;
        // Each start is tried until payload accepts one. With bytes 00 AA 55 01 02 62 48 AD, start
        // 0 fails the header. Start 1 reads len 2, and 1 + 2 + 0x62 + 0x48 = 0xAD matches, so data
        // is 62 48 and cmd 0x01, giving spo2 98 and pulse 72.
        for (int start = 0; start + 5 <= count && data == null; start++) {
            data = payload(bytes, start, count);
            cmd = data == null ? 0 : bytes[start + 2] & 0xFF;
        }
        if (data == null) {
            return DATA_ERROR;
        }
        // Each branch needs the device name, the command byte and enough data bytes. A mismatch in
        // any of them falls through, so a good frame from the wrong device ends as DATA_ERROR.
        if ("SPO2".equals(device) && cmd == 0x01 && data.length >= 2) {
            return "\u8840\u6c27:" + u8(data, 0) + ",\u8109\u7387:" + u8(data, 1);
        }
        if ("MEDXING-IRT".equals(device) && cmd == 0x02 && data.length >= 4) {
            return "\u4f53\u6e29:" + tenths(u16(data, 0)) + ",\u73af\u5883\u6e29\u5ea6:" + tenths(u16(data, 2));
        }
        if ("BP:HC-503B".equals(device) && cmd == 0x03 && data.length >= 4) {
            // Systolic is two bytes, diastolic and pulse one byte each, so data 00 78 50 48 gives
            // 120, 80 and 72.
            return "\u6536\u7f29\u538b:" + u16(data, 0) + ",\u8212\u5f20\u538b:" + u8(data, 2) + ",\u8109\u640f:" + u8(data, 3);
        }
        if ("BG:HC-601B".equals(device) && cmd == 0x04 && data.length >= 2) {
            return "\u8840\u7cd6:" + tenths(u16(data, 0));
        }
        if ("WEIGHT".equals(device) && cmd == 0x05 && data.length >= 2) {
            return "\u4f53\u91cd:" + tenths(u16(data, 0));
        }
        if ("IDCARD".equals(device) && cmd == 0x06) {
            return new String(data, java.nio.charset.Charset.forName("UTF-8"));
        }
        // This is tested for any device, after the device branches, so a 0x21 answer reads the
        // same for all.
        if (cmd == 0x21) {
            // The device answered a command: OK (data 0) or ERROR.
            return data.length > 0 && data[0] == 0 ? "OK" : "ERROR";
        }
        return DATA_ERROR;
    }

    /** The data of a checked AA 55 frame starting at start, or null. */
    private static byte[] payload(byte[] bytes, int start, int count) {
        if (count - start < 5 || (bytes[start] & 0xFF) != 0xAA || (bytes[start + 1] & 0xFF) != 0x55) {
            return null;
        }
        int len = bytes[start + 3] & 0xFF;
        if (count - start < len + 5) {
            return null;
        }
        int sum = (bytes[start + 2] & 0xFF) + len;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = bytes[start + 4 + i];
            sum += data[i] & 0xFF;
        }
        // The comparison is on bytes, so only the low eight bits of the sum count, matching what
        // frame writes.
        if ((byte) sum != bytes[start + 4 + len]) {
            return null;
        }
        return data;
    }

    private static String bodyFat(byte[] b, int count) {
        // The frame is fifteen bytes: AA AA EE, eleven data bytes, and 55 at index 14. Bytes past
        // 15 are ignored and nothing is summed.
        if (count < 15 || (b[0] & 0xFF) != 0xAA || (b[1] & 0xFF) != 0xAA || (b[2] & 0xFF) != 0xEE
                || (b[14] & 0xFF) != 0x55) {
            return DATA_ERROR;
        }
        int o = 3;
        // Locale.US keeps the digits ASCII. Weight, height, fat, BMI and metabolism are written as
        // quoted strings, while age and sex are bare numbers.
        return String.format(Locale.US,
                "{\"weight\":\"%s\",\"high\":\"%d\",\"age\":%d,\"sex\":%d,\"Fatcontnet\":\"%s\",\"BMI\":\"%s\",\"metabolism\":\"%d\"}",
                tenths(u16(b, o)), u8(b, o + 2), u8(b, o + 3), u8(b, o + 4), tenths(u16(b, o + 5)),
                tenths(u16(b, o + 7)), u16(b, o + 9));
    }

    private static int u8(byte[] b, int i) {
        return b[i] & 0xFF;
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    private static String tenths(int value) {
        // Integer division and remainder turn 655 into "65.5" and 5 into "0.5"; u16 values are
        // never negative.
        return (value / 10) + "." + (value % 10);
    }
}
