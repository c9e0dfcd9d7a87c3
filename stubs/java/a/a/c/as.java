// Stand-in for the networking library the SDK bundles under a.a.* (a channel future that can be
// completed). No network link exists in the stand-in.
package a.a.c;

public interface as extends y {
}
