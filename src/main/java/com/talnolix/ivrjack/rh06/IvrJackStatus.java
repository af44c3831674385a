/*
 * Reader states that IvrJackService posts to its handler for adapter callbacks.
 */
package com.talnolix.ivrjack.rh06;

public enum IvrJackStatus {

	ijsDetecting,
	ijsRecognized,
	ijsUnRecognized,
	ijsPlugout
	
}
