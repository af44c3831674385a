/*
 * Runs the owning NotifyAudioReader's readLoop on its own thread until that loop returns.
 */
package com.talnolix.ivrjack.audio;

class NotifyReaderThread extends Thread {
    final NotifyAudioReader owner;

    NotifyReaderThread(NotifyAudioReader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.readLoop();
    }
}
