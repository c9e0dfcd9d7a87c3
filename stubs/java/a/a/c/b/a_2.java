// Stand-in for the networking library the SDK bundles under a.a.* (the socket channel type a
// bootstrap makes). No channel is ever opened in the stand-in.
package a.a.c.b;

public abstract class a_2 implements a.a.c.v {
}
