/*
 * Runs the owning SyncAudioWriter's runLoop on its own thread until that loop returns.
 */
package com.talnolix.ivrjack.audio;

class SyncWriterThread extends Thread {
    final SyncAudioWriter owner;

    SyncWriterThread(SyncAudioWriter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runLoop();
    }
}
