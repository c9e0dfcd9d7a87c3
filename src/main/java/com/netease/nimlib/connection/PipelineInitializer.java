/*
 * Each channel passed to a gets a new PacketDecoder, PacketEncoder and MessageHandler. Both codecs
 * share owner.reconnector, whose packer and unpacker connect rebuilds before it requests a
 * channel.
 */
package com.netease.nimlib.connection;

import a.a.c.ai;
import a.a.c.aq;
import a.a.c.v;

import com.netease.nimlib.core.connection.codec.PacketDecoder;
import com.netease.nimlib.core.connection.codec.PacketEncoder;

/**
 * 连接管道建立后处理
 */
final class PipelineInitializer extends ai<v> {
    final ConnectionManager owner;

    PipelineInitializer(ConnectionManager mgr) {
        super();
        owner = mgr;
    }

    @Override
    protected final void a(v channel) {
        aq p = channel.a();
        p.a("decoder", new PacketDecoder(owner.reconnector));
        p.a("encoder", new PacketEncoder(owner.reconnector));
        p.a("handler", new MessageHandler(owner));
    }
}
