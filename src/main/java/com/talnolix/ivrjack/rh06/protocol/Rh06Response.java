package com.talnolix.ivrjack.rh06.protocol;

import com.talnolix.ivrjack.rh04.protocol.Rh04Response;

/**
 * The RH06 reader answers with the same reply frames as the RH04.
 */
public class Rh06Response extends Rh04Response {

	public Rh06Response() {
		super();
	}
	
}
