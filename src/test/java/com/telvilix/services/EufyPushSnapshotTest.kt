/*
 * Sends a motion push that carries a snapshot URL through OurFcmListenerService and compares the
 * notification's picture with the uploaded image, pixel by pixel. start stops any running camera
 * kit and empties the store. It then starts the ESIotCloudStandIn cloud with presetKey and lists
 * one device under "user-1". After that it points the system property at that cloud, gives the
 * same key and account to CameraVendor.EUFY, starts the kit and waits until its device manager
 * knows the serial. The push runs on a separate thread while the test idles the main looper, and
 * stop undoes each setup step.
 */
package com.telvilix.services

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Looper
import com.galnolor.esiotkit.cloud.ESIotCloudStandIn
import com.galnolor.esiotkit.core.ESIotManager
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler
import com.google.firebase.messaging.RemoteMessage
import com.telvilix.App
import com.telvilix.content.AppContentProvider
import com.telvilix.enums.CameraVendor
import com.telvilix.testing.DemoSession
import com.telvilix.util.NotificationUtil
import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia
import com.weldelia.security.p2p.jni.ShadowZMediaJNI
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Random
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * A Eufy camera's motion push: the notification shows the snapshot the camera uploaded, decrypted
 * with the key the media library (stubs/home_security) derives for the camera.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowJNIBaseMedia::class, ShadowZMediaJNI::class])
class EufyPushSnapshotTest {
    private val serial = "T8113C0001234567"
    /**
     * The same key goes to the cloud in start and into the vendor parameters, so both sides begin
     * from one key.
     */
    private val presetKey = "00112233445566778899aabbccddeeff"
    private lateinit var cloud: ESIotCloudStandIn

    /**
     * Polls by wall clock for up to 15 s, running the main looper's queued work every 20 ms. On
     * timeout it returns quietly, so a wait that never ends shows up later as a failed assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Before
    fun start() {
        // A kit an earlier test started (with another cloud) is stopped, as on sign-out.
        App.shutdownCameraSDKs()
        Robolectric.setupContentProvider(AppContentProvider::class.java, AppContentProvider.AUTHORITY)
        DemoSession.emptyStore()
        NotificationUtil.getInstance().createCameraStructure()
        cloud = ESIotCloudStandIn(presetKey).start()
        cloud.devices("user-1").add(buildJsonObject {
            // The device is its own parent (parent_sn equals device_sn), and it is listed under
            // the same account id that the vendor parameters carry.
            put("device_sn", serial); put("parent_sn", serial); put("device_name", "Porch"); put("p2p_did", "ESIOT-000123-ABCDE")
        })
        System.setProperty("telvilix.esiot.cloud.url", cloud.url)
        CameraVendor.EUFY.parameters = JSONObject().put("accessToken", "user-1.token-1").put("accountId", "user-1").put("presetKey", presetKey)
        App.initCameraSDKs(CameraVendor.EUFY)
        // As EufySyncWorker fetches the account's devices.
        ESIotManager.deviceManager().fetchDeviceListBy(ESIotDeviceFilter(), object : ESIotDeviceHandler {
            override fun onDeviceChanged(data: List<ESIotDevice>) {}
            override fun onDeviceFailed(code: Int, msg: String) {}
            override fun onDeviceFinish() {}
        })
        // The handler above ignores every callback, so this wait is the only sign that the fetch
        // has finished. Without it, the push could arrive before the kit knows the camera.
        idleUntil { ESIotManager.deviceManager().getDeviceBy(serial) != null }
    }

    @After
    fun stop() {
        App.shutdownCameraSDKs()
        cloud.stop()
        // The parameters live on the enum constant, which outlives the test, so they are cleared
        // for the next test.
        CameraVendor.EUFY.parameters = null
        System.clearProperty("telvilix.esiot.cloud.url")
        DemoSession.emptyStore()
    }

    @Test
    fun theMotionNotificationShowsTheCamerasSnapshot() {
        // The fixed seed makes the 40×30 noise picture the same on every run, and PNG is lossless,
        // so every pixel can be compared exactly.
        val random = Random(1)
        val picture = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        picture.setRGB(0, 0, 40, 30, IntArray(40 * 30) { random.nextInt() }, 0, 40)
        val png = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        val url = cloud.pushSnapshot(serial, png)
        val service = Robolectric.setupService(OurFcmListenerService::class.java)

        // FCM hands the push over on a worker thread; the kit answers on the main looper.
        val received = Executors.newSingleThreadExecutor().submit {
            service.onMessageReceived(RemoteMessage(mapOf("category" to "video", "deviceId" to "cam-snapshot", "name" to "Porch",
                "serialNumber" to serial, "thumb" to url)))
        }
        idleUntil { received.isDone }
        // get() rethrows any exception that onMessageReceived threw on the worker thread; isDone
        // alone would hide it.
        received.get()

        // single() also fails if the push posted no notification or more than one.
        val n = shadowOf(App.getInstance().getSystemService(NotificationManager::class.java)).allNotifications.single()
        val shown = n.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)!!
        // Both arrays are in row order, where index it maps to x = it % 40 and y = it / 40. So
        // index 41 is pixel (1, 1) and index 1199 is (39, 29).
        assertArrayEquals(IntArray(40 * 30) { picture.getRGB(it % 40, it / 40) }, IntArray(40 * 30) { shown.getPixel(it % 40, it / 40) })
    }
}
