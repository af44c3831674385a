package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDeviceStore;

/**
 * Stand-in for ViseBle's scan listener: told once a scan is over, with the devices it found.
 */
public interface IScanCallback {
    void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore);
}
