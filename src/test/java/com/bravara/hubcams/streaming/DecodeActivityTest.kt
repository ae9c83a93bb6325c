package com.bravara.hubcams.streaming

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.telvilix.App
import com.telvilix.R
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DecodeActivityTest {
    @Test
    fun hubCameraStreamConnectsStartsTheSessionAndStopsItsKeepAlive() {
        // the hub camera: a loopback listener that takes the stream session
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { camera ->
            camera.soTimeout = 10000
            // as CameraViewHolder opens it with the live stream info, from its view's context
            val cameras = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_Telvilix) }.setup().get()
            DecodeActivity.launch(cameras, "356938035643809_3", "127.0.0.1", camera.localPort.toString(), "key-1", "key-1", 96, 97)
            val intent = shadowOf(cameras).nextStartedActivity
            assertEquals(DecodeActivity::class.java.name, intent.component!!.className)

            Robolectric.buildActivity(DecodeActivity::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()

            camera.accept().use { session ->
                val buffer = ByteArray(256)
                val length = session.getInputStream().read(buffer)
                assertEquals("m2m_start,3,356938035643809,key-1", String(buffer, 0, length))
                // the session ends: its keep-alive stops with it
                assertEquals(-1, session.getInputStream().read(buffer))
            }
            for (i in 0 until 100) {
                if (App.sScheduledExecutor.queue.isEmpty()) break
                Thread.sleep(50)
            }
            assertTrue(App.sScheduledExecutor.queue.isEmpty())
        }
    }
}
