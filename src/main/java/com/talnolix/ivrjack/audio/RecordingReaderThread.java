/*
 * Runs the owning QueueAudioReader's readLoop on its own thread until that loop returns.
 */
package com.talnolix.ivrjack.audio;

class RecordingReaderThread extends Thread {
    final QueueAudioReader owner;

    RecordingReaderThread(QueueAudioReader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.readLoop();
    }
}
