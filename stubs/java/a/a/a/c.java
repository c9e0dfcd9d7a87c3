// Stand-in for the networking library the SDK bundles under a.a.* (connects the channel once its
// registration completes). No channel is ever registered in the stand-in.
package a.a.a;

import java.net.SocketAddress;

public final class c implements a.a.c.z {
    final b bootstrap;

    final a.a.c.y registration;

    final a.a.c.v channel;

    final SocketAddress address;

    final a.a.c.as promise;

    public c(b bootstrap, a.a.c.y registration, a.a.c.v channel, SocketAddress address, a.a.c.as promise) {
        this.bootstrap = bootstrap;
        this.registration = registration;
        this.channel = channel;
        this.address = address;
        this.promise = promise;
    }

    @Override
    public void a(a.a.e.a.l future) {
        // Connects whatever the future's outcome; the library instead fails the promise when
        // registration failed.
        bootstrap.a(registration, channel, address, promise);
    }
}
