/*
 * Dials one device by address over RFCOMM and turns its traffic into Handler messages. connect()
 * starts a thread that runs runConnection(); it opens the socket, reports CONNECTED and then sends
 * every chunk it reads as MESSAGE_READ. send() delivers each message to the connector's own
 * handlers and to the shared app-wide list that PicAppData owns, and it locks that list while
 * copying it. stop() sets the stopped flag, clears the thread field and closes the socket. After
 * that, isCurrentThread() is false for the old thread, so it finishes without sending any more
 * messages.
 */
package com.selverio.bluetoothpic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.selverio.android.common.utils.LogCat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A serial (SPP) link to one measuring device. It reports to its handlers:
 * what 1 a state change (arg1: 0 none, 1 connecting, 2 connected), what 2 bytes read (obj the
 * bytes, arg1 their count), what 3 bytes written, what 5 the connection could not be made, what 6 the connection was lost.
 */
public class BluetoothConnector {

    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_CONNECT_FAILED = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;

    private final String address;
    /**
     * A copy-on-write list, so PicAppData.removeHandler() can remove entries while send() is
     * copying it.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    /** The handlers added app-wide (PicAppData.addHandler); each handler hears a message once. */
    private final List<Handler> sharedHandlers;
    private volatile int state = STATE_NONE;
    private volatile BluetoothSocket socket;
    private volatile boolean stopped;
    /**
     * The thread that is allowed to report. A thread that has been replaced or stopped checks this
     * through isCurrentThread() and stays silent.
     */
    private volatile Thread thread;

    public BluetoothConnector(String address, List<Handler> sharedHandlers) {
        this.address = address;
        this.sharedHandlers = sharedHandlers;
    }

    public String getAddress() {
        return address;
    }

    public List<Handler> getHandlers() {
        return handlers;
    }

    public int getState() {
        return state;
    }

    /** The open socket (null before the connection is made). */
    public BluetoothSocket getSocket() {
        return socket;
    }

    private void setState(int newState) {
        state = newState;
        send(MESSAGE_STATE_CHANGE, newState, -1, null);
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        // A LinkedHashSet drops a handler that is in both lists, so it gets the message once; the
        // connector's own handlers come first.
        Set<Handler> targets = new LinkedHashSet<>(handlers);
        // Locks the same list object that PicAppData.addHandler() and removeHandler() lock.
        synchronized (sharedHandlers) {
            targets.addAll(sharedHandlers);
        }
        for (Handler handler : targets) {
            Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
        }
    }

    /** Opens the link on a thread of its own and reads from it until stopped. */
    public synchronized void connect() {
        // Does nothing while a thread is connecting or connected. After a failure, a loss or
        // stop(), the state is STATE_NONE, so connect() can be called again.
        if (thread != null && state != STATE_NONE) {
            return;
        }
        // Clears the flag a previous stop() set, so the new thread counts as current.
        stopped = false;
        setState(STATE_CONNECTING);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection();
            }
        }, "BluetoothConnector-" + address);
        thread.start();
    }

    private void runConnection() {
        BluetoothSocket s = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Discovery is cancelled before dialling the device.
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // The socket is stored before the blocking connect(), so stop() can close it and make
            // connect() throw.
            socket = s;
            s.connect();
        } catch (IOException | RuntimeException e) {
            LogCat.e("BluetoothConnector", "connect " + address, e);
            closeSocket(s);
            // A failure is reported (state NONE, then what 5 with no state message) only by the
            // current thread, so a connect that stop() interrupted stays silent.
            if (isCurrentThread()) {
                state = STATE_NONE;
                send(MESSAGE_CONNECT_FAILED, -1, -1, null);
            }
            return;
        }
        // stop() or a newer connect() ran while this thread was connecting, so the socket is
        // closed without reporting CONNECTED.
        if (!isCurrentThread()) {
            closeSocket(s);
            return;
        }
        setState(STATE_CONNECTED);
        byte[] buffer = new byte[1024];
        try {
            InputStream in = s.getInputStream();
            // The current thread is checked before each read; a blocked read ends only when the
            // stream closes or stop() closes the socket.
            while (isCurrentThread()) {
                int count = in.read(buffer);
                if (count < 0) {
                    break;
                }
                // Reads of zero bytes send nothing; each non-empty read is copied out because the
                // buffer is reused.
                if (count > 0) {
                    byte[] copy = new byte[count];
                    System.arraycopy(buffer, 0, copy, 0, count);
                    send(MESSAGE_READ, count, -1, copy);
                }
            }
        } catch (IOException e) {
            LogCat.e("BluetoothConnector", "read " + address, e);
        }
        closeSocket(s);
        // A normal end of stream or a read error becomes what 6 (connection lost) only for the
        // current thread; state drops to NONE without a state message.
        if (isCurrentThread()) {
            state = STATE_NONE;
            send(MESSAGE_CONNECTION_LOST, -1, -1, null);
        }
    }

    /** Sends bytes to the device; dropped when not connected. */
    public void writeByte(byte[] bytes) {
        // Writes run on the caller's thread; the socket is read once, and nothing is sent unless
        // the state is CONNECTED.
        BluetoothSocket s = socket;
        if (s == null || state != STATE_CONNECTED) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(bytes);
            out.flush();
            // Written bytes are echoed to all handlers as what 3, with their length in arg1.
            send(MESSAGE_WRITE, bytes.length, -1, bytes);
        } catch (IOException e) {
            LogCat.e("BluetoothConnector", "write " + address, e);
        }
    }

    /** Closes the link; no more messages are sent. */
    public synchronized void stop() {
        // The flag is set before the socket is closed, so the reading thread sees stopped when its
        // read throws and sends nothing.
        stopped = true;
        closeSocket();
        thread = null;
        state = STATE_NONE;
    }

    private boolean isCurrentThread() {
        return !stopped && thread == Thread.currentThread();
    }

    /**
     * Closes the given socket; the overload below closes the stored field. Close errors are
     * ignored in both.
     */
    private void closeSocket(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void closeSocket() {
        BluetoothSocket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
