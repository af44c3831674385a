package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for ViseBle's device: one device a scan found.
 */
public class BluetoothLeDevice {
    private final BluetoothDevice device;

    public BluetoothLeDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
