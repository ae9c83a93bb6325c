package com.galnolor.esiotkit.p2p.net;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Transaction ids for P2P requests: the time of creation and a counter, unique within the process.
 */
public class Transactions {
    private static final AtomicLong COUNTER = new AtomicLong();

    public String createTransaction() {
        return System.currentTimeMillis() + "" + (COUNTER.incrementAndGet() % 1000);
    }
}
