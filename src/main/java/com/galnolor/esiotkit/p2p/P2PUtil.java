/*
 * Builds thread factories that give every new thread the same name and daemon flag.
 */
package com.galnolor.esiotkit.p2p;

import java.util.concurrent.ThreadFactory;

public final class P2PUtil {
    private P2PUtil() {
    }

    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(daemon);
            return thread;
        };
    }
}
