/*
 * Callbacks that IvrJackService's handler invokes for status changes, connection and unplug.
 */
package com.talnolix.ivrjack.rh06;

public interface IvrJackAdapter {

	void onStatusChange(IvrJackStatus status);
	
	void onConnect(String ksn);
	
	void onDisconnect();

}
