package com.talnolix.ivrjack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.talnolix.ivrjack.algorithm.WaveDemodulator;
import com.talnolix.ivrjack.audio.AsyncAudioWriter;
import com.talnolix.ivrjack.audio.NotifyAudioReader;
import com.talnolix.ivrjack.audio.QueueAudioReader;
import com.talnolix.ivrjack.audio.SignalDecoder;
import com.talnolix.ivrjack.audio.WaveEncoder;
import com.talnolix.ivrjack.rh06.IvrJackAdapter;
import com.talnolix.ivrjack.rh06.IvrJackService;
import com.talnolix.ivrjack.rh06.IvrJackStatus;
import com.talnolix.ivrjack.rh06.protocol.Rh06Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import javax.mail.internet.MimeMessage;

import stub.reader.StandInReader;

/**
 * The reader jobs of IvrJackService against the reader stand-in in the jack, plugged in as the app
 * opens it (test mode on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderJack.class)
public class IvrJackServiceTest {
    private static final int READER_ID = 0x52480601;
    /**
     * A read gives back this UID with card type 0x08, as in the reply frame 01 05 03 08 9A 3C 05
     * 71 5C below; onConnect reports READER_ID as the hex text 52480601.
     */
    private static final byte[] TAG = {(byte) 0x9A, 0x3C, 0x05, 0x71};
    /**
     * Six 0xFF bytes; authenticating block 5 with them is expected to succeed, while the bytes 1
     * to 6 are refused.
     */
    private static final byte[] KEY = {-1, -1, -1, -1, -1, -1};

    private final List<IvrJackStatus> statuses = new ArrayList<>();
    private String connected;
    private boolean disconnected;
    private IvrJackService jack;

    private IvrJackService plugIn(byte[] tag) throws Exception {
        ReaderJack.plug(new StandInReader(READER_ID, (byte) 0x08, tag));
        jack = new IvrJackService(RuntimeEnvironment.getApplication(), new IvrJackAdapter() {
            public void onStatusChange(IvrJackStatus status) {
                statuses.add(status);
            }

            public void onConnect(String ksn) {
                connected = ksn;
            }

            public void onDisconnect() {
                disconnected = true;
            }
        }, 1);
        jack.open();
        headset(1);
        await(() -> connected != null);
        return jack;
    }

    /**
     * State 1 means plugged and 0 unplugged; the receivers run once the main looper is idled,
     * which await() does.
     */
    private void headset(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
    }

    /**
     * Polls for up to 10 s, idling the main looper each turn so broadcasts and callbacks posted to
     * it run, and sleeping 20 ms so work on other threads can move on; a timeout fails with the
     * statuses seen so far.
     */
    private void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; statuses " + statuses);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void unplug() {
        // Only tests that call plugIn() set jack, so the others skip close().
        if (jack != null) {
            jack.close();
        }
    }

    @Test
    public void plugReportsTheReaderIdAndUnplugDisconnects() throws Exception {
        plugIn(TAG);
        assertEquals("52480601", connected);
        // Exactly detecting then recognized is expected; unplugging adds plugout as the third.
        assertEquals(Arrays.asList(IvrJackStatus.ijsDetecting, IvrJackStatus.ijsRecognized), statuses);

        headset(0);
        await(() -> disconnected);
        assertEquals(IvrJackStatus.ijsPlugout, statuses.get(2));
    }

    @Test
    public void readTagUidGivesTheTagInTheField() throws Exception {
        IvrJackService.TagUid uid = new IvrJackService.TagUid();
        assertEquals(0, plugIn(TAG).readTagUid(uid));
        assertArrayEquals(TAG, uid.uid);
        assertEquals(0x08, uid.cardType);
    }

    @Test
    public void readTagUidWithNoTagGivesNoUid() throws Exception {
        IvrJackService.TagUid uid = new IvrJackService.TagUid();
        // No tag in the field is still result 0; uid.uid stays null.
        assertEquals(0, plugIn(null).readTagUid(uid));
        assertNull(uid.uid);
    }

    @Test
    public void blockWrittenAfterAuthenticationReadsBack() throws Exception {
        plugIn(TAG);
        byte[] wrongKey = {1, 2, 3, 4, 5, 6};
        // A refused key gives -204, and so does a read of the block after that failed
        // authentication.
        assertEquals(-204, jack.authenticateTag((byte) 5, (byte) 0, wrongKey));
        assertEquals(-204, jack.readTagBlock((byte) 5, new IvrJackService.TagBlock()));

        // The text is 16 bytes, one whole block, and must read back unchanged after the second
        // authentication.
        byte[] data = "block five data!".getBytes();
        assertEquals(0, jack.authenticateTag((byte) 5, (byte) 1, KEY));
        assertEquals(0, jack.writeTagBlock((byte) 5, data));
        IvrJackService.TagBlock block = new IvrJackService.TagBlock();
        assertEquals(0, jack.readTagBlock((byte) 5, block));
        assertArrayEquals(data, block.data);
    }

    @Test
    public void pagesWrittenReadBack() throws Exception {
        plugIn(TAG);
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        // Three pages from page 4 hold the 12 bytes four to a page; reading two from page 5 gives
        // pages 5 and 6, bytes 4 to 11.
        assertEquals(0, jack.writeTagBlockUL((byte) 4, (byte) 3, data));
        IvrJackService.TagBlock pages = new IvrJackService.TagBlock();
        assertEquals(0, jack.readTagBlockUL((byte) 5, (byte) 2, pages));
        assertArrayEquals(Arrays.copyOfRange(data, 4, 12), pages.data);
    }

    @Test
    public void testReportReachesTheMailServer() throws Exception {
        // dynamicPort() lets GreenMail pick a free local port; the properties point the mail code
        // at it and name the recipient, and finally clears them for later tests.
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        try {
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
            System.setProperty("ivrjack.report.to", "lab@example.com");
            assertTrue(plugIn(TAG).sendTestReport());

            MimeMessage[] received = mail.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("lab@example.com", received[0].getAllRecipients()[0].toString());
            JSONObject report = new JSONObject((String) received[0].getContent());
            assertEquals("rh04", report.getString("name"));
            assertEquals("3v6", report.getString("encoder"));
            assertTrue(report.getBoolean("volumeOk"));
            JSONObject session = report.getJSONArray("sessions").getJSONObject(0);
            assertEquals(1, session.getInt("command"));
            assertTrue(session.getBoolean("completed"));
            assertTrue(session.getJSONArray("chunks").getJSONArray(0).length() > 512);
        } finally {
            mail.stop();
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
            System.clearProperty("ivrjack.report.to");
        }
    }

    @Test
    public void aWriteRightAfterOpenIsTaken() {
        ReaderJack.plug(new StandInReader(READER_ID, (byte) 0x08, TAG));
        AsyncAudioWriter writer = new AsyncAudioWriter();
        writer.open();
        writer.write(new short[441]);
        writer.close();
    }

    /** What the microphone hears: script once, then silence. */
    private static volatile short[] script;
    /**
     * The test thread writes these and the AudioRecord source reads them on the reader's thread;
     * heard counts samples of script already handed out.
     */
    private static volatile int heard;

    /** Returns once the reader has taken what it read before and reads from samples. */
    private static void hear(short[] samples) throws InterruptedException {
        heard = 0;
        script = samples;
        while (heard == 0) {
            Thread.sleep(1);
        }
    }

    @Test
    public void aReadThatTimesOutMidFrameLeavesNothingBeforeTheNextFrame() throws Exception {
        // Replaces ReaderJack's source: samples come from script, then zeros, and each read parks
        // for their real length at 44100 Hz, so 4410 samples take 100 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                short[] s = script;
                for (int i = 0; i < size; ++i) {
                    data[offset + i] = s != null && heard < s.length ? s[heard++] : 0;
                }
                LockSupport.parkNanos(size * 1000000000L / 44100);
                return size;
            }
        });
        byte[] reply = {0x01, 0x05, 0x03, 0x08, (byte) 0x9A, 0x3C, 0x05, 0x71, 0x5C};
        // the reply takes 182 ms, so a read of 100 ms times out in the middle of it
        short[] frame = new WaveEncoder().encode(reply);
        // 100 ms of silence, then the reply
        short[] pauseAndReply = new short[4410 + frame.length];
        System.arraycopy(frame, 0, pauseAndReply, 4410, frame.length);
        SignalDecoder decoder = new SignalDecoder();
        decoder.setProtocol(new Rh06Response());
        decoder.addDemodulator(new WaveDemodulator());

        NotifyAudioReader notifyReader = new NotifyAudioReader();
        notifyReader.open();
        try {
            hear(frame);
            // The 100 ms read ends inside the frame and gives null; the 2000 ms read that follows
            // must decode to the whole reply, so no part of the cut frame may remain ahead of it.
            assertNull(notifyReader.read(100));
            hear(pauseAndReply);
            assertArrayEquals(reply, decoder.decode(notifyReader.read(2000)));
        } finally {
            notifyReader.close();
        }

        // the same on the reader of the session stack, between two recordings
        QueueAudioReader queueReader = new QueueAudioReader();
        queueReader.open();
        try {
            // Detection is off while the second script starts, and the queue is cleared during its
            // 100 ms of silence, so the re-enabled reader collects from after the cut frame.
            queueReader.setDetectionEnabled(true);
            hear(frame);
            assertNull(queueReader.read(100));
            queueReader.setDetectionEnabled(false);
            hear(pauseAndReply);
            queueReader.clearQueue();
            queueReader.setDetectionEnabled(true);
            assertArrayEquals(reply, decoder.decode(queueReader.read(2000)));
        } finally {
            queueReader.close();
        }
    }
}
