// Stand-in for NetEase IM SDK internals: reconnects the link when the network comes back and on a
// timer. The stand-in has no link to NetEase: there is never anything to reconnect, so a relogin
// attempt does nothing and reports false.
package com.netease.nimlib.network;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Reconnector {
    /** The link being kept up. */
    public interface Link {
        boolean isConnected();
    }

    static final Link NO_LINK = new NoLink();

    public Link connection = NO_LINK;

    final AtomicInteger retryCount = new AtomicInteger();

    final AtomicBoolean connected = new AtomicBoolean();

    /** Starts the reconnect timer; with no link there is nothing to retry. */
    public void start() {
        retryCount.set(0);
    }

    boolean tryRelogin() {
        return false;
    }

    /** Reconnects at once (the network came back). */
    static void access$5100(Reconnector reconnector) {
        reconnector.tryRelogin();
    }

    static final class NoLink implements Link {
        @Override
        public boolean isConnected() {
            return false;
        }
    }
}
