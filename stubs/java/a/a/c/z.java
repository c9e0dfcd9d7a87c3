// Stand-in for the networking library the SDK bundles under a.a.* (told when a channel future
// completes).
package a.a.c;

public interface z {
    void a(a.a.e.a.l future);
}
