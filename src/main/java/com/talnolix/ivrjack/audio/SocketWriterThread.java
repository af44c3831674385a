/*
 * Handler thread that serializes socket writes. send and sendShorts post tasks to its looper, and
 * each task connects, writes and disconnects, so every post uses a fresh connection. start must
 * run before any send, since it creates the handler. setHost changes the target for later
 * connections only. quit closes any open connection and stops the looper.
 */
package com.talnolix.ivrjack.audio;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketWriterThread extends HandlerThread {
    private Socket socket;
    private OutputStream stream;

    private static final int PORT = 20001;
    private String host = "192.168.28.237";
    private Handler handler;

    public SocketWriterThread() {
        super("socket");
    }

    private void connect() throws IOException {
        if (socket == null) {
            socket = new Socket();
            // Waits at most 5000 ms to connect, and reads time out after the same 5000 ms.
            socket.connect(new InetSocketAddress(host, PORT), 5000);
            socket.setSoTimeout(5000);
            stream = socket.getOutputStream();
        }
    }

    /**
     * Synchronized with write, so a quit from another thread cannot close the socket in the middle
     * of a write.
     */
    private synchronized void disconnect() {
        try {
            if (socket != null)
                socket.close();
            if (stream != null)
                stream.close();
        } catch (IOException e) {
        } finally {
            socket = null;
            stream = null;
        }
    }

    final synchronized void write(byte[] data, int start, int length) {
        try {
            connect();
            // Any IOException from connect or write is printed and dropped; the data is not
            // retried.
            stream.write(data, start, length);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        } finally {
            // Always disconnects, so the next write starts with socket null and connects again.
            disconnect();
        }
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void send(byte[] data, int start, int length) {
        handler.post(new SocketWriteRangeTask(this, data, start, length));
    }

    public void sendShorts(short[] samples, int start, int length) {
        byte[] data = new byte[length * 2];
        for (int i = 0; i < length; ++i) {
            // Same packing as AudioSocketSender: high byte first, two bytes per sample.
            data[i * 2 + 0] = (byte) (samples[i + start] >>> 8);
            data[i * 2 + 1] = (byte) samples[i + start];
        }
        handler.post(new SocketWriteTask(this, data));
    }

    @Override
    public boolean quit() {
        // The looper stops without running tasks still queued, so unsent data is dropped.
        disconnect();
        return super.quit();
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until the new thread has prepared its looper, so handler is usable as
        // soon as start returns.
        handler = new Handler(getLooper());
    }
}
