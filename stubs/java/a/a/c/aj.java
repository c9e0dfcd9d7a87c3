// Stand-in for the networking library the SDK bundles under a.a.* (channel options: a the connect
// timeout, f the receive buffer size, j no-delay).
package a.a.c;

public final class aj<T> {
    /**
     * Only three options here; the library defines many more.
     */
    public static final aj<Integer> a = new aj<>("CONNECT_TIMEOUT_MILLIS");

    public static final aj<Integer> f = new aj<>("SO_RCVBUF");

    public static final aj<Boolean> j = new aj<>("TCP_NODELAY");

    final String name;

    private aj(String name) {
        this.name = name;
    }
}
