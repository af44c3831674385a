package com.talnolix.ivrjack.audio;

import com.talnolix.ivrjack.algorithm.BitUtils;
import com.talnolix.ivrjack.algorithm.SampleBuffer;
import com.talnolix.ivrjack.log.Logger;

/**
 * Encodes bytes as audio using two tones: sineTable is one cycle per 24 samples and fastSineTable is
 * two cycles. Every symbol is 3 × 24 + 1 = 73 samples, so the 11-symbol preamble is 803 samples
 * and each byte is another 803.
 */
public class WaveEncoder implements Encoder {

    protected static final int preambleLength = 11;
    protected static final short[] sineTable = new short[]{
            0, 8480, 16383, 23169, 28377, 31650,
            32767, 31650, 28377, 23169, 16383, 8480,
            0, -8480, -16383, -23169, -28377, -31650,
            -32767, -31650, -28377, -23169, -16383, -8480};
    protected static final short[] fastSineTable = new short[]{
            0, 16383, 28377, 32767, 28377, 16383,
            0, -16383, -28377, -32767, -28377, -16383,
            0, 16383, 28377, 32767, 28377, 16383,
            0, -16383, -28377, -32767, -28377, -16383};
    private static final Logger logger = Logger.getLogger("encoder");
    protected SampleBuffer buffer = new SampleBuffer(65536);

    public static void main(String[] args) {
    }

    @Override
    public String getName() {
        return "3v6";
    }

    protected void writeSymbol(boolean value) {
        // Three copies of the table are written, then one zero sample separates this symbol from
        // the next.
        buffer.append(value ? fastSineTable : sineTable);
        buffer.append(value ? fastSineTable : sineTable);
        buffer.append(value ? fastSineTable : sineTable);
        buffer.append((short) 0);
    }

    public short[] encode(byte[] data) {
        return encode(data, 0, data.length);
    }

    @Override
    public short[] encode(byte[] data, int offset, int count) {
        logger.debug("---> : " + BitUtils.toHex(data, offset, count, " "));
        // The shared buffer is reused, so a call must finish before the next one starts.
        buffer.clear();
        // A run of high-tone symbols comes before the data.
        for (int i = 0; i < preambleLength; i++) {
            writeSymbol(true);
        }
        // each byte: start symbol, 8 data bits (LSB first), two stop symbols
        for (int i = 0; i < count; i++) {
            writeSymbol(false);
            for (int j = 0; j < 8; j++) {
                writeSymbol((data[i + offset] >> j & 0x01) == 0x01);
            }
            writeSymbol(true);
            writeSymbol(true);
        }
        return buffer.toArray();
    }
}
