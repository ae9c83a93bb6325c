/*
 * Sends virtual key presses to a device over the socket channel "device.keypad", one "send"
 * request per key.
 */
package com.telvilix.network.remote.commands;

import com.telvilix.enums.VirtualKeyStroke;

import org.json.JSONException;
import org.json.JSONObject;

public class KeypadRequest extends AlulaRequest {

    private static final String CHANNEL_DEVICE_KEYPAD = "device.keypad";

    public static void requestSendKeyPress(String deviceId, VirtualKeyStroke... pressedKeys) {
        // Each key is a separate request, in argument order; a JSONException skips only that key,
        // and an empty argument list sends nothing.
        for (VirtualKeyStroke key : pressedKeys) {
            JSONObject data = new JSONObject();
            try {
                data.put("deviceId", deviceId);
                data.put("keyPress", key.getLegacyCode());
                sendSocketRequestFinal(CHANNEL_DEVICE_KEYPAD, "send", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
