// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: the state of a device's memory card.
package com.videogo.openapi.bean;

public class EZStorageStatus {
	public int status, formatRate;

	public int getStatus() { return status; }
	public int getFormatRate() { return formatRate; }
}
