/*
 * Leaves connecting and byte transport to subclasses, which feed received bytes to onBytes and
 * report losses to onReadFailed. onBytes runs the bytes through one LMTPDecoder and passes each
 * reading to the Callback. Between recordStart and recordFinished it also appends a copy of each
 * reading to the record, which recordFinished writes out as a CSV file. Commands are built by
 * LMTPDecoder and sent through the subclass's write. The volatile flags and the record's own lock
 * let the UI thread and the byte-delivering thread share this state.
 */
package com.taltavel.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;

import com.ralvomex.jkjc.R;
import com.taltavel.doppler.FhrDataRecord;
import com.taltavel.lmtpdecorder.LMTPDecoder;
import com.taltavel.lmtpdecorder.data.FhrData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The link to a fetal doppler: the subclasses (classic SPP, LE) move the bytes; this class decodes
 * them into readings for its {@link Callback}, records them while recording is on, and builds the
 * commands (fetal movement, toco reset).
 */
public abstract class BluetoothBaseService extends Service {

    public interface Callback {
        /** A line of information for the user (connection steps, the saved record). */
        void dispInfor(String s);

        /** A state change; a read failure is the text of R.string.jkjc_baby_service_read_data_fail. */
        void dispServiceStatus(String s);

        void dispData(FhrData fhrData);
    }

    protected BluetoothDevice bluetoothDevice;
    protected Callback callback;
    private final LMTPDecoder decoder = new LMTPDecoder();
    /**
     * Turns true with the first decoded reading and false on a read failure.
     */
    private volatile boolean reading;
    private volatile boolean recording;
    /**
     * A pending fetal movement mark, consumed by the next recorded reading.
     */
    private volatile boolean fmMarked;
    private final List<FhrDataRecord> record = new ArrayList<>();
    private File recordFile;

    public void setBluetoothDevice(BluetoothDevice device) {
        this.bluetoothDevice = device;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Connects to the device and starts reading. */
    public abstract void start();

    /** Closes the link. */
    public abstract void stop();

    /** Sends a command to the device; false when it could not be sent. */
    protected abstract boolean write(byte[] command);

    /** Whether readings are coming in. */
    public boolean getReadingStatus() {
        return reading;
    }

    public boolean getRecordStatus() {
        return recording;
    }

    /** Marks a fetal movement: on the device and in the record's next reading. */
    public void setFM() {
        // If recording is off, the mark stays pending and lands on the first reading recorded
        // after recordStart.
        fmMarked = true;
        write(LMTPDecoder.fmCommand());
    }

    /** Sends a prepared toco reset frame (LE devices). */
    public void setTocoResetBLE(byte[] command) {
        write(command);
    }

    /** Resets the toco of a channel (classic devices). */
    public void setTocoResetSpp(int channel) {
        write(LMTPDecoder.tocoResetCommand(channel));
    }

    /** Starts recording the readings. */
    public void recordStart() {
        synchronized (record) {
            // Each start drops the previous record; the saved file is kept.
            record.clear();
            recording = true;
        }
    }

    /** Stops recording and saves the record (see {@link #getRecordFile()}). */
    public void recordFinished() {
        synchronized (record) {
            recording = false;
            // The file is written while the lock is held, so onBytes waits to add readings until
            // it is done. An empty record or a write failure leaves recordFile null.
            recordFile = saveRecord(new ArrayList<>(record));
        }
        if (recordFile != null && callback != null) {
            callback.dispInfor(recordFile.getAbsolutePath());
        }
    }

    /** The last saved record, or null. */
    public File getRecordFile() {
        return recordFile;
    }

    public List<FhrDataRecord> getRecord() {
        synchronized (record) {
            return new ArrayList<>(record);
        }
    }

    /** Hands bytes read from the device to the decoder and the decoded readings on. */
    protected void onBytes(byte[] bytes, int count) {
        decoder.putData(bytes, count);
        FhrData data;
        while ((data = decoder.getFhrData()) != null) {
            // Set for every reading, so new data after a failure turns it back on.
            reading = true;
            if (recording) {
                // A copy keeps the record apart from the object handed to the Callback. The
                // pending mark sets the fm flag only on the copy.
                FhrDataRecord item = copy(data);
                if (fmMarked) {
                    item.fmFlag = 1;
                    fmMarked = false;
                }
                synchronized (record) {
                    record.add(item);
                }
            }
            if (callback != null) {
                callback.dispData(data);
            }
        }
    }

    /** The link failed or was lost. */
    protected void onReadFailed() {
        reading = false;
        if (callback != null) {
            callback.dispServiceStatus(getString(R.string.jkjc_baby_service_read_data_fail));
        }
    }

    protected void info(String s) {
        if (callback != null) {
            callback.dispInfor(s);
        }
    }

    private static FhrDataRecord copy(FhrData d) {
        FhrDataRecord r = new FhrDataRecord();
        r.fhr1 = d.fhr1;
        r.fhr2 = d.fhr2;
        r.toco = d.toco;
        r.afm = d.afm;
        r.fhrSignal = d.fhrSignal;
        r.afmFlag = d.afmFlag;
        r.fmFlag = d.fmFlag;
        r.tocoFlag = d.tocoFlag;
        r.docFlag = d.docFlag;
        r.devicePower = d.devicePower;
        r.isHaveFhr1 = d.isHaveFhr1;
        r.isHaveFhr2 = d.isHaveFhr2;
        r.isHaveToco = d.isHaveToco;
        r.isHaveAfm = d.isHaveAfm;
        return r;
    }

    /** Writes one line per reading (fhr1, toco, afm, fm flag) to fhr_record_&lt;time&gt;.csv. */
    private File saveRecord(List<FhrDataRecord> items) {
        if (items.isEmpty()) {
            return null;
        }
        // The app's external documents folder, or internal storage when that is unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond time keeps each save's file name apart.
        File file = new File(dir, "fhr_record_" + System.currentTimeMillis() + ".csv");
        try (FileWriter out = new FileWriter(file)) {
            out.write("fhr1,toco,afm,fm\n");
            for (FhrDataRecord r : items) {
                // fhr2, the flags other than fm, and the power are not written.
                out.write(r.fhr1 + "," + r.toco + "," + r.afm + "," + r.fmFlag + "\n");
            }
            return file;
        } catch (IOException e) {
            // A failed write returns null, so recordFinished reports no path.
            return null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing the link when a client unbinds keeps the connection from outliving its clients.
        stop();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
