// Stand-in for the NetEase IM SDK (public API): a location message body: lat, lng and title.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationAttachment implements MsgAttachment {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private String address;

    public LocationAttachment() {
    }

    public LocationAttachment(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            latitude = json.optDouble("lat");
            longitude = json.optDouble("lng");
            address = json.optString("title", null);
        } catch (Exception e) {
            // not JSON: nothing to read
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("lat", latitude);
            json.put("lng", longitude);
            json.put("title", address);
        } catch (JSONException e) {
            // NaN coordinates are left out
        }
        return json.toString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
