package com.talnolix.ivrjack.algorithm;

/**
 * A demodulator that SignalDecoder keeps at the head of its list once it is there: a later winner
 * takes second place instead.
 */
public abstract class PrimaryDemodulator extends SignalDemodulator {

    protected PrimaryDemodulator(int symbolLength) {
        super(symbolLength);
    }
}
