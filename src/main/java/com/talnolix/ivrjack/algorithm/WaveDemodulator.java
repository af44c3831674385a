package com.talnolix.ivrjack.algorithm;

/**
 * Demodulates replies whose symbols last 73 samples, the symbol length of WaveEncoder ("3v6").
 */
public class WaveDemodulator extends SignalDemodulator {

    public WaveDemodulator() {
        super(73);
    }
}
