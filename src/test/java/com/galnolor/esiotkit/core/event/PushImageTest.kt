package com.galnolor.esiotkit.core.event

import android.os.Looper
import com.galnolor.esiotkit.core.ESIotManager
import com.galnolor.esiotkit.cloud.ESIotCloudStandIn
import com.galnolor.esiotkit.core.config.ESIotAppConfig
import com.galnolor.esiotkit.core.config.ESIotUserConfig
import com.galnolor.esiotkit.core.event.util.GetImageCallback
import com.sun.net.httpserver.HttpServer
import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia
import com.weldelia.security.p2p.jni.ShadowZMediaJNI
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * A push notification's snapshot is downloaded and its encrypted head decrypted with the key the
 * media library derives for the camera.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowJNIBaseMedia::class, ShadowZMediaJNI::class])
class PushImageTest {
    private val presetKey = "00112233445566778899aabbccddeeff"
    private lateinit var cloud: ESIotCloudStandIn
    private lateinit var storage: HttpServer
    private val picture = ByteArray(600) { (it % 251).toByte() }

    @Before
    fun start() {
        ShadowZMediaJNI.checkCode = "0123456789abcdefZZZZ"
        // The snapshot as the camera uploads it: 13 header bytes, serial, time, then the picture
        // with its first 256 bytes AES-ECB encrypted.
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("0123456789abcdef".encodeToByteArray(), "AES"))
        val body = ByteArray(13) + "T8113C0001234567".encodeToByteArray() + byteArrayOf(0) +
            "1709622000".encodeToByteArray() + byteArrayOf(0) +
            cipher.doFinal(picture.copyOf(256)) + picture.copyOfRange(256, picture.size)
        storage = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/push/1.jpg") { exchange ->
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        cloud = ESIotCloudStandIn(presetKey).start()
        ESIotManager.init(ESIotAppConfig().apply { context = RuntimeEnvironment.getApplication() })
        ESIotManager.setUserConfig(ESIotUserConfig().apply {
            authorization = "token-1"; userId = "user-1"; appDomain = cloud.url; presetKey = this@PushImageTest.presetKey
        })
    }

    @After
    fun stop() {
        ESIotManager.deInit()
        storage.stop(0)
        cloud.stop()
        ShadowZMediaJNI.checkCode = null
    }

    @Test
    fun thePushSnapshotArrivesDecrypted() {
        val images = CopyOnWriteArrayList<ByteArray>()
        val failures = CopyOnWriteArrayList<Int>()

        ESIotManager.pushManager().getPushImage("http://127.0.0.1:${storage.address.port}/push/1.jpg", object : GetImageCallback {
            override fun onGetImageSuccess(data: ByteArray) { images.add(data) }
            override fun onGetImageFailed(code: Int) { failures.add(code) }
        })
        val until = System.currentTimeMillis() + 10_000
        while (images.isEmpty() && failures.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(emptyList<Int>(), failures)
        assertArrayEquals(picture, images.single())
    }
}
