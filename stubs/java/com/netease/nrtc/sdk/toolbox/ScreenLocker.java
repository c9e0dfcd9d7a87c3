// Stand-in for the NetEase RTC engine toolbox: turns the screen off while the phone is at the ear.
package com.netease.nrtc.sdk.toolbox;

public interface ScreenLocker {
}
