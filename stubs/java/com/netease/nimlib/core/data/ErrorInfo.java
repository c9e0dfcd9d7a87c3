// Stand-in for NetEase IM SDK internals: the type and code a notice or answer carries.
package com.netease.nimlib.core.data;

public class ErrorInfo {
    public int type;

    public int code;
}
