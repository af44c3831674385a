/*
 * Runs byte exchanges over audio by tying together an Encoder, an AsyncAudioWriter, a
 * QueueAudioReader and a SignalDecoder. open raises the music volume, then opens the writer and
 * then the reader. encodeAndPlay turns bytes into samples for the writer. beginRecording turns
 * detection on, readEncoded waits for one frame and decodes it, and endRecording turns detection
 * off. With bit 1 of the flags, startTest, readEncoded, markTestComplete and endTest fill and
 * report a TestSession, and they must come in that order.
 */
package com.talnolix.ivrjack.audio;

import android.content.Context;
import android.media.AudioManager;

import com.talnolix.ivrjack.algorithm.BitUtils;
import com.talnolix.ivrjack.log.Logger;
import com.talnolix.ivrjack.test.TestConfig;
import com.talnolix.ivrjack.test.TestReporter;
import com.talnolix.ivrjack.test.TestSession;

import java.io.IOException;

import javax.mail.MessagingException;

import org.json.JSONException;

public class AudioService {

    protected static final Logger logger = Logger.getLogger("service");
    protected static int defaultTimeoutMs = 2000;
    protected boolean opened;
    /**
     * Set by beginRecording and cleared by endRecording; both are synchronized, so recordings
     * cannot overlap.
     */
    protected boolean busy;
    protected boolean testMode;
    protected Context context;
    protected AudioTrackWriter writer;
    protected QueueAudioReader reader;
    protected Encoder encoder;
    protected SignalDecoder dispatcher;
    protected TestConfig testConfig;
    protected TestSession testSession;

    public AudioService(Context androidContext) {
        this(androidContext, 0, null, null);
    }

    public AudioService(Context androidContext, int flags, String name, String key) {
        this.context = androidContext;
        this.writer = new AsyncAudioWriter();
        this.reader = new QueueAudioReader();
        this.encoder = new WaveEncoder();
        this.dispatcher = new SignalDecoder();
        // Bit 1 of flags turns on test mode. testConfig exists only in that case.
        if ((flags & 1) != 0) {
            this.testMode = true;
            // setEncoder rebuilds testConfig with the new encoder's name, so the name it carries
            // follows encoder changes.
            this.testConfig = new TestConfig(name, key, this.encoder.getName(), androidContext);
        }
    }

    /**
     * Switches the ringer to normal and raises the music stream to its maximum if it is not there
     * already. In test mode, volumeOk is set only after the volume is read back, so it records
     * whether the change took effect.
     */
    private void configureVolume() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (maxVolume != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
        if (this.isTestMode() && maxVolume == audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            this.testConfig.volumeOk = true;
        }
    }

    public Encoder getEncoder() {
        return this.encoder;
    }

    /**
     * Does nothing outside test mode; a second call without endTest in between throws.
     */
    protected void startTest(byte cmd) {
        if (this.testMode) {
            logger.verbose("test on");
            if (this.testSession != null) {
                throw new RuntimeException("testObject != null, remember calling testOff()!");
            }
            this.testSession = new TestSession(cmd);
        }
    }

    /**
     * Example: actual 5 and expected 6 throw ERROR_LENGTH with the message "error len: 5, expect
     * len: 6".
     */
    protected void checkExactLength(int actual, int expected) throws AudioCodeException {
        if (actual != expected) {
            throw new AudioCodeException(ErrorCodes.ERROR_LENGTH, String.format("error len: %d, expect len: %d", actual, expected));
        }
    }

    public void addEventListener(SignalDecoder.DecodeListener evt) {
        this.dispatcher.setListener(evt);
    }

    public void setEncoder(Encoder enc) {
        this.encoder = enc;
        if (this.testConfig != null) {
            this.testConfig = new TestConfig(this.testConfig.name, this.testConfig.key, this.encoder.getName(), this.context);
        }
    }

    public void setReaderListener(AudioReader.SampleListener listener) {
        this.reader.setListener(listener);
    }

    protected void playAudio(byte[] data) {
        encodeAndPlay(data, 0, data.length);
    }

    protected void checkBufferLength(byte[] data, int expected) throws AudioCodeException {
        this.checkExactLength(data.length, expected);
    }

    /**
     * With the default WaveEncoder, two bytes become 803 preamble samples plus 2 × 803, 2409
     * samples in all, which writer.write gets as one buffer.
     */
    protected void encodeAndPlay(byte[] data, int offset, int count) {
        short[] samples = this.encoder.encode(data, offset, count);
        this.writer.write(samples);
    }

    /**
     * Each of the three checked failures prints a stack trace and yields false; unchecked
     * exceptions from TestReporter propagate.
     */
    public boolean sendTestReport(TestConfig config) {
        try {
            new TestReporter().send(config);
            return true;
        } catch (MessagingException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null from the reader means the poll timed out (ERROR_TIMEOUT). An empty array is the
     * cancel marker queued by the reader's close or flush (ERROR_CANCELLED). A frame the
     * dispatcher cannot decode is also ERROR_CANCELLED.
     */
    protected byte[] readEncoded(int timeout) throws AudioCodeException {
        short[] result = this.reader.read(timeout);
        if (result == null) {
            throw new AudioCodeException(ErrorCodes.ERROR_TIMEOUT, "timeout");
        } else if (result.length == 0) {
            throw new AudioCodeException(ErrorCodes.ERROR_CANCELLED, "cancel");
        } else {
            // The raw frame is recorded before decoding, so frames that fail to decode are kept
            // too.
            if (this.isTestMode() && this.testSession != null) {
                this.testSession.recordedChunks.add(result);
            }

            byte[] audioData = this.dispatcher.decode(result);
            if (audioData == null) {
                throw new AudioCodeException(ErrorCodes.ERROR_CANCELLED, "read failed: unknown audioData");
            } else {
                return audioData;
            }
        }
    }

    public TestConfig getTestConfig() {
        return this.testConfig;
    }

    protected void checkMinLength(int actual, int minimum) throws AudioCodeException {
        if (actual < minimum) {
            throw new AudioCodeException(ErrorCodes.ERROR_LENGTH, String.format(
                    "error len: %d, at least len: %d", actual, minimum));
        }
    }

    /**
     * Passes only when the first two bytes are both zero, so the array needs at least two bytes;
     * otherwise ERROR_DEVICE_FAILED carries those two bytes in hex.
     */
    protected void checkDeviceStatus(byte[] response) throws AudioCodeException {
        if (response[0] != 0 || response[1] != 0) {
            throw new AudioCodeException(ErrorCodes.ERROR_DEVICE_FAILED, "device failed: " + BitUtils.toHex(response, 0, 2));
        }
    }

    /**
     * opened is set only after both writer and reader have opened, so an open that failed on the
     * reader leaves the service closed and open can be called again.
     */
    public synchronized void open() {
        if (this.opened) {
            throw new RuntimeException("AudioService should not be opened twice.");
        } else {
            Logger.openAll();
            logger.info("device open");
            this.configureVolume();
            this.writer.open();
            try {
                this.reader.open();
            } catch (RuntimeException e) {
                // The writer is closed again, so a failed open leaves no writer running.
                this.writer.close();
                throw e;
            }
            this.opened = true;
        }
    }

    /**
     * Does nothing when not open. Closing the reader queues an empty array, which makes a
     * readEncoded still waiting throw ERROR_CANCELLED.
     */
    public synchronized void close() {
        if (this.opened) {
            this.writer.close();
            this.reader.close();
            this.opened = false;
            logger.info("device close");
            Logger.closeAll();
        }
    }

    public boolean isBusy() {
        return this.busy;
    }

    public boolean isOpen() {
        return this.opened;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public boolean submitTestConfig() {
        return this.testConfig != null && this.sendTestReport(this.testConfig);
    }

    /**
     * Needs an open, idle service. clearQueue discards frames and cancel markers left from
     * earlier, so readEncoded sees only frames detected after this call.
     */
    protected synchronized void beginRecording() throws AudioCodeException {
        if (!this.opened) {
            throw new AudioCodeException(ErrorCodes.ERROR_DEVICE_NOT_OPEN, "device not open");
        } else if (this.busy) {
            throw new AudioCodeException(ErrorCodes.ERROR_BUSY, "busy");
        } else {
            this.busy = true;
            this.reader.clearQueue();
            this.reader.setDetectionEnabled(true);
        }
    }

    /**
     * Not checked against opened or busy. Turning detection off makes the reader's readLoop flush
     * any partial frame.
     */
    protected synchronized void endRecording() {
        this.busy = false;
        this.reader.setDetectionEnabled(false);
    }

    /**
     * Hands the session to testConfig.report and clears it, which lets the next startTest proceed;
     * it throws if startTest was not called first.
     */
    protected void endTest() {
        if (this.testMode) {
            logger.verbose("test off");
            if (this.testSession == null) {
                throw new NullPointerException("testObject == null, remember calling testOn()!");
            }
            this.testConfig.report(this.testSession);
            this.testSession = null;
        }

    }

    protected void markTestComplete() {
        if (this.testMode) {
            if (this.testSession == null) {
                throw new NullPointerException("testObject == null, remember calling testOn()!");
            }
            this.testSession.completed = true;
        }
    }
}
