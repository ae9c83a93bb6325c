// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: a device's firmware state.
package com.videogo.openapi.bean;

public class EZDeviceVersion {
	public String currentVersion, upgradeDesc;
	public int isNeedUpgrade, isUpgrading;

	public String getCurrentVersion() { return currentVersion; }
	public String getUpgradeDesc() { return upgradeDesc; }
	public int getIsNeedUpgrade() { return isNeedUpgrade; }
	public int getIsUpgrading() { return isUpgrading; }
}
