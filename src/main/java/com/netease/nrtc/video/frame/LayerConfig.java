/*
 * Holds temporal-layer encoder settings and renders them as a JSON string with keys
 * TemporalLayerNum, IntraPeriod and NumRefFrame.
 */
package com.netease.nrtc.video.frame;

import org.json.JSONObject;

public final class LayerConfig {
    public int intraPeriod;
    public int numRefFrame;
    public int temporalLayerNum;

    public final String toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("TemporalLayerNum", this.temporalLayerNum);
            obj.put("IntraPeriod", this.intraPeriod);
            obj.put("NumRefFrame", this.numRefFrame);
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
