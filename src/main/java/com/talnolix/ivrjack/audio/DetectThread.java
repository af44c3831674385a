/*
 * Waits one second after the device is opened, then runs the device's detect once and logs the
 * outcome. An interrupt during the wait ends the thread without detecting.
 */
package com.talnolix.ivrjack.audio;

class DetectThread extends Thread {
    final AudioDeviceService service;

    DetectThread(AudioDeviceService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        try {
            // The interrupt sent by the service's close path lands here if it comes within the
            // first second.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return;
        }

        try {
            service.device.detect();
            AudioDeviceService.LOG.debug("device detect success");
        } catch (AudioCodeException e) {
            AudioDeviceService.LOG.debug("device detect failed: " + e.getMessage());
        }
    }
}
