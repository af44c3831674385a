/*
 * Chained setters store settings; only the scan timeout has a getter here, unlike ViseBle's
 * config, which exposes the others too.
 */
package com.vise.baseble;

/**
 * Stand-in for ViseBle's settings (times in milliseconds); each setter returns the config for chaining.
 */
public class BleConfig {
    private int scanTimeout, connectTimeout, operateTimeout, connectRetryCount, connectRetryInterval,
            operateRetryCount, operateRetryInterval, maxConnectCount;

    public BleConfig setScanTimeout(int scanTimeout) { this.scanTimeout = scanTimeout; return this; }
    public BleConfig setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; return this; }
    public BleConfig setOperateTimeout(int operateTimeout) { this.operateTimeout = operateTimeout; return this; }
    public BleConfig setConnectRetryCount(int count) { this.connectRetryCount = count; return this; }
    public BleConfig setConnectRetryInterval(int interval) { this.connectRetryInterval = interval; return this; }
    public BleConfig setOperateRetryCount(int count) { this.operateRetryCount = count; return this; }
    public BleConfig setOperateRetryInterval(int interval) { this.operateRetryInterval = interval; return this; }
    public BleConfig setMaxConnectCount(int count) { this.maxConnectCount = count; return this; }

    public int getScanTimeout() { return scanTimeout; }
}
