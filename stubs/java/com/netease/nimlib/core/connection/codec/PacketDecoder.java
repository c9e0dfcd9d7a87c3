// Stand-in for NetEase IM SDK internals: the link pipeline's decoder (bytes to packets, through the
// login manager's unpacker). No link is opened in the stand-in, so it never decodes anything.
package com.netease.nimlib.core.connection.codec;

import com.netease.nimlib.connection.LoginManager;

public class PacketDecoder {
    final LoginManager loginManager;

    public PacketDecoder(LoginManager loginManager) {
        this.loginManager = loginManager;
    }
}
