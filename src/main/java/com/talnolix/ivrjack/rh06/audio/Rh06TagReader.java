/*
 * Performs tag operations over the audio link. Each call starts recording, plays an Rh06Frame
 * holding its command and parameters, decodes the reply through exchange, and ends recording in
 * finally. A reply whose length is 0 is treated as interim, and most calls then wait once more for
 * the real reply. Status replies are passed to checkDeviceStatus and payloads to
 * checkBufferLength. configureVolume also wraps the id read in a test session.
 */
package com.talnolix.ivrjack.rh06.audio;

import android.content.Context;

import com.talnolix.ivrjack.algorithm.BitUtils;
import com.talnolix.ivrjack.algorithm.GridDemodulator;
import com.talnolix.ivrjack.algorithm.ToneDemodulator;
import com.talnolix.ivrjack.algorithm.WaveDemodulator;
import com.talnolix.ivrjack.audio.AudioCodeException;
import com.talnolix.ivrjack.audio.AudioService;
import com.talnolix.ivrjack.rh06.protocol.Rh06Frame;
import com.talnolix.ivrjack.rh06.protocol.Rh06Response;

public class Rh06TagReader extends AudioService {
	
	public Rh06TagReader(Context context) {
		this(context, 0);
	}
	
	public Rh06TagReader(Context context, int flags) {
		super(context, flags, "rh04", "3v6");
		
		// Replies pass through WaveDemodulator, then ToneDemodulator, then GridDemodulator.
		dispatcher.setProtocol(new Rh06Response());
		dispatcher.addDemodulator(new WaveDemodulator());
		dispatcher.addDemodulator(new ToneDemodulator());
		dispatcher.addDemodulator(new GridDemodulator());
	}
	
	/**
	 * Order matters: no-ask is checked first (-203), then any command 2 reply raises -205. Unlike
	 * in Rh06DeviceIdReader, a command 2 reply is never accepted here.
	 */
	private Rh06Response exchange(int timeout, byte expectCmd) throws AudioCodeException {
		byte[] bytes = readEncoded(timeout);
		Rh06Response resp = new Rh06Response();
		
		int n = resp.decode(bytes);
		if(n != 0) {
			throw new AudioCodeException(-303, "communicate failed: "+n);
		}
		if(resp.isNoAsk()) {
			throw new AudioCodeException(-203, "reply noask");
		}
		if(resp.command == 2) {
			throw new AudioCodeException(-205, "battery low");
		}
		if(resp.command != expectCmd) {
			throw new AudioCodeException(-302, "wrong cmd: "+resp.command+" expect: "+expectCmd);
		}
		
		return resp;
	}

	/**
	 * 将多个块数据写入标签
	 * @param block 起始块号
	 * @param blockCount 块数量
	 * @param bytes blockCount*4个字节 
	 * @throws AudioCodeException 异常后可以用getCode()获取代码, user cancel / invalid params / write failed
	 */
	public void writeBlocks(byte block, byte blockCount, byte[] bytes) throws AudioCodeException
	{
		//bytes 长度
		if(bytes.length != blockCount * 4) {
			// A negative blockCount never matches a data length and also ends here, while a count
			// of 0 with empty data passes.
			throw new AudioCodeException(-101, String.format("invalid data len: expect %d, but %d", blockCount*4, bytes.length));
		}

		// Recording starts before playback so the reply is captured; endRecording in finally runs
		// on every exception.
		this.beginRecording();
		try {
			Rh06Frame rq = new Rh06Frame(Rh06Frame.CMD_WRITE_BLOCKS);
			// The payload is start block, count, then the data: 3 blocks give 2+12 = 14 bytes.
			byte[] params = new byte[2+4*blockCount];
			params[0] = block;
			params[1] = blockCount;
			System.arraycopy(bytes, 0, params, 2, blockCount*4);
			rq.setData(params);
			playAudio(rq.toBytes());
			
			Rh06Response resp = this.exchange(defaultTimeoutMs, rq.command);
			// A zero-length reply is interim; the second wait uses a fixed 1000 ms.
			if(resp.length == 0) {
				resp = this.exchange(1000, rq.command);
			}
			checkBufferLength(resp.data, 2);
			checkDeviceStatus(resp.data);
		} finally {
			endRecording();
		}
	}

	/**
	 * 认证标签块
	 * @param block 块号
	 * @param mode  验证模式 ( A: 0  B: 1)
	 * @param secrets 密码 6个字节
	 * @throws AudioCodeException 异常后可以用getCode()获取代码 user cancel/ invalid params / authenticate failed
	 */
	public void authenticate(int block, int mode, byte[] secrets) throws AudioCodeException {
		if(mode < 0 || mode > 1) {
			throw new AudioCodeException(-101, "invalid mode: "+mode);
		}
		if(secrets.length != 6) {
			throw new AudioCodeException(-101, "invalid key length: "+secrets.length);
		}
		
		this.beginRecording();
		try {
			Rh06Frame rq = new Rh06Frame((byte)0x05);
			byte[] params = new byte[7];
			// The mode sits in bit 7 above the block number: block 5 with mode 1 gives 0x85, and
			// with mode 0 gives 0x05. Blocks 0–127 keep clear of that bit.
			params[0] = (byte) (block | (mode<<7));
			System.arraycopy(secrets, 0, params, 1, 6);
			rq.setData(params);
			playAudio(rq.toBytes());
			
			Rh06Response resp = this.exchange(defaultTimeoutMs, rq.command);
			checkBufferLength(resp.data, 2);
			checkDeviceStatus(resp.data);
		} finally {
			endRecording();
		}
	}

	/**
	 * 写标签块
	 * @param block 块号
	 * @param bytes 16个字节
	 * @throws AudioCodeException 异常后可以用getCode()获取代码 user cancel / invalid params / write failed
	 */
	public void writeBlock(int block, byte[] bytes) throws AudioCodeException {
		if(bytes.length != 16) {
			throw new AudioCodeException(-101, "invalid data length: "+bytes.length);
		}

		this.beginRecording();
		try {
			Rh06Frame f = new Rh06Frame(Rh06Frame.CMD_WRITE_BLOCK);
			byte[] d = new byte[17];
			// Only block%4 is sent, so block 6 goes as 2 and block 3 as 3; the payload is that
			// byte plus the 16 data bytes.
			d[0] = (byte) (block%4);
			System.arraycopy(bytes, 0, d, 1, 16);
			f.setData(d);
			playAudio(f.toBytes());
			
			Rh06Response r = this.exchange(defaultTimeoutMs, f.command);
			if(r.length == 0) {
				r = this.exchange(1000, f.command);
			}
			checkBufferLength(r.data, 2);
			checkDeviceStatus(r.data);
		} finally {
			endRecording();
		}
	}
	
	/**
	 * 读取多个指定块数据
	 * @param block 起始块
	 * @param blockCount 块数量
	 * @return blockCount*4个字节
	 * @throws AudioCodeException 异常后可以用getCode()获取代码, user cancel / read failed
	 */
	public byte[] readBlocks(byte block, byte blockCount) throws AudioCodeException {
		this.beginRecording();
		try {
			Rh06Frame f = new Rh06Frame(Rh06Frame.CMD_READ_BLOCKS);
			f.setData(new byte[] { block, blockCount });
			playAudio(f.toBytes());
			
			Rh06Response r = this.exchange(defaultTimeoutMs, f.command);
			if(r.length == 0) {
				r = this.exchange(defaultTimeoutMs, f.command);
			}
			// A 2-byte reply goes to checkDeviceStatus before the size check, which expects 4
			// bytes per block, so 4 blocks give 16.
			if(r.length == 2) {
				checkDeviceStatus(r.data);
			} 
			checkBufferLength(r.data, blockCount*4);
			return r.data;
		} finally {
			endRecording();
		}
	}

	/**
	 * 设置设备编号
	 * @param deviceId 设备编号
	 * @throws AudioCodeException 
	 */
	public void setDeviceId(int deviceId) throws AudioCodeException
	{
		this.beginRecording();
		try {
			Rh06Frame f = new Rh06Frame((byte)0x11);
			byte[] d = new byte[4];
			for(int n=0; n<4; n++) {
				// Big-endian split, the inverse of configureVolume's assembly: 0x12345678 is sent
				// as 12 34 56 78. The reply is only validated by exchange; its data is not read.
				d[n] = (byte)(deviceId>>(8*(3-n)));
			}
			f.setData(d);
			playAudio(f.toBytes());
			
			this.exchange(defaultTimeoutMs, f.command);
		} finally {
			endRecording();
		}
	}
	
	/**
	 * 读取指定块数据
	 * @param block 块号
	 * @return 16个字节
	 * @throws AudioCodeException 异常后可以用getCode()获取代码, user cancel / read failed
	 */
	public byte[] readBlock(byte block) throws AudioCodeException {
		this.beginRecording();
		try {
			Rh06Frame f = new Rh06Frame(Rh06Frame.CMD_READ_BLOCK);
			f.setData(new byte[] { (byte)(block%4) });
			playAudio(f.toBytes());
			
			Rh06Response r = this.exchange(defaultTimeoutMs, f.command);
			// The retry waits the default timeout again, unlike writeBlock's fixed 1000 ms.
			if(r.length == 0) {
				r = this.exchange(defaultTimeoutMs, f.command);
			}
			if(r.length == 2) {
				checkDeviceStatus(r.data);
			}
			checkBufferLength(r.data, 16);
			return r.data;
		} finally {
			endRecording();
		}
	}
	
	/**
	 * 读取标签id
	 * @param cardType 卡类型
	 * @return 标签id, 全为0时返回null
	 * @throws AudioCodeException 异常后可以用getCode()获取代码, user cancel / read failed
	 */
	public byte[] readUid(byte[] cardType) throws AudioCodeException {
		this.beginRecording();
		try {
			Rh06Frame f = new Rh06Frame((byte)0x03);
			f.setData(new byte[]{0x04});
			playAudio(f.toBytes());
			
			Rh06Response r = this.exchange(defaultTimeoutMs, f.command);
			if(r.length == 0) {
				// The second wait allows 6000 ms.
				r = this.exchange(6000, f.command);
			}
			
			// Empty data also leaves isNull true, so a reply with no bytes returns null as well.
			boolean isNull = true;
			for(byte v : r.data) {
				if(v != 0) {
					isNull = false;
					break;
				}
			}
			
			if(isNull) {
				return null;
			}
			
			System.out.println("tag id: "+BitUtils.toHexString(r.data, " "));
			
			// A 4-byte reply is the id alone and leaves cardType as it was. Otherwise the first
			// byte is the card type, so an 8-byte reply gives a type and a 7-byte id.
			if(r.length == 4) {
				return r.data;
			} else {
				if(cardType != null) {
					cardType[0] = r.data[0];
				}
				byte[] d = new byte[r.length-1];
				System.arraycopy(r.data, 1, d, 0, r.length-1);
				return d;
			}
		} finally {
			endRecording();
		}
	}
	
	/**
	 * 用于配置正确的音量
	 * @return 设备id
	 * @throws AudioCodeException 异常后可以用getCode()获取代码，user cancel / read device id failed
	 */
	public int configureVolume() throws AudioCodeException {
		this.beginRecording();
		// The test session begins after recording starts. markTestComplete runs only once an id is
		// assembled, and in finally endTest runs before endRecording.
		this.startTest((byte)0x01);
		try {
			Rh06Frame rq = new Rh06Frame((byte)0x01);
			playAudio(rq.toBytes());
			
			Rh06Response resp = this.exchange(defaultTimeoutMs, rq.command); 
			if(resp.length != 4) {
				throw new AudioCodeException(-302, "invalid len: "+resp.length);
			} else {
				int id = 0;
			    for(int n=0; n<4; n++) {
			    	id |= (resp.data[n]&0xff)<<(8*(3-n));
			    }
			    this.markTestComplete();
			    return id;
			}
		} finally {
			this.endTest();
			this.endRecording();
		}
	}
	
}
