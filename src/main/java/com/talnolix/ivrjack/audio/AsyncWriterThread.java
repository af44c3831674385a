/*
 * Runs the owning AsyncAudioWriter's drainLoop on its own thread until that loop returns.
 */
package com.talnolix.ivrjack.audio;

class AsyncWriterThread extends Thread {
    final AsyncAudioWriter owner;

    AsyncWriterThread(AsyncAudioWriter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.drainLoop();
    }
}
