// Stand-in for NetEase IM SDK internals: a reply kept by ResponseStore until its transaction completes.
package com.netease.nimlib.dispatch;

final class Response {
}
