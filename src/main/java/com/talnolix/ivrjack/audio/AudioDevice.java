package com.talnolix.ivrjack.audio;

/**
 * 音频设备
 */
public interface AudioDevice {
    /**
     * 打开音频设备
     */
    void open();

    /**
     * 检测设备
     *
     * @throws AudioCodeException 检测设备时可能会遇到的异常
     */
    void detect() throws AudioCodeException;

    /**
     * 关闭设备
     */
    void close();
}
