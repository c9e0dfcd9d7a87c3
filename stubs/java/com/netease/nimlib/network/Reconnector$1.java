// Stand-in for NetEase IM SDK internals: the switch table ReconnectListener reads, from a network
// change (NetworkEvent.Type position plus one, minus one as index) to its case: CONNECTED reconnects
// (1), DISCONNECTED only checks the link (3), SWITCHED checks and reconnects (2).
package com.netease.nimlib.network;

final class Reconnector$1 {
    static final int[] switchMap = {1, 3, 2};

    private Reconnector$1() {
    }
}
