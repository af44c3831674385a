/*
 * Events that Rh04Reader delivers through its handler: status, card id and plug-out.
 */
package com.talnolix.ivrjack.rh04;

public interface ReaderCallback {

    void onStatus(ReaderStatus status);

    void onCardId(String cardId);

    void onPlugOut();

}
