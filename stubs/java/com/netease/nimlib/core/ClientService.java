// Stand-in for NetEase IM SDK internals: the core's service; its state holds the main connection.
package com.netease.nimlib.core;

public final class ClientService {
    public final State state = new State();

    public static final class State {
        public final ConnectionController connection = new ConnectionController();
    }
}
