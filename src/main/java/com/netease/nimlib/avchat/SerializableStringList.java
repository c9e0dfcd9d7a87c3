/*
 * Wraps an account list in a Serializable holder, keeping the given list itself.
 */
package com.netease.nimlib.avchat;

import java.io.Serializable;
import java.util.List;

/**
 * 音视频账号列表序列化辅助类
 */
public final class SerializableStringList implements Serializable {

    List<String> items;

    public SerializableStringList(List<String> items) {
        this.items = items;
    }
}
