/*
 * Listens as a Bluetooth server and passes the bytes of one incoming connection to a handler.
 * start() first calls stop(), then spawns a thread that runs listen(), which accepts one client
 * and reads from it until the stream ends. write() sends bytes from the caller's thread. stop()
 * closes the sockets and clears the thread field, so the stopped listener's ending goes
 * unreported. The state field is volatile so getState() and write() see changes made on the
 * listener thread.
 */
package com.selverio.bluetoothpic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.selverio.android.common.utils.LogCat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Waits for a device to connect to this phone over SPP and exchanges bytes with it. Its handler
 * hears: what 1 a state change (arg1: 0 none, 1 listening, 2 connecting, 3 connected), what 2
 * bytes read (obj, arg1 count), what 3 bytes written, what 5 a lost connection.
 */
public class BluetoothChatService {

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Handler handler;
    /**
     * Changed by setState() on the listener thread and set directly to STATE_NONE by stop(); in
     * the second case no state message is sent.
     */
    private volatile int state = STATE_NONE;
    private volatile BluetoothServerSocket serverSocket;
    private volatile BluetoothSocket socket;
    /**
     * Names the one listener allowed to report a lost connection; stop() and start() replace it,
     * which silences the older thread.
     */
    private Thread thread;

    public BluetoothChatService(Handler handler) {
        this.handler = handler;
    }

    public int getState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        // arg2 is always -1; the handler reads the new state from arg1.
        handler.obtainMessage(1, newState, -1).sendToTarget();
    }

    /** Starts listening for a device. */
    public synchronized void start() {
        // Closing the previous server and client sockets first makes any older accept() or read()
        // throw, and clearing the thread field keeps that older listener from reporting.
        stop();
        // LISTEN is announced before the thread starts, so the handler hears it before CONNECTED.
        setState(STATE_LISTEN);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "BluetoothChatService");
        thread.start();
    }

    private void listen() {
        try {
            // The service record uses the same UUID that BluetoothConnector dials.
            serverSocket = BluetoothAdapter.getDefaultAdapter()
                    .listenUsingRfcommWithServiceRecord("jkjc", BluetoothConnector.SPP_UUID);
            // Blocks until a client connects, or throws when stop() closes the server socket.
            BluetoothSocket s = serverSocket.accept();
            // The server socket is closed right after the first accept, so only one client is
            // served per start().
            serverSocket.close();
            socket = s;
            setState(STATE_CONNECTED);
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            // read() returns -1 at end of stream, which ends the loop; a closed socket throws
            // instead, and the catch below handles it.
            while ((count = in.read(buffer)) >= 0) {
                // The buffer is reused on the next read, so each message carries its own copy of
                // exactly count bytes.
                byte[] copy = new byte[count];
                System.arraycopy(buffer, 0, copy, 0, count);
                handler.obtainMessage(2, count, -1, copy).sendToTarget();
            }
        } catch (IOException | RuntimeException e) {
            LogCat.e("BluetoothChatService", "listen", e);
        }
        synchronized (this) {
            // Only the listener started last, and only if stop() has not run since, reports the
            // loss (what 5) and then returns to STATE_NONE.
            if (state != STATE_NONE && thread == Thread.currentThread()) {
                handler.obtainMessage(5).sendToTarget();
                setState(STATE_NONE);
            }
        }
    }

    /** Sends bytes to the connected device. */
    public void write(byte[] bytes) {
        // The socket is read once into a local, so a stop() running at the same time cannot null
        // it between the check and the write.
        BluetoothSocket s = socket;
        if (s == null || state != STATE_CONNECTED) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(bytes);
            // Written bytes are echoed to the handler as what 3, with their length in arg1.
            handler.obtainMessage(3, bytes.length, -1, bytes).sendToTarget();
        } catch (IOException e) {
            LogCat.e("BluetoothChatService", "write", e);
        }
    }

    /**
     * Synchronized with start() and the end of listen(), so the state and thread checks there see
     * a finished stop.
     */
    public synchronized void stop() {
        state = STATE_NONE;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        serverSocket = null;
        socket = null;
        thread = null;
    }
}
