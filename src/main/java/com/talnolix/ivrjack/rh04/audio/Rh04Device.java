/*
 * Locked audio driver for the RH04 frame protocol that checks device presence by reading its
 * 32-bit id. detect() probes with readDeviceId(). Each exchange writes a request frame and hands
 * the recorded reply to readReply(), which decodes it and turns protocol problems into
 * AudioCodeException codes.
 */
package com.talnolix.ivrjack.rh04.audio;

import com.talnolix.ivrjack.algorithm.ToneDemodulator;
import com.talnolix.ivrjack.algorithm.WaveDemodulator;
import com.talnolix.ivrjack.audio.AudioCodeException;
import com.talnolix.ivrjack.audio.LockedAudioDevice;
import com.talnolix.ivrjack.audio.SignalDecoder;
import com.talnolix.ivrjack.audio.WaveEncoder;
import com.talnolix.ivrjack.rh04.protocol.Rh04Frame;
import com.talnolix.ivrjack.rh04.protocol.Rh04Response;

/**
 * Locked variant. Each exchange is bracketed by lock()/unlock(), and replies pass through the
 * WaveDemodulator and ToneDemodulator.
 */
public class Rh04Device extends LockedAudioDevice {

    public Rh04Device() {
        super(new WaveEncoder(), new SignalDecoder());
        ((SignalDecoder)decoder).setProtocol(new Rh04Response());
        ((SignalDecoder)decoder).addDemodulator(new WaveDemodulator());
        ((SignalDecoder)decoder).addDemodulator(new ToneDemodulator());
    }

    private Rh04Response readReply(int timeoutMS, byte command)
            throws AudioCodeException {
        byte[] wave = read(timeoutMS);
        Rh04Response response = new Rh04Response();

        int decodeError = response.decode(wave);
        // Checks run in this order: decode failure gives -303, an unexpected command 2 gives -205,
        // any other command mismatch gives -302, and noask gives -203.
        if (decodeError != 0) {
            throw new AudioCodeException(-303,
                    "communicate failed: " + decodeError);
        }

        // command 2 signals low battery unless it was the one requested
        if (response.command == 2 && command != 2) {
            throw new AudioCodeException(-205,
                    "device battery low");
        }

        if (response.command != command) {
            throw new AudioCodeException(-302,
                    String.format("error cmd: %02X, expected cmd: %02X",
                    response.command, command));
        }

        if (response.isNoAsk()) {
            throw new AudioCodeException(-203,
                    "device noask");
        }

        return response;
    }

    @Override
    public void detect() throws AudioCodeException {
        // Two tolerant attempts come first: -206 and -201 abort at once, and other errors are
        // logged. A third attempt follows whose exception reaches the caller, so there are at most
        // three probes.
        for (int i = 0; i < 2; i++) {
            try {
                readDeviceId(); // use read device id to test whether device present.
                return;
            } catch (AudioCodeException e) {
                if (e.getCode() == -206) {
                    throw e;
                }

                if (e.getCode() == -201) {
                    throw e;
                }

                LOG.error(e.getMessage());
            }
        }

        // last attempt, errors propagate to the caller
        readDeviceId();
    }

    public int readDeviceId() throws AudioCodeException {
        int deviceId = 0;

        lock();
        try {
            Rh04Frame request = new Rh04Frame((byte) 1);

            write(request.toBytes());
            Rh04Response response = readReply(2000, request.command);

            if (response.length != 4) {
                throw new AudioCodeException(-302,
                        "invalid len: " + response.length);
            }

            for (int i = 0; i < 4; ++i) {
                // Big-endian assembly: bytes 12 34 56 78 give 0x12345678. The & 0xFF keeps a byte
                // such as 0x80 from sign-extending into the higher bits.
                deviceId |= (response.data[i] & 0xFF) << (24 - i * 8);
            }

            System.out.println(String.format("device id: %08X", deviceId));
        } finally {
            unlock();
        }

        return deviceId;
    }

}
