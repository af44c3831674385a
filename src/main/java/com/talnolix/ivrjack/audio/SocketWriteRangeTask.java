/*
 * Runnable posted by SocketWriterThread.send so that data from offset for length bytes is written
 * on the writer's looper thread. The array reference is kept, not copied, so it must not change
 * before the task runs.
 */
package com.talnolix.ivrjack.audio;

class SocketWriteRangeTask implements Runnable {
    final SocketWriterThread owner;
    final byte[] data;
    final int offset;
    final int length;

    SocketWriteRangeTask(SocketWriterThread owner, byte[] data, int offset,
                         int length) {
        super();
        this.owner = owner;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public void run() {
        owner.write(data, offset, length);
    }
}
