/*
 * Gathers model finders into DeviceServiceInstaller's shared modelFinder collection.
 * registerDefault adds the common finder first, then six model-specific ones, and register lets
 * other code add its own. The registry keeps no state of its own.
 */
package com.galnolor.esiotkit.core.device

import com.galnolor.esiotkit.core.iotmodel.IotModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_finder.CommonIotFinder
import com.galnolor.esiotkit.core.iotmodel.default_finder.T8020ModeFinder
import com.galnolor.esiotkit.core.iotmodel.default_finder.T8124ModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_finder.T8134ModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_finder.T8210ModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_finder.T8214ModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_finder.T8414ModelFinder
import com.galnolor.esiotkit.data.device.service.DeviceServiceInstaller

object ESIotServiceRegistry {

    /**
     * 注册默认的服务
     */
    internal fun registerDefault() {
        // 对于没有特殊的设备，使用全局去处理
        register(CommonIotFinder)
        // The model-specific finders are added after the common one, in the order listed.
        register(T8414ModelFinder)
        register(T8210ModelFinder)
        register(T8124ModelFinder)
        register(T8134ModelFinder)
        register(T8214ModelFinder)
        register(T8020ModeFinder)
    }


    fun register(finder: IotModelFinder) {
        // Only adds to the installer's collection; what is done with the finders is up to
        // DeviceServiceInstaller.
        DeviceServiceInstaller.modelFinder.add(finder)
    }
}
