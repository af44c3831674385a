/*
 * Thread that closes the owning reader's session and reports plug-out, started by HeadsetReceiver.
 */
package com.talnolix.ivrjack.rh04;

class PlugOutThread extends Thread {

    final Rh04Reader.HeadsetReceiver reader;

    PlugOutThread(Rh04Reader.HeadsetReceiver reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.reader.handlePlugOut();
    }

}
