/*
 * Android side of initialization. It starts the container with the kit's module only when diInner
 * is set. It requires an Android Context and keeps its application context for later lookups, then
 * uses that context to set up network support. Finally it starts the native media library and
 * forwards its log messages to Logcat.
 */
package com.galnolor.esiotkit.core.platform

import android.content.Context
import android.util.Log
import com.galnolor.esiotkit.core.config.ESIotAppConfig
import com.galnolor.esiotkit.core.di.ESIotKitKoinModule
import com.galnolor.esiotkit.network.AndroidNetworkInitializer
import com.galnolor.esiotkit.p2p.VideoCallbackManager
import com.galnolor.esiotkit.support.contextProvider
import com.weldelia.security.p2p.jni.JNIBaseMedia
import org.koin.core.context.startKoin
import org.koin.ksp.generated.module

internal fun initKoin(config: ESIotAppConfig) {
    if (config.diInner) {
        startKoin {
            modules(
                ESIotKitKoinModule().module,
            )
        }
    }
}

internal fun initInnerAfterKoin(config: ESIotAppConfig) {
    // Any value that is not a Context, null included, is rejected here, so the let below always
    // runs.
    if (config.context !is Context) {
        throw IllegalArgumentException("Context must not be null, please provide it by ESIotAppConfig.context")
    }
    config.context?.let {
        // Keeping the application context means a passed-in Activity is not held for the life of
        // the process.
        contextProvider = { (it as Context).applicationContext }
    }
    AndroidNetworkInitializer.init(contextProvider.invoke() as Context)
    initMediaSDK()
}

private fun initMediaSDK() {
    val initJNIBase = JNIBaseMedia.init()
    Log.v("JNIBaseMedia", "JNIBaseMedia init result:$initJNIBase")
    VideoCallbackManager.getInstance().addLogListener { str, loglevel ->
        when (loglevel) {
            1 -> Log.v("JNIBaseMedia", str)
            2 -> Log.d("JNIBaseMedia", str)
            3, 4 -> Log.i("JNIBaseMedia", str)
            5 -> Log.e("JNIBaseMedia", str)

            else -> Log.d("JNIBaseMedia", str)
        }
    }
    Log.i("JNIBaseMedia", "JNIBaseMedia.GetVersion() = " + JNIBaseMedia.GetVersion())
}
