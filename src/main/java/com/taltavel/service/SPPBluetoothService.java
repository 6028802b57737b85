/*
 * Keeps one RFCOMM link to the base class's Bluetooth device on its own thread. start() spawns a
 * reader that connects, reads the socket in chunks of up to 256 bytes and hands each non-empty
 * chunk to onBytes until stop() is called or the stream ends. stop() sets the stopped flag and
 * closes the socket, and write() sends commands over the same socket from any thread. The socket
 * and the flag are volatile because the reader thread, the caller of stop() and writers all touch
 * them.
 */
package com.taltavel.service;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The classic (SPP) link to a fetal doppler.
 */
public class SPPBluetoothService extends BluetoothBaseService {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public class BluetoothBinder extends Binder {
        public SPPBluetoothService getService() {
            return SPPBluetoothService.this;
        }
    }

    private final IBinder binder = new BluetoothBinder();
    private volatile BluetoothSocket socket;
    private volatile boolean stopped;
    private Thread thread;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public synchronized void start() {
        // Only one reader runs at a time, and there is nothing to connect to without a device, so
        // a second start() while running does nothing.
        if (thread != null || bluetoothDevice == null) {
            return;
        }
        stopped = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "SPPBluetoothService");
        thread.start();
    }

    private void readLoop() {
        try {
            info(bluetoothDevice.getName());
            BluetoothSocket s = bluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            // The socket is published before connect() so that stop() can close it and abort a
            // blocking connect.
            socket = s;
            s.connect();
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[256];
            int count;
            // A read of -1 (end of stream) or the stopped flag ends the loop; a socket closed by
            // stop() makes a blocked read throw, which lands in the catch.
            while (!stopped && (count = in.read(buffer)) >= 0) {
                if (count > 0) {
                    onBytes(buffer, count);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e("SPPBluetoothService", "read", e);
        }
        synchronized (this) {
            // The field is cleared only while it still names this thread, so an old reader ending
            // after stop() and a new start() leaves the newer thread in place.
            if (thread == Thread.currentThread()) {
                thread = null;
            }
        }
        // A loop that ended without stop(), by end of stream or by an error, is reported as a
        // failure; a requested stop is not.
        if (!stopped) {
            onReadFailed();
        }
    }

    @Override
    public synchronized void stop() {
        stopped = true;
        BluetoothSocket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        // Dropping the reference lets start() run again at once, without waiting for the old
        // reader to end.
        thread = null;
    }

    @Override
    protected boolean write(byte[] command) {
        // The volatile field is read once, so a concurrent stop() cannot null it between the check
        // and the use; after stop() the write returns false.
        BluetoothSocket s = socket;
        if (s == null) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(command);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e("SPPBluetoothService", "write", e);
            return false;
        }
    }

    /** The open socket (null before the link is made). */
    public BluetoothSocket getSocket() {
        return socket;
    }
}
