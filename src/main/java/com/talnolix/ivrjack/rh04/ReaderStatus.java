package com.talnolix.ivrjack.rh04;

/**
 * Posted to ReaderCallback.onStatus. ijsRecognized is followed by onCardId, and ijsPlugout by
 * onPlugOut.
 */
public enum ReaderStatus {
    /** 正在识别读卡器 */
    ijsDetecting,
    /** 识别到读卡器 */
    ijsRecognized,
    /** 未识别到读卡器 */
    ijsUnRecognized,
    /** 读卡器已拔出 */
    ijsPlugout
}
