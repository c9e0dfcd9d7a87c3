// Stand-in for the networking library the SDK bundles under a.a.* (a future of an I/O operation).
// The stand-in has no network link, so no such operation ever runs.
package a.a.e.a;

public interface l<V> extends java.util.concurrent.Future<V> {
}
