/*
 * Parses a reply packet of status, length, command, data and checksum. decode retries parsing with
 * a repaired or prepended first byte before giving up, and isOk or isNoAsk then read the resulting
 * status.
 */
package com.talnolix.ivrjack.rh04.protocol;

import com.talnolix.ivrjack.algorithm.BitUtils;
import com.talnolix.ivrjack.protocol.PacketDecoder;

public class Rh04Response implements PacketDecoder {

	public byte status;
	public byte length;
	public byte command;
	public byte[] data;
	public byte checksum;

	public Rh04Response() {

	}
	
	public static void main(String[] args) {
		new Rh04Response();
	}
	
	/**
	 * Returns 0 or a negative code and changes no field on the failing paths, so decode can reuse
	 * this instance for each retry.
	 */
	private int parse(byte[] packet) {
		if(packet.length < 3) {
			return -1;
		}
		// A 0xFE first byte ends parsing with only status set, as a no-ask reply.
		if(packet[0] == (byte)0xFE) {
			status = packet[0];
			return 0;
		}
		if(packet[0] != 0x01) {
			return -2;
		}
		if(packet[1] != 0) {
			int dataLen = (packet[1] & 0xff);
			// The packet must hold header, data and checksum: 2 data bytes need 6 packet bytes,
			// with the checksum at index 5.
			if(packet.length < dataLen+3+1) {
				return -3;
			}
			if(packet[3+dataLen] != BitUtils.checksum(packet, 1, dataLen+3-1)) {
				return -4;
			}
		}
		
		status  = packet[0];
		length  = packet[1];
		command = packet[2];
		
		if(length != 0) {
			data = new byte[length & 0xff];
			System.arraycopy(packet, 3, data, 0, length & 0xff);
			checksum = packet[3+(length & 0xff)];
		} else {
			data = new byte[0];
		}
		
		return 0;
	}
	
	@Override
	public int decode(byte[] packet) {
		// Example: 02 07 AA BB cs fails with -2. Forcing the first byte to 01 gives a packet too
		// short for 7 data bytes. Prepending 01 gives 01 02 07 AA BB cs, which parses. If both
		// retries fail, the first attempt's code is returned.
		int n = parse(packet);
		if(n != 0) {
			byte[] copy = new byte[packet.length];
			System.arraycopy(packet, 0, copy, 0, packet.length);
			copy[0] = 0x01;
			if(parse(copy) == 0)
				return 0;
		}
		
		if(n != 0) {
			byte[] copy = new byte[packet.length+1];
			copy[0] = 0x01;
			System.arraycopy(packet, 0, copy, 1, packet.length);
			if(parse(copy) == 0)
				return 0;
		}
			
		return n;
	}

	public boolean isOk() {
		return status == 0x01;
	}
	
	public boolean isNoAsk() {
		return status == (byte)0xFE;
	}

}
