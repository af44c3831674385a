/*
 * One-shot thread that opens a TCP connection to a fixed host and port, writes the whole byte
 * array once, and logs the byte count or the failure. The socket is closed in every case, and
 * errors from closing are ignored.
 */
package com.talnolix.ivrjack.audio;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

final class SocketSendTask extends Thread {
    final byte[] data;

    SocketSendTask(byte[] data) {
        super();
        this.data = data;
    }

    @Override
    public void run() {
        Socket socket = null;
        OutputStream stream = null;
        try {
            socket = new Socket();
            // Connect without a timeout argument blocks until the connection succeeds or fails.
            socket.connect(new InetSocketAddress("192.168.28.237", 20001));
            // The timeout applies to reads on the socket, not to the connect above.
            socket.setSoTimeout(5000);
            stream = socket.getOutputStream();
            stream.write(data, 0, data.length);
            AudioSocketSender.LOG.debug("AudioSocket send: " + data.length);

        } catch (IOException e) {
            AudioSocketSender.LOG.warn("AudioSocket send failed: " + e.getMessage());
        } finally {
            // The socket is closed first, which also closes its stream, so the stream close after
            // it has nothing left to do.
            try {
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
            }
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
            }
        }
    }
}
