/*
 * Int result codes for AudioCodeException: zero for success and negative values, grouped by
 * hundreds, for failures.
 */
package com.talnolix.ivrjack.audio;

public final class ErrorCodes {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_READY = -101;
    public static final int ERROR_DEVICE_NOT_OPEN = -201;
    public static final int ERROR_BUSY = -202;
    public static final int ERROR_IO = -203;
    public static final int ERROR_DEVICE_FAILED = -204;
    public static final int ERROR_UNKNOWN = -205;
    public static final int ERROR_INTERNAL = -206;
    /**
     * AudioService.readEncoded uses ERROR_TIMEOUT for a null read and ERROR_CANCELLED for an empty
     * or undecodable frame.
     */
    public static final int ERROR_TIMEOUT = -301;
    public static final int ERROR_LENGTH = -302;
    public static final int ERROR_CANCELLED = -303;
}
