// Stand-in for NetEase IM SDK internals: the kinds of file the SDK keeps, each in its own folder.
package com.netease.nimlib.util.storage;

public enum LogLevel {
    TYPE_FILE("file"), TYPE_AUDIO("audio"), TYPE_IMAGE("image"), TYPE_VIDEO("video");

    final String folder;

    LogLevel(String folder) {
        this.folder = folder;
    }
}
