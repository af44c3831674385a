package com.talnolix.ivrjack.algorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one detected capture into frames of symbols for SignalDecoder: each frame is a list of
 * Boolean, true for the high tone, in time order, starting at the first start symbol.
 * <p>
 * The reader answers with the two tones the phone sends (WaveEncoder): the high tone is one cycle
 * per 12 samples, the low tone one cycle per 24, every symbol lasts symbolLength samples, and a
 * run of high symbols comes before the first byte. This demodulator measures each cycle between
 * rising zero crossings, joins cycles of the same tone into runs, and turns each run into as many
 * symbols as fit its length. The leading high run is the preamble and is left out.
 */
public abstract class SignalDemodulator {
    protected static final int HIGH_CYCLE = 12;
    protected static final int LOW_CYCLE = 24;

    protected final int symbolLength;

    protected SignalDemodulator(int symbolLength) {
        this.symbolLength = symbolLength;
    }

    public List demodulate(short[] samples) {
        List symbols = new ArrayList();
        int crossing = -1;
        boolean high = true;
        boolean preamble = true;
        int run = 0;
        for (int i = 0; i < samples.length; ++i) {
            if (samples[i] > 0 && (i == 0 || samples[i - 1] <= 0)) {
                if (crossing >= 0) {
                    int cycle = i - crossing;
                    // A cycle longer than two low cycles is no tone: the signal ended before it.
                    if (cycle > 2 * LOW_CYCLE) {
                        break;
                    }
                    boolean cycleHigh = cycle * 2 < HIGH_CYCLE + LOW_CYCLE;
                    if (cycleHigh != high && run > 0) {
                        addRun(symbols, high, run, preamble);
                        preamble = false;
                        run = 0;
                    }
                    high = cycleHigh;
                    run += cycle;
                }
                crossing = i;
            }
        }
        // The last cycle has no crossing after it and counts as one whole cycle of its tone.
        if (crossing >= 0) {
            run += Math.min(samples.length - crossing, high ? HIGH_CYCLE : LOW_CYCLE);
            addRun(symbols, high, run, preamble);
        }
        return frames(symbols);
    }

    private void addRun(List symbols, boolean high, int run, boolean preamble) {
        if (preamble && high) {
            return;
        }
        int count = (run + symbolLength / 2) / symbolLength;
        for (int i = 0; i < count; ++i) {
            symbols.add(high);
        }
    }

    /**
     * One capture holds one frame; fewer symbols than one byte take are no frame.
     */
    protected List frames(List symbols) {
        List frames = new ArrayList();
        if (symbols.size() >= 11) {
            frames.add(symbols);
        }
        return frames;
    }
}
