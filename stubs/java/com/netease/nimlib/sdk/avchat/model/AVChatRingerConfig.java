// Stand-in for the NetEase IM SDK (public API, AV chat): the ring tones (raw resource ids, 0 = none) and whether each loops.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatRingerConfig {
    public int res_connecting;
    public int res_no_response;
    public int res_peer_busy;
    public int res_peer_reject;
    public int res_ring;
    public boolean connecting_loop_forever = true;
    public boolean no_response_loop_forever;
    public boolean peer_busy_loop_forever;
    public boolean peer_reject_loop_forever;
    public boolean ring_loop_forever = true;
}
