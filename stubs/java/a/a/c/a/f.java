// Stand-in for the networking library the SDK bundles under a.a.* (the event loop group channels run
// on). It runs nothing: the stand-in opens no channel.
package a.a.c.a;

public class f {
}
