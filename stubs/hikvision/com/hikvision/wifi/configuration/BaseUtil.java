// Stand-in for the Hikvision device SDK (com.hikvision), a vendor binary the registry does not serve: network helpers.
package com.hikvision.wifi.configuration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;

import java.net.Inet4Address;

public class BaseUtil {
	/** The IPv4 netmask of the active network, such as "255.255.255.0", or "" when there is none. */
	public static String getMaskIpAddress(Context context) {
		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		LinkProperties props = cm == null ? null : cm.getLinkProperties(cm.getActiveNetwork());
		if (props == null) return "";
		for (LinkAddress address : props.getLinkAddresses()) {
			if (address.getAddress() instanceof Inet4Address) {
				int prefix = address.getPrefixLength();
				int mask = prefix == 0 ? 0 : -1 << (32 - prefix);
				return ((mask >>> 24) & 255) + "." + ((mask >>> 16) & 255) + "." + ((mask >>> 8) & 255) + "." + (mask & 255);
			}
		}
		return "";
	}
}
