/*
 * Holds one reading as plain public fields, filled by LMTPDecoder from a reading frame and copied
 * into records by BluetoothBaseService.
 */
package com.taltavel.lmtpdecorder.data;

/**
 * One reading of the fetal doppler: heart rates (bpm, 0 when none), contraction (toco, 0-100) and
 * movement (afm) waves, the signal quality and flags, and the device's battery level.
 */
public class FhrData {
    public int fhr1;
    public int fhr2;
    public byte toco;
    public byte afm;
    /** Signal quality 0-3. */
    public byte fhrSignal;
    public byte afmFlag;
    /** A fetal movement was marked. */
    public byte fmFlag;
    /** The toco was reset. */
    public byte tocoFlag;
    public byte docFlag;
    public byte devicePower;
    /**
     * When decoded, each of these four is 0 or 1.
     */
    public byte isHaveFhr1;
    public byte isHaveFhr2;
    public byte isHaveToco;
    public byte isHaveAfm;
}
