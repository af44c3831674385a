/*
 * Builds one outgoing frame: command, length and header checksum, then optional data and a
 * trailing checksum from BitUtils. setData fills every derived field, and toBytes lays them out in
 * order.
 */
package com.talnolix.ivrjack.rh04.protocol;

import com.talnolix.ivrjack.algorithm.BitUtils;

public class Rh04Frame {

	public static final byte CMD_SELECT          = 0x01;
	public static final byte CMD_ACK             = 0x02;
	public static final byte CMD_AUTH            = 0x03;
	public static final byte CMD_SET_KEY         = 0x05;
	public static final byte CMD_READ_BLOCK      = 0x07;
	public static final byte CMD_READ_BLOCKS     = 0x08;
	public static final byte CMD_WRITE_BLOCK     = 0x09;
	public static final byte CMD_WRITE_BLOCKS    = 0x0A;
	public static final byte CMD_READ_UID        = 0x11;
	
	public byte command;
	public byte length;
	public byte headerChecksum;
	public byte[] data;
	public byte checksum;
	
	/**
	 * Without setData, length stays 0 and data null, so toBytes emits only three bytes and the
	 * header checksum is the command itself.
	 */
	public Rh04Frame(byte cmd) {
		command = cmd;
		headerChecksum = command;
	}
	
	public void setData(byte[] d) {
		data           = d;
		// The extra 1 counts the trailing checksum byte, so 2 data bytes give length 3. It is
		// stored as a signed byte, so data longer than 126 bytes makes it zero or negative.
		length         = (byte)(d.length+1);
		headerChecksum = (byte)(command+length);
		checksum       = BitUtils.checksum(d, 0, d.length);
	}
	
	public byte[] toBytes() {
		if(length == 0) {
			return new byte[] { command, length, headerChecksum };
		}
		// Worked example: 2 data bytes give length 3 and six bytes out: command, 3, header sum,
		// the two data bytes, then the checksum last.
		byte[] bytes = new byte[3+length];
		bytes[0]     = command;
		bytes[1]     = length;
		bytes[2]     = headerChecksum;
		System.arraycopy(data, 0, bytes, 3, data.length);
		bytes[bytes.length-1] = checksum;
		return bytes;
	}
	
}
