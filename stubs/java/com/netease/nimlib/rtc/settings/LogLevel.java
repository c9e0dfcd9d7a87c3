// Stand-in for NetEase IM SDK internals: the kinds of folder the AV-chat engine writes to.
package com.netease.nimlib.rtc.settings;

public enum LogLevel {
    TYPE_LOG("log");

    final String folder;

    LogLevel(String folder) {
        this.folder = folder;
    }
}
