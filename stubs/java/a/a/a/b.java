// Stand-in for the networking library the SDK bundles under a.a.* (the client bootstrap: event loop
// group a_5, channel factory b, initializer e, options). The stand-in has no network link to
// NetEase: registering a channel fails, so a connect attempt ends as a connect failure.
package a.a.a;

import java.net.SocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class b {
    public Object a_5;

    public Object b;

    public Object e;

    final Map<a.a.c.aj, Object> options = new LinkedHashMap<>();

    public b a(a.a.c.aj option, Object value) {
        // A null value is stored here as an entry; the library's bootstrap removes the option when
        // given null.
        options.put(option, value);
        return this;
    }

    /** Checks the bootstrap is complete. */
    public void d() {
        if (a_5 == null || b == null || e == null) {
            throw new IllegalStateException("bootstrap not complete");
        }
    }

    /** Registers a new channel: there is no network in the stand-in, so this always fails. */
    public a.a.c.y c() {
        throw new UnsupportedOperationException("no network link in the stand-in");
    }

    /** Connects a registered channel; never reached, since no channel is registered. */
    public void a(a.a.c.y registration, a.a.c.v channel, SocketAddress address, a.a.c.as promise) {
        throw new UnsupportedOperationException("no network link in the stand-in");
    }
}
