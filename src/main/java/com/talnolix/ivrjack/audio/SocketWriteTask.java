/*
 * Runnable posted by sendShorts that writes the whole packed array on the writer's looper thread.
 */
package com.talnolix.ivrjack.audio;

class SocketWriteTask implements Runnable {
    final SocketWriterThread owner;
    final byte[] data;

    SocketWriteTask(SocketWriterThread owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.write(data, 0, data.length);
    }
}
