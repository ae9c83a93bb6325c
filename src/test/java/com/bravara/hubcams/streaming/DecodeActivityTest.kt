package com.bravara.hubcams.streaming

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.telvilix.App
import com.telvilix.R
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaCodec

@RunWith(RobolectricTestRunner::class)
class DecodeActivityTest {
    // one RTP packet of the interleaved stream: '$', channel 0, its length, a 12-byte header, the payload
    private fun rtp(type: Int, vararg payload: Int) =
        (intArrayOf('$'.code, 0, 0, 12 + payload.size, 0x80, type) + IntArray(10) + payload).map { it.toByte() }.toByteArray()

    @Test
    fun hubCameraStreamPlaysPictureAndSoundUntilTheScreenCloses() {
        val decoded = CopyOnWriteArrayList<String>()
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(1024, 1024) { input, _ ->
            decoded.add(ByteArray(input.remaining()).also { input.get(it) }.joinToString(" ") { "%02x".format(it) })
        })
        val played = AtomicInteger()
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ -> played.addAndGet(bytes.size) }
        // the hub camera: a loopback listener that takes the stream session
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { camera ->
            camera.soTimeout = 10000
            // as CameraViewHolder opens it with the live stream info, from its view's context
            val cameras = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_Telvilix) }.setup().get()
            DecodeActivity.launch(cameras, "356938035643809_3", "127.0.0.1", camera.localPort.toString(), "key-1", "key-1", 96, 0)
            val intent = shadowOf(cameras).nextStartedActivity
            assertEquals(DecodeActivity::class.java.name, intent.component!!.className)

            val screen = Robolectric.buildActivity(DecodeActivity::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()

            camera.accept().use { session ->
                val buffer = ByteArray(256)
                val length = session.getInputStream().read(buffer)
                assertEquals("m2m_start,3,356938035643809,key-1", String(buffer, 0, length))
                // SPS and PPS in one STAP-A, the picture in two FU-A fragments, 20 ms of µ-law sound
                val sound = rtp(0, *IntArray(160) { 0xff })
                session.getOutputStream().write(rtp(96, 0x18, 0, 2, 0x67, 1, 0, 2, 0x68, 2) + rtp(96, 0x7c, 0x85, 3) + rtp(96, 0x7c, 0x45, 4) + sound)

                assertEquals("keep_alive,key-1", String(buffer, 0, session.getInputStream().read(buffer)))
                assertEquals(listOf("00 00 00 01 67 01", "00 00 00 01 68 02", "00 00 00 01 65 03 04"), decoded)
                assertEquals(320, played.get())

                // the screen closes: the session ends at its next read, and its keep-alive with it
                screen.pause().stop().destroy()
                session.getOutputStream().write(sound)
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
