package com.talnolix.ivrjack.rh06.protocol;

import com.talnolix.ivrjack.rh04.protocol.Rh04Frame;

/**
 * The RH06 reader takes the same request frames as the RH04.
 */
public class Rh06Frame extends Rh04Frame {

	public Rh06Frame(byte cmd) {
		super(cmd);
	}
	
}
