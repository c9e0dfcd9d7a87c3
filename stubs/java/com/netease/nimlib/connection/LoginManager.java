// Stand-in for NetEase IM SDK internals: the login handshake on a fresh link (packer and unpacker
// sharing one state, the handshake key) and what it reports. No link is ever opened in the
// stand-in, so no handshake runs.
package com.netease.nimlib.connection;

import android.content.Context;

import com.netease.nimlib.session.outgoing.OutgoingPacket;

public class LoginManager {
    public interface Callback {
        void onFailure();

        void onResult(OutgoingPacket.Result result, boolean success);
    }

    final Context context;

    final Callback callback;

    final Config config = new Config();

    Packer packer;

    Unpacker unpacker;

    boolean ready;

    public LoginManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    static final class Config {
        String key;
    }

    /** What the packer and unpacker of one link share. */
    final class State {
    }

    final class Packer {
        final State state;

        final String key;

        Packer(State state, String key) {
            this.state = state;
            this.key = key;
        }
    }

    final class Unpacker {
        final State state;

        Unpacker(State state) {
            this.state = state;
        }
    }
}
