package com.vise.baseble.callback.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

/**
 * Stand-in for ViseBle's scan callback: one scan through Android's Bluetooth LE scanner, which
 * collects every device reported and, when the scan time is up (or the scan fails), stops and
 * hands them to the listener.
 */
public class ScanCallback extends android.bluetooth.le.ScanCallback implements Runnable {
    private final IScanCallback scanCallback;
    private final BluetoothLeDeviceStore store = new BluetoothLeDeviceStore();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner scanner;

    public ScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Starts a scan of timeoutMs; with no scanner (Bluetooth off) it finishes at once, empty. */
    public void scan(BluetoothLeScanner scanner, int timeoutMs) {
        stop();
        store.clear();
        this.scanner = scanner;
        if (scanner == null) {
            handler.post(this);
            return;
        }
        scanner.startScan(this);
        handler.postDelayed(this, timeoutMs);
    }

    /** Ends the scan without telling the listener. */
    public void stop() {
        handler.removeCallbacks(this);
        if (scanner != null) scanner.stopScan(this);
        scanner = null;
    }

    /** The scan time is up. */
    @Override
    public void run() {
        stop();
        scanCallback.onScanFinish(store);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        store.addDevice(new BluetoothLeDevice(result.getDevice()));
    }

    @Override
    public void onScanFailed(int errorCode) {
        run();
    }
}
