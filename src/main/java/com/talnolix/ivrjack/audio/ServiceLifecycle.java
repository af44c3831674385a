/*
 * Keeps an AudioService reference; onOpen and onClose are hooks with empty bodies.
 */
package com.talnolix.ivrjack.audio;

public class ServiceLifecycle {

    private AudioService service;

    public ServiceLifecycle(final AudioService service) {
        this.service = service;
    }

    public void onOpen() {
        // do nothing
    }

    public void onClose() {
        // do nothing
    }
}
