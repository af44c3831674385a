package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.vise.baseble.callback.scan.ScanCallback;

/**
 * Stand-in for the ViseBle Bluetooth LE library, which no registry serves: the configuration, the
 * initialisation and the scan that the app calls, handing on to Android's Bluetooth LE scanner.
 */
public class ViseBle {
    private static final ViseBle INSTANCE = new ViseBle();
    private static final BleConfig CONFIG = new BleConfig();
    private Context context;

    public static BleConfig config() {
        return CONFIG;
    }

    public static ViseBle getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Scans for the configured scan time; the callback hands on what was found. */
    public void startScan(ScanCallback scanCallback) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        scanCallback.scan(adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner(),
                CONFIG.getScanTimeout());
    }

    public void stopScan(ScanCallback scanCallback) {
        scanCallback.stop();
    }
}
