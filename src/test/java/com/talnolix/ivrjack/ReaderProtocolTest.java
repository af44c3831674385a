/*
 * Checks Rh06Frame encoding, the result codes of Rh06Response.decode() and a WaveEncoder to
 * SignalDecoder round trip, on byte arrays written out in full.
 */
package com.talnolix.ivrjack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnolix.ivrjack.algorithm.WaveDemodulator;
import com.talnolix.ivrjack.audio.SignalDecoder;
import com.talnolix.ivrjack.audio.WaveEncoder;
import com.talnolix.ivrjack.rh06.protocol.Rh06Frame;
import com.talnolix.ivrjack.rh06.protocol.Rh06Response;

import org.junit.Test;

import java.util.Arrays;

/**
 * The reader protocol: request frames, reply checks, and replies as audio.
 */
public class ReaderProtocolTest {

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; ++i) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void requestFrameCarriesHeaderSumAndDataSum() {
        Rh06Frame setId = new Rh06Frame((byte) 0x11);
        setId.setData(bytes(0x12, 0x34, 0x56, 0x78));
        // Command 0x11 plus length 0x05 gives header sum 0x16, and 0x12+0x34+0x56+0x78 = 0x114
        // keeps its low byte 0x14; with no data the length is 0 and no data sum follows.
        assertArrayEquals(bytes(0x11, 0x05, 0x16, 0x12, 0x34, 0x56, 0x78, 0x14), setId.toBytes());
        assertArrayEquals(bytes(0x01, 0x00, 0x01), new Rh06Frame((byte) 0x01).toBytes());
    }

    @Test
    public void replyIsRefusedUnlessItsSumHolds() {
        Rh06Response ok = new Rh06Response();
        // The reply sum covers length, command and data, 0x02+0x05+0x00+0x00 = 0x07; a data byte
        // of 0x01 makes it 0x08, so the next frame gives -4, and one cut before its sum gives -3.
        assertEquals(0, ok.decode(bytes(0x01, 0x02, 0x05, 0x00, 0x00, 0x07)));
        assertEquals(0x05, ok.command);
        assertArrayEquals(bytes(0x00, 0x00), ok.data);

        assertEquals(-4, new Rh06Response().decode(bytes(0x01, 0x02, 0x05, 0x00, 0x01, 0x07)));
        assertEquals(-3, new Rh06Response().decode(bytes(0x01, 0x02, 0x05, 0x00)));

        // a lost status byte is put back
        Rh06Response repaired = new Rh06Response();
        assertEquals(0, repaired.decode(bytes(0x02, 0x05, 0x00, 0x00, 0x07)));
        assertArrayEquals(bytes(0x00, 0x00), repaired.data);

        Rh06Response noAsk = new Rh06Response();
        assertEquals(0, noAsk.decode(bytes(0xFE, 0x00, 0x00)));
        assertTrue(noAsk.isNoAsk());

        Rh06Response empty = new Rh06Response();
        // Length 0 and command 0x03 sum to 0x03, so a reply without data decodes to an empty
        // array.
        assertEquals(0, empty.decode(bytes(0x01, 0x00, 0x03, 0x03)));
        assertEquals(0, empty.data.length);
    }

    @Test
    public void replyAudioDecodesAndAFlippedBitIsRefused() {
        byte[] reply = bytes(0x01, 0x05, 0x03, 0x08, 0x9A, 0x3C, 0x05, 0x71, 0x5C);
        short[] audio = new WaveEncoder().encode(reply);
        // the reader's capture starts at the first loud sample
        short[] capture = Arrays.copyOfRange(audio, 1, audio.length + 200);
        SignalDecoder decoder = new SignalDecoder();
        decoder.setProtocol(new Rh06Response());
        decoder.addDemodulator(new WaveDemodulator());
        assertArrayEquals(reply, decoder.decode(capture));

        // bit 0 of the checksum byte (0x5C) is 0: play the high tone of the preamble instead
        int symbol = (11 + 8 * 11 + 1) * 73;
        // The capture starts one sample after audio, hence symbol - 1; the first 73 samples of
        // audio overwrite that spot, breaking the checksum so decode() gives null.
        System.arraycopy(audio, 0, capture, symbol - 1, 73);
        assertNull(decoder.decode(capture));
    }
}
