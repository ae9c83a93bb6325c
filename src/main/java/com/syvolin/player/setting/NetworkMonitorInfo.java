package com.syvolin.player.setting;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One server the camera's network check reached: its address and the packets sent and received.
 * The camera answers the check with {"id": "...", "servers": [{"addr", "sent", "received"}...]}.
 */
public class NetworkMonitorInfo {
    public String monitorIpAndPort;
    public int sendPacket;
    public int receivedPacket;

    /** The check's id and its servers; an unreadable answer gives an empty id and no servers. */
    public static Pair<String, List<NetworkMonitorInfo>> parseTnpNetworkMonitorInfo(String response) {
        List<NetworkMonitorInfo> infos = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            JSONArray servers = json.optJSONArray("servers");
            for (int i = 0; servers != null && i < servers.length(); i++) {
                JSONObject s = servers.getJSONObject(i);
                NetworkMonitorInfo info = new NetworkMonitorInfo();
                info.monitorIpAndPort = s.optString("addr");
                info.sendPacket = s.optInt("sent");
                info.receivedPacket = s.optInt("received");
                infos.add(info);
            }
            return new Pair<>(json.optString("id"), infos);
        } catch (JSONException e) {
            return new Pair<>("", infos);
        }
    }
}
