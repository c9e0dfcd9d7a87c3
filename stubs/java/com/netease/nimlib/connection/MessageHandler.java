// Stand-in for NetEase IM SDK internals: the last handler of the link pipeline, handing decoded
// packets to the connection manager. No link is opened in the stand-in, so it receives nothing.
package com.netease.nimlib.connection;

final class MessageHandler {
    final ConnectionManager owner;

    MessageHandler(ConnectionManager owner) {
        this.owner = owner;
    }
}
