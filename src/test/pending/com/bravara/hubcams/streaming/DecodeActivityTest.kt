package com.bravara.hubcams.streaming

import android.os.Looper
import com.telvilix.App
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DecodeActivityTest {
    @Test
    fun hubCameraStreamConnectsAndStartsTheSession() {
        // the hub camera: a loopback listener that takes the stream session
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { camera ->
            camera.soTimeout = 10000
            val app = App.getInstance()
            // as CameraViewHolder opens it with the live stream info
            DecodeActivity.launch(app, "356938035643809_3", "127.0.0.1", camera.localPort.toString(), "key-1", "key-1", 96, 97)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(DecodeActivity::class.java.name, intent.component!!.className)

            Robolectric.buildActivity(DecodeActivity::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()

            camera.accept().use { session ->
                val buffer = ByteArray(256)
                val length = session.getInputStream().read(buffer)
                assertEquals("m2m_start,3,356938035643809,key-1", String(buffer, 0, length))
            }
        }
    }
}
