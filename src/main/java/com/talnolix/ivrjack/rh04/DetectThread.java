/*
 * Thread that runs the owning reader's detection sequence, started by HeadsetReceiver on plug-in.
 */
package com.talnolix.ivrjack.rh04;

class DetectThread extends Thread {

    final Rh04Reader.HeadsetReceiver reader;

    DetectThread(Rh04Reader.HeadsetReceiver reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.reader.runDetection();
    }
}
