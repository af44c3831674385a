/*
 * Reads the reader's 4-byte device id by writing a request frame and decoding the reply while
 * holding the device lock; detect retries this read.
 */
package com.talnolix.ivrjack.rh06.audio;

import com.talnolix.ivrjack.algorithm.ToneDemodulator;
import com.talnolix.ivrjack.algorithm.WaveDemodulator;
import com.talnolix.ivrjack.audio.AudioCodeException;
import com.talnolix.ivrjack.audio.LockedAudioDevice;
import com.talnolix.ivrjack.audio.SignalDecoder;
import com.talnolix.ivrjack.audio.WaveEncoder;
import com.talnolix.ivrjack.rh06.protocol.Rh06Frame;
import com.talnolix.ivrjack.rh06.protocol.Rh06Response;

/**
 * Reads the device id over a locked audio device. Replies pass through WaveDemodulator, then
 * ToneDemodulator.
 */
public class Rh06DeviceIdReader extends LockedAudioDevice {

	public Rh06DeviceIdReader() {
		super(new WaveEncoder(), new SignalDecoder());
		((SignalDecoder)decoder).setProtocol(new Rh06Response());
		((SignalDecoder)decoder).addDemodulator(new WaveDemodulator());
		((SignalDecoder)decoder).addDemodulator(new ToneDemodulator());
	}
	
	/**
	 * Checks run in order: decode failure (-303), command 2 when another command was expected
	 * (-205), mismatched command (-302), then no-ask (-203). A no-ask reply with a mismatched
	 * command therefore reports -302.
	 */
	private Rh06Response exchange(int timeout, byte expectCmd) throws AudioCodeException {
		byte[] bytes = read(timeout);
		Rh06Response resp = new Rh06Response();
		
		int n = resp.decode(bytes);
		if(n != 0) {
			throw new AudioCodeException(-303, "communicate failed: "+n);
		}
		if(resp.command == 2 && expectCmd != 2) {
			throw new AudioCodeException(-205, "device battery low");
		}
		if(resp.command != expectCmd) {
			throw new AudioCodeException(-302, String.format("error cmd: %02X, expected cmd: %02X", resp.command, expectCmd));
		}
		if(resp.isNoAsk()) {
			throw new AudioCodeException(-203, "device noask");
		}
		
		return resp;
	}
	
	@Override
	public void detect() throws AudioCodeException {
		// At most three reads. Codes -206 and -201 end the retries at once, other codes are logged
		// and retried, and the third read's exception propagates.
		for(int n=0; n<2; n++) {
			try {
				this.readDeviceId();
				return;
			} catch(AudioCodeException e) {
				if(e.getCode() == -206) {
					throw e;
				}
				if(e.getCode() == -201) {
					throw e;
				}
				LOG.e(e.getMessage());
			}
		}
		this.readDeviceId();
	}

	/**
	 * 读取设备id
	 * @return 设备id
	 * @throws AudioCodeException 
	 */
	public int readDeviceId() throws AudioCodeException
	{	
		// unlock in finally releases the lock even when the write or the exchange throws.
		lock();
		try {
			Rh06Frame rq = new Rh06Frame((byte)0x01);
			write(rq.toBytes());
			Rh06Response resp = this.exchange(2000, rq.command); 
			if(resp.length != 4) {
				throw new AudioCodeException(-302, "invalid len: "+resp.length);
			} else {
				int id = 0;
			    for(int n=0; n<4; n++) {
			    	// Big-endian: data 12 34 56 78 gives 0x12345678. The &0xff stops a byte such
			    	// as 0x80 from sign-extending into the high bits.
			    	id |= (resp.data[n]&0xff)<<(8*(3-n));
			    }
			    System.out.println(String.format("device id: %08X", id));
			    return id;
			}
		} finally {
			unlock();
		}
	}

}
