/*
 * Service-based driver for RH04 card operations over the audio jack, used by Rh04Reader. Each
 * operation starts recording, plays an Rh04Frame carrying a command code and payload, and decodes
 * the recorded reply in readReply(). Recording starts before playback so the reply is captured,
 * and endRecording() runs in finally even when a check throws. Argument checks throw -101 before
 * any audio is played. Status words in replies go through checkDeviceStatus().
 */
package com.talnolix.ivrjack.rh04.audio;

import android.content.Context;

import com.talnolix.ivrjack.algorithm.BitUtils;
import com.talnolix.ivrjack.algorithm.GridDemodulator;
import com.talnolix.ivrjack.algorithm.ToneDemodulator;
import com.talnolix.ivrjack.algorithm.WaveDemodulator;
import com.talnolix.ivrjack.audio.AudioCodeException;
import com.talnolix.ivrjack.audio.AudioService;
import com.talnolix.ivrjack.rh04.protocol.Rh04Frame;
import com.talnolix.ivrjack.rh04.protocol.Rh04Response;

public class Rh04Session extends AudioService {

    public Rh04Session(Context context) {
        this(context, 0);
    }

    public Rh04Session(Context context, int flags) {
        super(context, flags, "rh04", "3v6");

        dispatcher.setProtocol(new Rh04Response());
        dispatcher.addDemodulator(new WaveDemodulator());
        dispatcher.addDemodulator(new ToneDemodulator());
        dispatcher.addDemodulator(new GridDemodulator());
    }

    private Rh04Response readReply(int timeoutMS, byte command)
            throws AudioCodeException {
        byte[] wave = readEncoded(timeoutMS);
        Rh04Response response = new Rh04Response();

        int decodeError = response.decode(wave);
        // Unlike Rh04Device, noask is checked before the battery flag, and any reply with command
        // 2 is reported as low battery whatever was requested.
        if (decodeError != 0) {
            throw new AudioCodeException(-303,
                    "communicate failed: " + decodeError);
        }

        if (response.isNoAsk()) {
            throw new AudioCodeException(-203, "reply noask");
        }

        if (response.command == 2) {
            throw new AudioCodeException(-205, "battery low");
        }

        if (response.command != command) {
            throw new AudioCodeException(-302, "wrong cmd: "
                    + response.command + " expect: " + command);
        }

        return response;
    }

    public void setDeviceId(int deviceId) throws AudioCodeException {
        beginRecording();
        try {
            Rh04Frame request = new Rh04Frame((byte) 17);

            byte[] buffer = new byte[4];
            // Big-endian split: 0x12345678 becomes 12 34 56 78, and the byte cast keeps only the
            // low 8 bits of each shift.
            for (int i = 0; i < 4; i++) {
                buffer[i] = (byte) (deviceId >> (24 - i * 8));
            }

            request.setData(buffer);

            playAudio(request.toBytes());
            readReply(defaultTimeoutMs, request.command);
        } finally {
            endRecording();
        }
    }

    /**
     * Sends command 1 and returns the 4-byte big-endian id from the reply; Rh04Reader posts this
     * value as the recognized device id.
     */
    public int configureVolume() throws AudioCodeException {
        int deviceId = 0;

        beginRecording();
        // endTest() in finally pairs with this call. markTestComplete() is reached only after a
        // 4-byte reply has been parsed.
        startTest((byte) 1);
        try {
            Rh04Frame request = new Rh04Frame((byte) 1);

            playAudio(request.toBytes());

            Rh04Response response = readReply(defaultTimeoutMs, request.command);

            if (response.length != 4) {
                throw new AudioCodeException(-302,
                        "invalid len: " + response.length);
            }

            for (int i = 0; i < 4; ++i) {
                deviceId |= (response.data[i] & 0xFF) << (24 - i * 8);
            }

            markTestComplete();

        } finally {
            endTest();
            endRecording();
        }

        return deviceId;
    }

    public void writeBlock(byte block, byte groupSize, byte[] data)
            throws AudioCodeException {
        // Each group is 4 bytes: groupSize 2 needs exactly 8 data bytes, sent as a 10-byte payload
        // of block, groupSize and the 8 bytes.
        if (data.length != groupSize * 4) {
            String message = String.format("invalid data len: expect %d, but %d",
                    groupSize * 4, data.length);
            throw new AudioCodeException(-101, message);
        }

        beginRecording();
        try {
            Rh04Frame request = new Rh04Frame(Rh04Frame.CMD_WRITE_BLOCKS);

            byte[] buffer = new byte[2 + groupSize * 4];
            buffer[0] = block;
            buffer[1] = groupSize;
            System.arraycopy(data, 0, buffer, 2, groupSize * 4);

            request.setData(buffer);

            playAudio(request.toBytes());

            Rh04Response response = readReply(defaultTimeoutMs, request.command);
            // An empty first reply triggers one more read with a 1000 ms timeout. The reply used
            // must then pass the 2-byte length check and the status check.
            if (response.length == 0) {
                response = readReply(1000, request.command);
            }

            checkBufferLength(response.data, 2);
            checkDeviceStatus(response.data);
        } finally {
            endRecording();
        }
    }

    public byte[] readBlock(byte block, byte groupSize) throws AudioCodeException {
        beginRecording();
        try {
            Rh04Frame request = new Rh04Frame(Rh04Frame.CMD_READ_BLOCKS);

            byte[] buffer = new byte[2];
            buffer[0] = block;
            buffer[1] = groupSize;
            request.setData(buffer);
            playAudio(request.toBytes());

            Rh04Response response = readReply(defaultTimeoutMs, request.command);
            // Here the second read waits the default timeout instead of 1000 ms.
            if (response.length == 0) {
                response = readReply(defaultTimeoutMs, request.command);
            }

            // A 2-byte reply is passed to checkDeviceStatus() before the length check. Otherwise
            // the data must hold groupSize * 4 bytes, e.g. 12 for groupSize 3.
            if (response.length == 2) {
                checkDeviceStatus(response.data);
            }

            checkBufferLength(response.data, groupSize * 4);
            return response.data;
        } finally {
            endRecording();
        }
    }

    public void writeSector(int sector, byte[] data) throws AudioCodeException {
        if (data.length != 16) {
            String message = "invalid data length: " + data.length;
            throw new AudioCodeException(-101, message);
        }

        beginRecording();
        try {
            Rh04Frame request = new Rh04Frame(Rh04Frame.CMD_WRITE_BLOCK);

            byte[] buffer = new byte[16 + 1];
            // Only the sector modulo 4 is sent, so sector 6 sends 2. A negative sector keeps its
            // sign: -1 sends 0xFF.
            buffer[0] = (byte) (sector % 4);
            System.arraycopy(data, 0, buffer, 1, 16);

            request.setData(buffer);
            playAudio(request.toBytes());

            Rh04Response response = readReply(defaultTimeoutMs, request.command);
            if (response.length == 0) {
                response = readReply(1000, request.command);
            }

            checkBufferLength(response.data, 2);
            checkDeviceStatus(response.data);
        } finally {
            endRecording();
        }
    }

    public byte[] readSector(byte sector) throws AudioCodeException {
        beginRecording();
        try {
            Rh04Frame request = new Rh04Frame(Rh04Frame.CMD_READ_BLOCK);

            byte[] buffer = new byte[1];
            // Uses the same modulo-4 reduction as writeSector(). The reply must hold 16 bytes.
            buffer[0] = (byte) (sector % 4);
            request.setData(buffer);
            playAudio(request.toBytes());

            Rh04Response response = readReply(defaultTimeoutMs, request.command);
            if (response.length == 0) {
                response = readReply(defaultTimeoutMs, request.command);
            }

            if (response.length == 2) {
                checkDeviceStatus(response.data);
            }

            checkBufferLength(response.data, 16);
            return response.data;
        } finally {
            endRecording();
        }
    }

    public void loadKey(int sector, int mode, byte data[])
            throws AudioCodeException {
        if (mode < 0 || mode > 1) {
            throw new AudioCodeException(-101,
                    "invalid mode: " + mode);
        }

        if (data.length != 6) {
            throw new AudioCodeException(-101,
                    "invalid key length: " + data.length);
        }

        beginRecording();
        try {
            Rh04Frame request = new Rh04Frame((byte) 5);

            // Seven-byte payload: a sector/mode byte, then the 6 key bytes. For example, sector 3
            // with mode 1 gives 0x83, and sector values above 0x7F overlap the mode bit.
            byte[] buffer = new byte[7];
            // bit 7 carries the key mode
            buffer[0] = (byte) (sector | (mode << 7));
            System.arraycopy(data, 0, buffer, 1, 6);
            request.setData(buffer);

            playAudio(request.toBytes());

            // Only one reply is read here, with no second read on an empty reply.
            Rh04Response response = readReply(defaultTimeoutMs, request.command);

            checkBufferLength(response.data, 2);
            checkDeviceStatus(response.data);
        } finally {
            endRecording();
        }
    }

    public byte[] readTag(byte[] type) throws AudioCodeException {
        beginRecording();
        try {
            Rh04Frame request = new Rh04Frame((byte) 3);
            byte[] buffer = new byte[1];
            buffer[0] = (byte) 0x04;
            request.setData(buffer);

            playAudio(request.toBytes());

            Rh04Response response = readReply(defaultTimeoutMs, request.command);
            if (response.length == 0) {
                // An empty first reply triggers a longer second read of up to 6000 ms.
                response = readReply(6000, request.command);
            }

            // An empty or all-zero reply yields null and leaves type untouched. On empty data the
            // loop never runs, so allZero stays true.
            boolean allZero = true;
            for (byte b : response.data) {
                if (b != 0) {
                    allZero = false;
                    break;
                }
            }

            if (allZero) {
                return null;
            }

            System.out.println("tag id: "
                    + BitUtils.bytesToString(response.data, " "));

            // A 4-byte reply is returned whole and type is left untouched. Any other length treats
            // byte 0 as the tag type and the rest as the id: 5 bytes give a type and a 4-byte id,
            // and 1 byte gives an empty id.
            if (response.length == 4)
                return response.data;

            if (type != null)
                type[0] = response.data[0];

            byte[] tagId = new byte[response.length - 1];
            System.arraycopy(response.data, 1, tagId, 0, response.length - 1);
            return tagId;
        } finally {
            endRecording();
        }
    }

}
