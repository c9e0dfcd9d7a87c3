// Replacement for the app's HTTP server (not app code): a business error answered as a non-zero errCode.
package stubserver;

/**
 * Thrown by an action handler; the server answers HTTP 200 with {"errCode":code,"errMsg":message}.
 */
public class ApiException extends Exception {

    public static final int UNKNOWN_ACTION = 10001;
    public static final int BAD_REQUEST = 10002;
    public static final int NOT_LOGGED_IN = 10003;
    public static final int NOT_FOUND = 10004;
    public static final int SERVER_ERROR = 10005;
    public static final int NO_UPDATE = 10201;
    public static final int ACCOUNT_UNKNOWN = 30001;
    public static final int ACCOUNT_EXISTS = 30002;
    public static final int WRONG_PASSWORD = 30003;
    public static final int NO_PASSWORD = 30004;
    public static final int WRONG_CODE = 30005;
    public static final int CODE_EXPIRED = 30006;
    public static final int MOBILE_TAKEN = 30007;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
