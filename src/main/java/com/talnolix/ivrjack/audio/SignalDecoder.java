/*
 * Turns sample blocks into packet bytes by trying each registered demodulator in list order. A
 * demodulator returns a list of frames, each a list of bit symbols; each frame is aligned on its
 * start and stop bits and packed into bytes. A demodulator wins only when every frame passes the
 * protocol decoder, and the winner's last frame is returned and sent to the listener. The winner
 * is then moved toward the front of the list, behind a PrimaryDemodulator at index 0. setProtocol
 * must be called before any demodulator returns symbols.
 */
package com.talnolix.ivrjack.audio;

import com.talnolix.ivrjack.algorithm.BitUtils;
import com.talnolix.ivrjack.algorithm.PrimaryDemodulator;
import com.talnolix.ivrjack.algorithm.SignalDemodulator;
import com.talnolix.ivrjack.log.Logger;
import com.talnolix.ivrjack.protocol.PacketDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SignalDecoder implements Decoder {
    private static final Logger LOG = Logger.getLogger("decoder");

    public interface DecodeListener {
        void onDecoded(byte[] buffer);
    }

    private DecodeListener listener;
    private PacketDecoder protocol;
    /**
     * Tried in order on each decode; the order changes as winners are promoted.
     */
    private List demodulators = new ArrayList();

    /**
     * Each byte is 11 symbols: a false start bit, eight data bits with the least significant
     * first, and two true stop bits. Offsets 0 to 11 are scored by how many start and stop
     * positions hold the expected values over the whole groups that fit. For 33 symbols, offset 0
     * checks 3 groups, while offset 5 checks (33-5)/11 = 2. The first best offset is kept.
     */
    private byte[] decodeFrame(List symbols) {
        // 找出起始位、停止位最吻合的位偏移
        int bestOffset = 0;
        int bestCount = 0;
        for (int offset = 0; offset <= 10 + 1; ++offset) {
            int matches = 0;
            for (int i = 0; i < (symbols.size() - offset) / 11; ++i) {
                if (!((Boolean) symbols.get(i * (10 + 1) + offset)))
                    ++matches;
                if ((Boolean) symbols.get(i * (10 + 1) + offset + 8 + 1))
                    ++matches;
                if ((Boolean) symbols.get(i * (10 + 1) + offset + 8 + 1 + 1))
                    ++matches;
            }
            // Strictly greater, so ties go to the smaller offset.
            if (matches > bestCount) {
                bestCount = matches;
                bestOffset = offset;
            }
        }
        // For offset 10 a false is inserted in front instead of dropping ten symbols, moving the
        // start bit found at 10 to 11; the first ten symbols then form a byte whose start bit was
        // cut off.
        if (bestOffset == 10) {
            symbols.add(0, false);
        } else {
            // Other offsets drop that many leading symbols; offset 11 drops one whole group.
            for (int i = 0; i < bestOffset; ++i) {
                symbols.remove(0);
            }
        }
        // Trailing symbols that do not fill a group are ignored, e.g. 35 symbols aligned at offset
        // 2 leave 33, or 3 bytes.
        int length = symbols.size() / 11;
        List buffer = new ArrayList(length);
        for (int i = 0; i < length; ++i) {
            byte data = 0;
            for (int j = 0; j < 8; ++j) {
                // Data bit j sits one past the start bit, so byte 0x05 is read from trues at group
                // positions 1 and 3.
                if ((Boolean) symbols.get(i * (10 + 1) + j + 1))
                    data |= (1 << j);
            }
            buffer.add(data);
        }
        LOG.info("<--- : " + BitUtils.toHex(BitUtils.toBytes(buffer), " "));
        return BitUtils.toBytes(buffer);
    }


    public void clear() {
        demodulators.clear();
    }

    public void addDemodulator(SignalDemodulator demodulator) {
        demodulators.add(demodulator);
    }

    public void setListener(DecodeListener listener) {
        this.listener = listener;
    }

    public void setProtocol(PacketDecoder protocol) {
        this.protocol = protocol;
    }

    @Override
    public byte[] decode(short[] samples) {
        Iterator iterator = demodulators.iterator();
        SignalDemodulator bestResolver;
        List frames;
        while (true) {
            if (!iterator.hasNext()) {
                bestResolver = null;
                frames = null;
                break;
            }
            bestResolver = (SignalDemodulator) iterator.next();
            List symbols = bestResolver.demodulate(samples);
            // A demodulator that finds nothing is skipped without touching frames.
            if (symbols.size() == 0)
                continue;
            frames = new ArrayList();
            for (Object frm : symbols) {
                byte[] buffer = decodeFrame((List) frm);
                // protocol.decode returning 0 accepts the frame; the first rejected frame stops
                // this demodulator's attempt.
                int r = protocol.decode(buffer);
                if (r == 0)
                    frames.add(buffer);
                else
                    break;
            }
            LOG.info("decode[%s]: input - %d output - %d", bestResolver.getClass(), symbols.size(), frames.size());
            // Success needs every frame accepted; otherwise the next demodulator is tried with a
            // fresh frames list.
            if (frames.size() == symbols.size()) {
                if (listener != null) {
                    listener.onDecoded((byte[]) frames.get(frames.size() - 1));
                }
                break;
            }
        }
        // bestResolver is null only when the iterator ran out, in which case decode returns null
        // even if a demodulator had accepted some frames.
        if (bestResolver != null) {
            int index = demodulators.indexOf(bestResolver);
            if (index != 0) {
                SignalDemodulator first = (SignalDemodulator) demodulators.get(0);
                // Exact class match, so a PrimaryDemodulator keeps index 0 and the winner swaps
                // into index 1: [Primary, A, B, C] with C winning becomes [Primary, C, B, A].
                if (first.getClass() == PrimaryDemodulator.class) {
                    if (index != 1) {
                        SignalDemodulator second = (SignalDemodulator) demodulators.get(1);
                        demodulators.set(1, bestResolver);
                        demodulators.set(index, second);
                        LOG.info("change demodulator order: %s <-> %s", second.getClass(), bestResolver.getClass());
                    }
                } else {
                    // Without a primary first, the winner swaps with index 0: [A, B, C] with C
                    // winning becomes [C, B, A].
                    demodulators.set(0, bestResolver);
                    demodulators.set(index, first);
                    LOG.info("change demudulator order: %s <-> %s", first.getClass(), bestResolver.getClass());
                }
            }
            return (byte[]) frames.get(frames.size() - 1);
        } else {
            return null;
        }
    }
}
