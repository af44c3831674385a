/*
 * Thread whose whole body is AudioDeviceService.runCycle; it ends when stop lets that loop break.
 */
package com.talnolix.ivrjack.audio;

class CycleThread extends Thread {
    final AudioDeviceService service;

    CycleThread(AudioDeviceService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        service.runCycle();
    }
}
