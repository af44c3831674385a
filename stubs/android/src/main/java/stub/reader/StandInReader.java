package stub.reader;

import java.util.Arrays;

/**
 * Stand-in for the hardware audio-jack RFID reader (a device, not available here), with a tag of its
 * own in its field. It hears what the phone plays into the jack, decodes the request and answers
 * into what the phone records, as the reader does.
 * <p>
 * Audio both ways, 44100 Hz mono 16-bit: symbols of 73 samples (three 24-sample periods of a tone,
 * then one silent sample), two cycles per period for a 1, one for a 0; eleven 1 symbols lead, then
 * each byte is a 0 start symbol, 8 bits least significant first and two 1 stop symbols.
 * Request: [cmd, n+1, cmd+n+1, data x n, sum(data)], or [cmd, 0, cmd] without data.
 * Reply: [0x01, len, cmd, data x len, sum(len, cmd, data)]; sums are 8-bit. A request that does not
 * add up gets no answer.
 * <p>
 * The tag: a card type, a UID and 64 blocks of 16 bytes in sectors of 4 blocks, each sector opened
 * by key A or B (both FF x 6); block requests address the 4 blocks of the sector last opened. Pages
 * are the same memory in 4-byte units and need no key. Without a tag, a UID request is answered
 * with an empty acknowledgement and, after the search, an empty result.
 */
public class StandInReader {
    private static final int SYMBOL = 73;
    private static final int PERIOD = 24;
    private static final int AMPLITUDE = 20000;
    private static final byte[] DEFAULT_KEY = {-1, -1, -1, -1, -1, -1};
    private static final byte[] OK = {0, 0};
    private static final byte[] FAILED = {0, 1};

    private int readerId;
    private final byte cardType;
    private final byte[] uid;
    private final byte[] memory = new byte[64 * 16];
    private int openSector = -1;

    private short[] heard = new short[4096];
    private int heardSize;
    private int quiet;
    private short[] reply = new short[0];
    private int replyAt;

    /**
     * @param uid the tag in the field, or null for none
     */
    public StandInReader(int readerId, byte cardType, byte[] uid) {
        this.readerId = readerId;
        this.cardType = cardType;
        this.uid = uid;
    }

    /**
     * What the phone plays into the jack. A burst ends at 512 silent samples; then it is answered.
     */
    public synchronized void play(short[] samples, int offset, int count) {
        for (int i = offset; i < offset + count; ++i) {
            if (samples[i] == 0 && heardSize == 0) {
                continue;
            }
            if (heardSize == heard.length) {
                heard = Arrays.copyOf(heard, heard.length * 2);
            }
            heard[heardSize++] = samples[i];
            quiet = samples[i] == 0 ? quiet + 1 : 0;
            if (quiet >= 512) {
                byte[] request = decode(heard, heardSize - quiet);
                heardSize = 0;
                quiet = 0;
                if (request != null) {
                    answer(request);
                }
            }
        }
    }

    /**
     * What the phone records: the pending reply, then silence. Returns false when it was all silence.
     */
    public synchronized boolean record(short[] out, int offset, int count) {
        int n = Math.min(count, reply.length - replyAt);
        System.arraycopy(reply, replyAt, out, offset, n);
        Arrays.fill(out, offset + n, offset + count, (short) 0);
        replyAt += n;
        return n > 0;
    }

    /**
     * Symbols by the stronger of the two tones in each symbol (correlation with both), then bytes.
     */
    private static byte[] decode(short[] burst, int length) {
        int symbols = (length + SYMBOL - 1) / SYMBOL;
        boolean[] high = new boolean[symbols];
        for (int s = 0; s < symbols; ++s) {
            high[s] = power(burst, s * SYMBOL, 2) > power(burst, s * SYMBOL, 1);
        }
        int at = 0;
        while (at < symbols && high[at]) {
            ++at;
        }
        byte[] bytes = new byte[(symbols - at) / 11];
        for (int b = 0; b < bytes.length; ++b, at += 11) {
            if (high[at] || !high[at + 9] || !high[at + 10]) {
                return null;
            }
            for (int bit = 0; bit < 8; ++bit) {
                if (high[at + 1 + bit]) {
                    bytes[b] |= 1 << bit;
                }
            }
        }
        return bytes;
    }

    private static double power(short[] burst, int from, int cycles) {
        double re = 0;
        double im = 0;
        for (int i = 0; i < SYMBOL - 1; ++i) {
            double phase = 2 * Math.PI * cycles * i / PERIOD;
            re += burst[from + i] * Math.cos(phase);
            im += burst[from + i] * Math.sin(phase);
        }
        return re * re + im * im;
    }

    private void answer(byte[] request) {
        if (request.length < 3 || request.length != 3 + request[1]
                || request[2] != (byte) (request[0] + request[1])
                || request[1] > 0 && request[request.length - 1] != sum(request, 3, request[1] - 1)) {
            return;
        }
        byte cmd = request[0];
        byte[] data = Arrays.copyOfRange(request, 3, Math.max(3, request.length - 1));
        switch (cmd) {
            case 0x01:
                send(cmd, bigEndian(readerId));
                break;
            case 0x03:
                if (uid == null) {
                    send(cmd, new byte[0]);
                    send(cmd, new byte[0]);
                } else {
                    byte[] tag = new byte[1 + uid.length];
                    tag[0] = cardType;
                    System.arraycopy(uid, 0, tag, 1, uid.length);
                    send(cmd, tag);
                }
                break;
            case 0x05:
                byte[] key = Arrays.copyOfRange(data, 1, 7);
                boolean open = uid != null && Arrays.equals(key, DEFAULT_KEY);
                openSector = open ? (data[0] & 0x7F) / 4 : -1;
                send(cmd, open ? OK : FAILED);
                break;
            case 0x07:
                int block = (openSector * 4 + (data[0] & 3)) * 16;
                send(cmd, openSector < 0 ? FAILED : Arrays.copyOfRange(memory, block, block + 16));
                break;
            case 0x09:
                if (openSector >= 0) {
                    System.arraycopy(data, 1, memory, (openSector * 4 + (data[0] & 3)) * 16, 16);
                }
                send(cmd, openSector < 0 ? FAILED : OK);
                break;
            case 0x08:
            case 0x0A:
                int page = (data[0] & 0xFF) * 4;
                boolean inTag = uid != null && page + 4 * data[1] <= memory.length;
                if (inTag && cmd == 0x0A) {
                    System.arraycopy(data, 2, memory, page, 4 * data[1]);
                }
                send(cmd, !inTag ? FAILED : cmd == 0x0A ? OK : Arrays.copyOfRange(memory, page, page + 4 * data[1]));
                break;
            case 0x11:
                readerId = (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | data[3] & 0xFF;
                send(cmd, OK);
                break;
            default:
                break;
        }
    }

    private static byte sum(byte[] b, int from, int count) {
        int sum = 0;
        for (int i = from; i < from + count; ++i) {
            sum += b[i];
        }
        return (byte) sum;
    }

    private static byte[] bigEndian(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Appends one reply frame, as audio, after what is still to be played and a pause of 100 ms.
     */
    private void send(byte cmd, byte[] data) {
        byte[] frame = new byte[4 + data.length];
        frame[0] = 0x01;
        frame[1] = (byte) data.length;
        frame[2] = cmd;
        System.arraycopy(data, 0, frame, 3, data.length);
        frame[frame.length - 1] = sum(frame, 1, data.length + 2);

        int length = (11 + 11 * frame.length) * SYMBOL;
        short[] audio = Arrays.copyOfRange(reply, replyAt, reply.length + 4410 + length);
        int at = audio.length - length;
        for (int i = 0; i < 11; ++i) {
            at = tone(audio, at, true);
        }
        for (byte b : frame) {
            at = tone(audio, at, false);
            for (int bit = 0; bit < 8; ++bit) {
                at = tone(audio, at, (b >> bit & 1) == 1);
            }
            at = tone(audio, at, true);
            at = tone(audio, at, true);
        }
        reply = audio;
        replyAt = 0;
    }

    private static int tone(short[] audio, int at, boolean one) {
        for (int i = 0; i < SYMBOL - 1; ++i) {
            audio[at + i] = (short) (AMPLITUDE * Math.sin(2 * Math.PI * (one ? 2 : 1) * i / PERIOD));
        }
        return at + SYMBOL;
    }
}
