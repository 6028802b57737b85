/*
 * Holds one session's samples in a list that addBeat and save both lock, so samples can arrive on
 * one thread while another saves. TimeData is a plain mutable record whose fields callers fill in;
 * getTimeStr turns either its clock time or its sample number into text. save writes one
 * comma-separated line per sample and a closing movement-count line, and keeps the written file
 * for getSavedFile.
 */
package com.taltavel.view;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Collects the fetal heart samples of a listening session (one every 500 ms) and the fetal
 * movements counted by the user; {@link #save()} writes them to a file.
 */
public class Listener {

    /** One sample: heart rate (bpm), toco and movement waves, the status bits, and its time. */
    public static class TimeData {
        public int heartRate;
        public int tocoWave;
        public int afmWave;
        public int status1;
        public int status2;
        public int beatZd;
        /** The sample's number in the session (500 ms steps). */
        public int count;
        /** The clock time, HHmmss (e.g. 101530), when known. */
        public long time;

        public TimeData() {
        }

        public TimeData(int heartRate, int tocoWave, int afmWave, int status1, int status2, int beatZd) {
            this.heartRate = heartRate;
            this.tocoWave = tocoWave;
            this.afmWave = afmWave;
            this.status1 = status1;
            this.status2 = status2;
            this.beatZd = beatZd;
        }

        /** "HH:mm:ss" of the clock time, or "mm:ss" into the session when there is none. */
        public String getTimeStr() {
            if (time > 0) {
                // Zero-padding to six digits keeps the slicing right for morning times: 93005
                // becomes "093005" and prints 09:30:05.
                String s = String.format(Locale.US, "%06d", time);
                return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6);
            }
            // Two samples make one second: count 245 gives 122 s, printed 02:02.
            int seconds = count / 2;
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
    }

    public final LinkedList<TimeData> dataList = new LinkedList<>();
    /** Fetal movements counted by the user. */
    public int beatTimes;
    private File savedFile;

    public void addBeat(TimeData data) {
        synchronized (dataList) {
            dataList.add(data);
        }
    }

    /** The file the last save wrote, or null. */
    public File getSavedFile() {
        return savedFile;
    }

    /**
     * Writes the session (count, heart rate, toco, movement per line, then the movement count) to
     * fhr_&lt;time&gt;.txt in the external storage's documents folder; nothing when it is empty.
     */
    public void save() {
        synchronized (dataList) {
            // An empty session leaves savedFile unchanged, so getSavedFile can still return the
            // file of an earlier save.
            if (dataList.isEmpty()) {
                return;
            }
            // It is cleared before writing, so a failed save never reports the previous file.
            savedFile = null;
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e("Listener", "cannot create " + dir);
                return;
            }
            // The millisecond timestamp in the name keeps one save from overwriting another.
            File file = new File(dir, "fhr_" + System.currentTimeMillis() + ".txt");
            try (FileWriter out = new FileWriter(file)) {
                for (TimeData d : dataList) {
                    out.write(d.count + "," + d.heartRate + "," + d.tocoWave + "," + d.afmWave + "\n");
                }
                out.write("fm," + beatTimes + "\n");
                // It is set after every line is written. If closing the writer then fails, the
                // catch clears it again.
                savedFile = file;
            } catch (IOException e) {
                savedFile = null;
                Log.e("Listener", "save", e);
            }
        }
    }
}
