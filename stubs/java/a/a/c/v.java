// Stand-in for the networking library the SDK bundles under a.a.* (a channel: pipeline, write,
// close, new promise, remote address). No channel is ever opened in the stand-in.
package a.a.c;

public interface v {
    aq a();

    y a(Object message);

    Object c();

    y e();

    as f();
}
