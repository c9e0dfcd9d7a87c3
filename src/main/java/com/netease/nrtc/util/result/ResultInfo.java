/*
 * Plain holder pairing an integer code with a text message; it has no behaviour.
 */
package com.netease.nrtc.util.result;

public final class ResultInfo {

    public int code;

    public String message;

}
