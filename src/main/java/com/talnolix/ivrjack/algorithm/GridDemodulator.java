package com.talnolix.ivrjack.algorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * Demodulates 73-sample symbols on a fixed grid from the start of the capture: it counts the sign
 * changes in each symbol window, about 12 for the high tone and 6 for the low. A single stray
 * crossing moves no symbol boundary here, unlike in the cycle runs of SignalDemodulator.
 */
public class GridDemodulator extends SignalDemodulator {

    public GridDemodulator() {
        super(73);
    }

    @Override
    public List demodulate(short[] samples) {
        List symbols = new ArrayList();
        boolean preamble = true;
        for (int at = 0; at + symbolLength <= samples.length; at += symbolLength) {
            int changes = 0;
            for (int i = at + 1; i < at + symbolLength; ++i) {
                if ((samples[i] > 0) != (samples[i - 1] > 0)) {
                    ++changes;
                }
            }
            // Under half the changes of the low tone: the signal has ended.
            if (changes * LOW_CYCLE < symbolLength) {
                break;
            }
            // The midpoint between 2 * symbolLength / HIGH_CYCLE and 2 * symbolLength / LOW_CYCLE.
            boolean high = changes * HIGH_CYCLE * LOW_CYCLE > symbolLength * (HIGH_CYCLE + LOW_CYCLE);
            if (preamble && high) {
                continue;
            }
            preamble = false;
            symbols.add(high);
        }
        return frames(symbols);
    }
}
