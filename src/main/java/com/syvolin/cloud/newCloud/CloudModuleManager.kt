/*
 * Holds the cloud module's process-wide settings and the optional image-info and share hooks. init
 * must run before anything reads moduleConfig, because reading that lateinit property earlier
 * throws. clearData resets CloudManager and removes all cloud images.
 */
package com.syvolin.cloud.newCloud

import com.syvolin.cloud.newCloud.manager.CloudImageManager
import com.syvolin.cloud.newCloud.manager.CloudManager

object CloudModuleManager {

    var useTestServer = false

    var alertToCloud: IAlertToCloudImageInfo? = null

    var shareManager: IShareManager? = null

    lateinit var moduleConfig: ModuleConfig

    data class ModuleConfig(var needBuy: Boolean = false,
                            var needStore: Boolean = true,
                            var platform: String = "yihome",
                            var wechatKey: String = "")

    /**
     * @param useTestServer 是否使用测试版,默认false
     */
    fun init(useTestServer: Boolean = false) {
        this.useTestServer = useTestServer
        /**
         * Each init call replaces the config with fresh defaults and drops any earlier changes.
         */
        moduleConfig = ModuleConfig()
    }

    fun clearData() {
        CloudManager.getInstance().reset()
        CloudImageManager.getInstance().removeAllCloudImage()
    }
}
