// Stand-in for the NetEase RTC engine: told when the echo canceller should switch between loud
// (speaker) and quiet mode.
package com.netease.nrtc.engine;

interface EchoListener {
    void onAecmModeChange(boolean loud);
}
