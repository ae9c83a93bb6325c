package com.galnolor.esiotkit.core

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.galnolor.esiotkit.cloud.ESIotCloudStandIn
import com.galnolor.esiotkit.core.config.ESIotAppConfig
import com.galnolor.esiotkit.core.config.ESIotUserConfig
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia
import com.weldelia.security.p2p.jni.ShadowZMediaJNI
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowJNIBaseMedia::class, ShadowZMediaJNI::class])
class ESIotManagerTest {
    private val presetKey = "00112233445566778899aabbccddeeff"
    private lateinit var cloud: ESIotCloudStandIn

    @Before
    fun start() {
        // The kit puts the SpongyCastle provider first, whose PKCS#12 store cannot read the host
        // JVM's trust store; the JDK's own store type reads it.
        System.setProperty("javax.net.ssl.trustStoreType", "JKS")
        cloud = ESIotCloudStandIn(presetKey).start()
        cloud.devices.add(buildJsonObject {
            put("device_sn", "T8010P1234")
            put("parent_sn", "T8010P1234")
            put("device_name", "Hall hub")
            put("device_type", 0)
        })
        // As the app starts the kit: its configuration, then the signed-in user.
        ESIotManager.init(ESIotAppConfig().apply {
            context = RuntimeEnvironment.getApplication()
            appName = "telvilix"
            clientId = "telvilix-android"
        })
        ESIotManager.setUserConfig(ESIotUserConfig().apply {
            authorization = "token-1"
            userId = "user-1"
            appDomain = cloud.url
            deviceDomain = cloud.url
            presetKey = this@ESIotManagerTest.presetKey
        })
    }

    @After
    fun stop() {
        ESIotManager.deInit()
        cloud.stop()
    }

    private fun fetchDevices(): List<ESIotDevice> {
        val lists = CopyOnWriteArrayList<List<ESIotDevice>>()
        val failures = CopyOnWriteArrayList<String>()
        val cancellable = ESIotManager.deviceManager().fetchDeviceListBy(ESIotDeviceFilter(), object : ESIotDeviceHandler {
            override fun onDeviceChanged(data: List<ESIotDevice>) { lists.add(data) }
            override fun onDeviceFailed(code: Int, msg: String) { failures.add("$code $msg") }
            override fun onDeviceFinish() {}
        })
        val until = System.currentTimeMillis() + 10_000
        while (lists.none { it.isNotEmpty() } && failures.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        cancellable.cancel()
        assertTrue("fetch failed: $failures", failures.isEmpty())
        return lists.last()
    }

    @Test
    fun startListsTheAccountsDevicesAndSignOutStopsIt() {
        val devices = fetchDevices()

        assertEquals(listOf("T8010P1234"), devices.map { it.deviceSn })
        assertEquals("Hall hub", ESIotManager.deviceManager().getDeviceBy("T8010P1234")?.deviceName)
        // The device list went through the encrypted session that the key exchange set up.
        assertEquals(listOf("v1/app/account/key_exchange", "v1/app/device/get_devs_list"), cloud.calls.take(2))

        // Signing out forgets the account's devices.
        ESIotManager.logout()
        assertNull(ESIotManager.deviceManager().getDeviceBy("T8010P1234"))
        assertTrue(ESIotManager.deviceManager().getDevicesBy(ESIotDeviceFilter()).isEmpty())
    }
}
