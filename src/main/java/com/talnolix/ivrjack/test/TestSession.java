package com.talnolix.ivrjack.test;

import java.util.ArrayList;
import java.util.List;

/**
 * One exchange recorded in test mode: the command sent, the raw captures of the replies (short[])
 * and whether the exchange succeeded.
 */
public class TestSession {
    public byte command;
    public List recordedChunks = new ArrayList();
    public boolean completed;

    public TestSession(byte cmd) {
        this.command = cmd;
    }
}
