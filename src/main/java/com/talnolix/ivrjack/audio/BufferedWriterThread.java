/*
 * Runs the owning BufferedAudioWriter's runLoop on its own thread until that loop returns.
 */
package com.talnolix.ivrjack.audio;

class BufferedWriterThread extends Thread {
    final BufferedAudioWriter owner;

    BufferedWriterThread(BufferedAudioWriter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runLoop();
    }
}
