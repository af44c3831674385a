package com.talnolix.ivrjack.algorithm;

/**
 * Demodulates replies whose symbols last 24 samples, the symbol length of ToneEncoder ("1v2").
 */
public class ToneDemodulator extends SignalDemodulator {

    public ToneDemodulator() {
        super(24);
    }
}
