/*
 * Opens and closes the audio device as a headset is plugged and unplugged. start launches a
 * CycleThread running runCycle and registers a HeadsetReceiver, which passes each changed plug
 * state to setHeadsetState. setHeadsetState stores the state in pendingState and wakes the cycle.
 * The cycle opens the device and starts a DetectThread when the state turns positive, and closes
 * the device and ends that thread when it returns to 0. stop unregisters the receiver, clears
 * running and joins the cycle, which closes an open device before exiting; running and
 * pendingState are shared under lock.
 */
package com.talnolix.ivrjack.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talnolix.ivrjack.log.Logger;

public class AudioDeviceService {
    static final Logger LOG = Logger.getLogger("AudioDeviceService");

    private Context context;
    private BroadcastReceiver receiver;
    private boolean running;
    private Thread cycleThread;
    private final Object lock = new Object();
    AudioDevice device;
    private static final int STATE_STOPPED = 0;
    private static final int STATE_STARTED = 1;
    private int serviceState = STATE_STOPPED;
    private int pendingState;

    public AudioDeviceService(Context context, AudioDevice device) {
        super();
        this.context = context;
        this.device = device;
        receiver = new HeadsetReceiver(this);
    }

    final void runCycle() {
        LOG.debug("device cycle begin");
        Thread detectThread = null;
        // lastState is the plug state last acted on; a pendingState equal to it causes no action.
        int lastState = STATE_STOPPED;
        while (true) {
            synchronized (lock) {
                if (running) {
                    // If the state changes twice before the cycle wakes, e.g. 1 then 0 starting
                    // from 0, the values match again and nothing happens.
                    if (pendingState != lastState)
                        lastState = pendingState;
                    else {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                        }
                        // continue re-checks running and pendingState after every wake-up,
                        // including interrupts.
                        continue;
                    }
                } else if (lastState != STATE_STOPPED)
                    lastState = STATE_STOPPED;
                else
                    break;
            }
            if (lastState > STATE_STOPPED) {
                device.open();
                detectThread = new DetectThread(this);
                detectThread.start();
            }
            if (lastState == STATE_STOPPED) {
                device.close();
                if (detectThread != null) {
                    try {
                        // The device is closed first; the interrupt ends the detect thread if it
                        // is still in its initial sleep, and join waits so no detect outlives the
                        // close.
                        detectThread.interrupt();
                        detectThread.join();
                        detectThread = null;
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        LOG.debug("device cycle end");
    }

    public synchronized void start() {
        if (serviceState == STATE_STARTED)
            return;

        cycleThread = new CycleThread(this);
        // running must be true before the thread starts, or runCycle would find it false with
        // lastState 0 and exit at once.
        running = true;
        cycleThread.start();
        LOG.debug("service open");

        context.registerReceiver(receiver, new IntentFilter(
                Intent.ACTION_HEADSET_PLUG));

        LOG.debug("register broadcast");
        serviceState = STATE_STARTED;
    }

    public void setHeadsetState(int state) {
        synchronized (lock) {
            // Overwrites any value not yet consumed; notify wakes the cycle thread, the only
            // waiter on lock.
            pendingState = state;
            lock.notify();
        }
    }

    public synchronized void stop() {
        if (serviceState == STATE_STOPPED)
            return;

        // Unregistering first means no new state arrives while the cycle shuts down.
        context.unregisterReceiver(receiver);
        LOG.debug("unregister broadcast");
        synchronized (lock) {
            running = false;
            lock.notify();
        }
        LOG.debug("service close");
        try {
            // Waits for the cycle to close the device; an interrupt ends the wait early, yet the
            // service is still marked stopped.
            cycleThread.join();
        } catch (InterruptedException e) {
        }
        LOG.debug("service close done");
        serviceState = STATE_STOPPED;
    }

    static class HeadsetReceiver extends BroadcastReceiver {
        private int lastState = STATE_STOPPED;
        private AudioDeviceService service;

        public HeadsetReceiver(AudioDeviceService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the extra is absent and is ignored; repeated equal states are dropped, and
            // because lastState starts at 0 an initial unplugged report is never forwarded.
            int state = intent.getIntExtra("state", -1);
            LOG.debug("headset state: " + state);
            if (state >= 0 && lastState != state) {
                service.setHeadsetState(state);
                lastState = state;
            }
        }
    }
}
