// Stand-in for NetEase IM SDK internals: the link pipeline's encoder (packets to bytes, through the
// login manager's packer). No link is opened in the stand-in, so it never encodes anything.
package com.netease.nimlib.core.connection.codec;

import com.netease.nimlib.connection.LoginManager;

public class PacketEncoder {
    final LoginManager loginManager;

    public PacketEncoder(LoginManager loginManager) {
        this.loginManager = loginManager;
    }
}
