/*
 * Connects headset plug events to an Rh06TagReader and reports the reader's state to an
 * IvrJackAdapter. open registers a receiver; a plug event starts a thread that opens the reader,
 * waits about a second, and tries up to three times to read the device id. It posts status
 * messages that MainHandler turns into adapter callbacks. The tag methods forward to the reader
 * and turn each AudioCodeException into its code, returning 0 for success and -101 for a missing
 * output holder.
 */
package com.talnolix.ivrjack.rh06;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talnolix.ivrjack.audio.AudioCodeException;
import com.talnolix.ivrjack.rh06.audio.Rh06TagReader;

public class IvrJackService {

	private BroadcastReceiver headsetBroadcast;
	private Handler handler;
	private Context context;
	
	private Rh06TagReader service;
	
	public static class TagUid {
		
		public byte[] uid;
		public byte cardType;
		
	}
	
	public static class TagBlock {
		
		public byte[] data;
		
	}
	
	public IvrJackService(Context context, IvrJackAdapter adapter) {
		this(context, adapter, 0);
	}
	
	public IvrJackService(Context context, IvrJackAdapter adapter, int flags) {
		this.service           = new Rh06TagReader(context, flags);
		this.context           = context;
		// MainHandler uses the no-argument Handler constructor, so it binds to the Looper of the
		// constructing thread; adapter callbacks run there, and that thread needs a Looper.
		handler = new MainHandler(adapter);
		headsetBroadcast = new HeadsetBroadcast(this);
	}
	
	/**
	 * Runs on a worker thread started by HeadsetBroadcast, so its status updates are posted to the
	 * handler rather than delivered directly.
	 */
	final void openService() {
		System.out.println("open service");
		service.open();
		handler.obtainMessage(0, IvrJackStatus.ijsDetecting).sendToTarget();
		
		// Up to ten 100 ms sleeps; it returns with no further status if the reader closes
		// meanwhile, and an interrupt skips the rest of the wait.
		for(int n = 0; n < 10; n++)
		{
			try
			{ 
				Thread.sleep(100);
			}
			catch(InterruptedException ie)
			{
				break;
			}
			if(!service.isOpen())
			{
				return;
			}
		}
		
		//过1秒后在读deviceId
		int n;
		// n reaches 3 only when all three attempts threw. A success breaks with n below 3, and a
		// closed reader returns with no final status.
		for(n=0; n<3; n++) {
			try {
				int deviceId = service.configureVolume();
				handler.obtainMessage(0, deviceId, 0, IvrJackStatus.ijsRecognized).sendToTarget();
				break;
			} catch (AudioCodeException e) {
				Log.e("ivrjack", e.getMessage());
				if(!service.isOpen()) {
					return;
				}
			}
		}
		if(n == 3) {
			handler.obtainMessage(0, IvrJackStatus.ijsUnRecognized).sendToTarget();
		}
	}
	
	final void closeService() {
		System.out.println("close service");
		service.close();
		handler.obtainMessage(0, IvrJackStatus.ijsPlugout).sendToTarget();
	}
	
	private static class MainHandler extends Handler {
		
		IvrJackAdapter adapter;

		MainHandler(IvrJackAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void handleMessage(Message msg) {
			// Recognized is followed by onConnect with arg1 as eight hex digits, so 0x1A2B becomes
			// "00001A2B"; plugout is followed by onDisconnect.
			if(msg.what == 0) {
				IvrJackStatus status = (IvrJackStatus)msg.obj;
				this.adapter.onStatusChange(status);
				if(status == IvrJackStatus.ijsRecognized) {
					int deviceId = msg.arg1;
					this.adapter.onConnect(String.format("%08X", deviceId));
				}
				if(status == IvrJackStatus.ijsPlugout) {
					this.adapter.onDisconnect();
				}
			}
		}
	}

	static class HeadsetBroadcast extends BroadcastReceiver {

		IvrJackService owner;

		public HeadsetBroadcast(IvrJackService owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing state extra yields -1, which matches neither branch; any positive state
			// opens and zero closes. Each event gets its own new thread, so nothing here orders an
			// open against a later close.
			int headset_state = intent.getIntExtra(
					"state", -1);

			if(headset_state > 0) {
				//open service;
				Thread T = new Thread() {
					public void run() {
						owner.openService();
					}
				};
				T.start();
			}

			if(headset_state == 0) {
				//close service;
				Thread T = new Thread() {
					public void run() {
						owner.closeService();
					}
				};
				T.start();
				
			}
		}
	}
	
	public void open(){
		// ACTION_HEADSET_PLUG is a sticky broadcast, so a headset that is already plugged in
		// triggers openService right after registering.
		context.registerReceiver(headsetBroadcast, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	public void close() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so close must follow open.
		service.close();
		context.unregisterReceiver(headsetBroadcast);
	}
	
	/**
	 * 读取Uid
	 * @param tagUid 输出标签信息
	 * @return 0:读取成功 非0：失败原因
	 */
	public int readTagUid(IvrJackService.TagUid tagUid) {
		if(tagUid == null) {
			return -101;
		}
		try {
			byte[] cardType = new byte[1];
			// readUid returns null for an all-zero id, so this can return 0 with uid null.
			// cardType stays 0 when the reply holds only a 4-byte id.
			tagUid.uid = service.readUid(cardType);
			tagUid.cardType = cardType[0];
		} catch (AudioCodeException e) {
			return e.getCode();
		}
		
		return 0;
	}
	
	/**
	 * 请求密钥
	 * @param block  块号
	 * @param mode   0: A        1: B
	 * @param secret 密钥        6个字节
	 * @return 0:请求密钥成功 非0：失败原因
	 */
	public int authenticateTag(byte block, byte mode, byte[] secret) {
		try {
			service.authenticate(block, mode, secret);
		} catch (AudioCodeException e) {
			return e.getCode();
		}
		
		return 0;
	}

	/**
	 * 读取标签指定块的数据
	 * @param block
	 * @param tagBlock 标签数据
	 * @return 0:读取成功 非0：失败原因
	 */
	public int readTagBlock(byte block, IvrJackService.TagBlock tagBlock) {
		if(tagBlock == null) {
			return -101;
		}
		try {
			tagBlock.data = service.readBlock(block);
		} catch (AudioCodeException e) {
			return e.getCode();
		}
		
		return 0;
	}
	
	/**
	 * 写标签指定块的数据
	 * @param block
	 * @param data   16个字节
	 * @return 0:写入成功 非0：失败原因
	 */
	public int writeTagBlock(byte block, byte[] data) {
		try {
			service.writeBlock(block, data);
		} catch (AudioCodeException e) {
			return e.getCode();
		}
		
		return 0;
	}
	
	/**
	 * 读取标签指定块的数据
	 * @param block 开始地址
	 * @param length 大小
	 * @param tagBlock 标签数据
	 * @return 0:读取成功 非0：失败原因
	 */
	public int readTagBlockUL(byte block, byte length, IvrJackService.TagBlock tagBlock) {
		if(tagBlock == null) {
			return -101;
		}
		try {
			// The reader checks the reply against length*4 bytes.
			tagBlock.data = service.readBlocks(block, length);
		} catch (AudioCodeException e) {
			return e.getCode();
		}
		
		return 0;
	}
	
	/**
	 * 写标签指定块的数据
	 * @param block 开始地址
	 * @param length 块数量
	 * @param data   4*length个字节
	 * @return 0:写入成功 非0：失败原因
	 */
	public int writeTagBlockUL(byte block, byte length, byte[] data) {
		try {
			// The reader rejects data whose length is not length*4 with code -101, before any
			// audio is played.
			service.writeBlocks(block, length, data);
		} catch (AudioCodeException e) {
			return e.getCode();
		}
		
		return 0;
	}
	
	/**
	 * 发送调试结果
	 */
	public boolean sendTestReport() {
		return service.submitTestConfig();
	}

}
