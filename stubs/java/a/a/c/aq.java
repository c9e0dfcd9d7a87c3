// Stand-in for the networking library the SDK bundles under a.a.* (a channel's handler pipeline).
package a.a.c;

public interface aq {
    aq a(String name, Object handler);
}
