/*
 * Public entry point for an RH04 card reader attached through the headset jack. A headset-plug
 * broadcast receiver starts a detection thread on plug-in and a plug-out thread on removal. Those
 * threads drive the Rh04Session and post ReaderStatus messages to a Handler, which forwards them
 * to the ReaderCallback. The card operations wrap session calls, returning 0 on success or the
 * AudioCodeException code on failure.
 */
package com.talnolix.ivrjack.rh04;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talnolix.ivrjack.audio.AudioCodeException;
import com.talnolix.ivrjack.rh04.audio.Rh04Session;

public class Rh04Reader {

    private BroadcastReceiver headsetReceiver;
    private Rh04Session device;
    private Context context;
    private Handler handler;

    public Rh04Reader(Context context, ReaderCallback callback) {
        this(context, callback, 0);
    }

    /**
     * The implicit default Handler constructor binds to the calling thread's Looper, so construct
     * the reader on a thread that has one; callbacks then run on that thread.
     */
    public Rh04Reader(Context context, ReaderCallback callback, int flags) {
        device = new Rh04Session(context, flags);

        this.context = context;
        this.handler = new CallbackHandler(callback);
        this.headsetReceiver = new HeadsetReceiver(this);
    }

    final void runDetection() {
        System.out.println("open service");

        device.open();

        // About one second of 100 ms waits follows opening. If the session closes meanwhile,
        // detection stops with no further status. An interrupt ends the wait early and moves on to
        // identification.
        handler.obtainMessage(0, ReaderStatus.ijsDetecting).sendToTarget();
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }

            if (!device.isOpen()) {
                return;
            }
        }

        int attempt;
        // Up to three identification attempts. Success posts the 32-bit id in arg1 and breaks with
        // attempt below 3, so only three failures reach the unrecognized report. If the session
        // closes mid-attempt, detection ends silently.
        for (attempt = 0; attempt < 3; attempt++) {
            try {
                int deviceId = device.configureVolume();
                handler.obtainMessage(0, deviceId, 0, ReaderStatus.ijsRecognized).sendToTarget();
                break;
            } catch (AudioCodeException e) {
                Log.e("ivrjack", e.getMessage());

                if (!device.isOpen()) {
                    return;
                }
            }
        }

        if (attempt == 3) {
            handler.obtainMessage(0, ReaderStatus.ijsUnRecognized).sendToTarget();
        }
    }

    final void handlePlugOut() {
        System.out.println("close service");

        device.close();

        handler.obtainMessage(0, ReaderStatus.ijsPlugout).sendToTarget();
    }

    public static class ByteResult {
        public byte[] data;
    }

    public static class TagResult {
        public byte[] data;
        public byte firstByte;
    }

    public int readBlock(byte block, byte groupSize, ByteResult result) {
        int error;
        // -101 is returned before any audio exchange when there is no holder for the data.
        if (result == null)
            return -101;

        try {
            result.data = device.readBlock(block, groupSize);
            error = 0;
        } catch (AudioCodeException e) {
            error = e.getCode();
        }

        return error;
    }

    public int writeBlock(byte block, byte groupSize, byte[] data) {
        int error;
        try {
            device.writeBlock(block, groupSize, data);
            error = 0;
        } catch (AudioCodeException e) {
            error = e.getCode();
        }

        return error;
    }

    public int readSector(byte sector, ByteResult result) {
        int error;
        if (result == null)
            return -101;

        try {
            result.data = device.readSector(sector);
            error = 0;
        } catch (AudioCodeException e) {
            error = e.getCode();
        }

        return error;
    }

    public int writeSector(byte sector, byte[] data) {
        int error;
        try {
            device.writeSector(sector, data);
            error = 0;
        } catch (AudioCodeException e) {
            error = e.getCode();
        }

        return error;
    }

    public int loadKey(byte block, byte mode, byte[] data) {
        int error;
        try {
            device.loadKey(block, mode, data);
            error = 0;
        } catch (AudioCodeException e) {
            error = e.getCode();
        }

        return error;
    }

    public int readTag(TagResult result) {
        int error;
        if (result == null)
            return -101;

        try {
            byte[] type = new byte[1];
            // type stays 0 when the session returns a 4-byte id, or null for an all-zero reply. In
            // that case firstByte is 0, and data may be null even though 0 is returned.
            result.data = device.readTag(type);
            result.firstByte = type[0];
            error = 0;
        } catch (AudioCodeException e) {
            error = e.getCode();
        }

        return error;
    }

    public boolean isPresent() {
        return device.submitTestConfig();
    }

    public void registerHeadsetReceiver() {
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current plug
        // state at once and can start detection immediately.
        context.registerReceiver(headsetReceiver,
                new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void unregisterHeadsetReceiver() {
        device.close();
        context.unregisterReceiver(headsetReceiver);
    }

    static class HeadsetReceiver extends BroadcastReceiver {
        Rh04Reader reader;

        public HeadsetReceiver(Rh04Reader reader) {
            this.reader = reader;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1 and starts neither thread. The work runs on new threads
            // because onReceive runs on the main thread, and detection sleeps and blocks on audio.
            int state = intent.getIntExtra("state", -1);
            if (state > 0) {
                new DetectThread(this).start();
            }

            if (state == 0) {
                new PlugOutThread(this).start();
            }
        }
    }

    private static class CallbackHandler extends Handler {
        ReaderCallback callback;

        CallbackHandler(ReaderCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0)
                return;

            // onStatus always runs first. ijsRecognized then reports arg1 as eight upper-case hex
            // digits, e.g. 0x12AB becomes 000012AB, and ijsPlugout is followed by onPlugOut.
            ReaderStatus status = (ReaderStatus) msg.obj;
            callback.onStatus(status);

            if (status == ReaderStatus.ijsRecognized) {
                int cardId = msg.arg1;
                callback.onCardId(String.format("%08X", cardId));
            }

            if (status == ReaderStatus.ijsPlugout) {
                callback.onPlugOut();
            }
        }
    }

}
