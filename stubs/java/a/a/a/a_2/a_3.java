// Stand-in for the networking library the SDK bundles under a.a.* (makes channels of a given type).
package a.a.a.a_2;

public class a_3<T> {
    final Class<? extends T> type;

    public a_3(Class<? extends T> type) {
        this.type = type;
    }
}
