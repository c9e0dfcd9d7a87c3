// Stand-in for the networking library the SDK bundles under a.a.* (the future of a channel
// operation: its channel, success, cause, listeners). No network link exists in the stand-in.
package a.a.c;

public interface y extends a.a.e.a.l<Void> {
    v c();

    boolean c_();

    Throwable e();

    y a(z listener);

    y b(z listener);
}
