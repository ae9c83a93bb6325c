package com.syvolin.bindcamera.doorbell;

import com.syvolin.bindcamera.ConfigWifiActivity;

/** The doorbell joins Wi-Fi the same way a camera does (its id is the one scanned last). */
public class DoorbellConfigWifiActivity extends ConfigWifiActivity {
}
