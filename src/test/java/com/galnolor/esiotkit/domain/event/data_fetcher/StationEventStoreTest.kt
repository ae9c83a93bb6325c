/*
 * Tests the path from a hub's answer to a history query into the kit's event store, and from there
 * to the event manager's clip list. Setup starts an ESIotCloudStandIn server with a hub and one
 * camera under it, initialises ESIotManager and points the user config at that server. It then
 * pumps the main looper until the device list shows both devices. Most tests parse rows with
 * StationDataParser, save them through HistoryRepository and read clips back with an
 * ESIotEventFilter. Teardown deinitialises the manager before it stops the server. The JNI media
 * classes run through shadows.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import android.os.Looper
import com.galnolor.esiotkit.cloud.ESIotCloudStandIn
import com.galnolor.esiotkit.core.ESIotManager
import com.galnolor.esiotkit.core.config.ESIotAppConfig
import com.galnolor.esiotkit.core.config.ESIotUserConfig
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.event.ESIotPlayerDelegate
import com.galnolor.esiotkit.core.event.ESIotEventFilter
import com.galnolor.esiotkit.core.event.handler.ESIotDownloadHandler
import com.galnolor.esiotkit.core.event.util.GetESIotImage
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.database.RecordCropPictureInfo
import com.galnolor.esiotkit.media.player.PlayErrorCode
import com.galnolor.esiotkit.player.video.view.ESIotVideoView
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import com.galnolor.esiotkit.support.di.koin
import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia
import com.weldelia.security.p2p.jni.ShadowZMediaJNI
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The hub's database rows, as it answers a history query, fill the kit's event store
 * (AlderStationData.db), and the clip list reads them back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowJNIBaseMedia::class, ShadowZMediaJNI::class])
class StationEventStoreTest {
    /**
     * The server and the user config get this same key, so both ends work with one key.
     */
    private val presetKey = "00112233445566778899aabbccddeeff"
    private lateinit var cloud: ESIotCloudStandIn

    @Before
    fun start() {
        cloud = ESIotCloudStandIn(presetKey).start()
        // The hub names itself as its own parent, and the camera on the next line names the hub.
        // Later asserts therefore expect the hub's serial as every clip's parentSn.
        cloud.devices("user-1").add(buildJsonObject { put("device_sn", "T8010P1234"); put("parent_sn", "T8010P1234"); put("device_name", "Hall hub") })
        cloud.devices("user-1").add(buildJsonObject { put("device_sn", "T8113C0001"); put("parent_sn", "T8010P1234"); put("device_name", "Garden") })
        ESIotManager.init(ESIotAppConfig().apply { context = RuntimeEnvironment.getApplication() })
        ESIotManager.setUserConfig(ESIotUserConfig().apply {
            // The user id matches the one the server seeded devices under, and the authorization
            // joins that id and a token with a dot.
            authorization = "user-1.token-1"; userId = "user-1"; appDomain = cloud.url; presetKey = this@StationEventStoreTest.presetKey
        })
        // The handler below writes this flag and the polling loop reads it.
        var done = false
        // done is set only when a change reports both seeded devices, so a partial list keeps the
        // wait going.
        ESIotManager.deviceManager().fetchDeviceListBy(ESIotDeviceFilter(), object : ESIotDeviceHandler {
            override fun onDeviceChanged(data: List<ESIotDevice>) { if (data.size == 2) done = true }
            override fun onDeviceFailed(code: Int, msg: String) {}
            override fun onDeviceFinish() {}
        }).also {
            val until = System.currentTimeMillis() + 10_000
            // Each pass idles the paused main looper so posted callbacks run. On a 10-second
            // timeout nothing fails here, and the later asserts catch it instead.
            while (!done && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            // The returned handle is cancelled whether or not both devices arrived.
            it.cancel()
        }
    }

    @After
    fun stop() {
        // Teardown runs in the reverse order of setup: the manager goes first, then the server it
        // talks to.
        ESIotManager.deInit()
        cloud.stop()
    }

    /**
     * Builds the hub's reply to a history query. Code 0 carries no message and any other code
     * carries busy. rows is parsed into the JSON data field.
     */
    private fun hubAnswer(code: Int, rows: String) = DeviceDbResponseModel(
        cmd = 10011, mIntRet = code, msg = if (code == 0) null else "busy", table = "history_record_info",
        data = Json.parseToJsonElement(rows),
    )

    @Test
    fun theHubsRowsBecomeTheCameraClips() {
        // The parser takes device names from DeviceRepository, which setup filled from the server.
        val parser = StationDataParser(koin.get<DeviceRepository>())
        // The second row has no thumb_path and no trigger_type, so parsing has to cope with those
        // fields absent.
        val rows = """[
            {"record_id": 7, "device_sn": "T8113C0001", "start_time": "2024-03-05 08:00:00", "end_time": "2024-03-05 08:00:30",
             "storage_path": "/media/7.mp4", "thumb_path": "/media/7.jpg", "frame_num": 450, "trigger_type": 1, "time_zone": "+0100"},
            {"record_id": 8, "device_sn": "T8113C0001", "start_time": "2024-03-05 09:15:00", "end_time": "2024-03-05 09:15:20",
             "storage_path": "/media/8.mp4", "frame_num": 300, "time_zone": "+0100"}
        ]"""

        val model = parser.parseDBData("T8010P1234", hubAnswer(0, rows))
        // getOrThrow turns a failed save into a test failure. The second argument is an end time
        // for the day being saved.
        runBlocking { koin.get<HistoryRepository>().saveHistoryToDb(model, "2024-03-05 23:59:59").getOrThrow() }

        // The records carry the station and the device's name, and their times in milliseconds.
        assertEquals(listOf("T8010P1234", "T8010P1234"), model.recordList.map { it.station_sn })
        // The rows carry only serials. Garden comes from the device list that setup loaded.
        assertEquals("Garden", model.recordList.first().device_name)
        // At offset +0100, 08:00:00 is 07:00 UTC, and this value is that instant in epoch
        // milliseconds.
        assertEquals(1709622000000L, model.recordList.first().start_time_millis)

        // Offline filtering is off, so the camera's online state does not decide whether its clips
        // are listed.
        val events = ESIotManager.eventManager().getEventListBy(
            ESIotEventFilter(listOf("T8113C0001"), "2024-03-05").setFilterOutOfflineDevice(false)
        )
        // Newest first.
        assertEquals(listOf(8L, 7L), events.map { it.recordId })
        // startTime reads back in the row's own clock time, not shifted to UTC as
        // start_time_millis is.
        assertEquals("2024-03-05 08:00:00", events.last().startTime)
        assertEquals("/media/7.mp4", events.last().videoPath)
        assertTrue(events.all { it.parentSn == "T8010P1234" && it.deviceSn == "T8113C0001" })
    }

    @Test
    fun aClipOfAHubThatDoesNotAnswerFailsToPlayDownloadOrDeleteAndKeepsItsRow() {
        // This single row has neither frame_num nor trigger_type.
        val rows = """[{"record_id": 7, "device_sn": "T8113C0001", "start_time": "2024-03-05 08:00:00", "end_time": "2024-03-05 08:00:30",
             "storage_path": "/media/7.mp4", "thumb_path": "/media/7.jpg", "time_zone": "+0100"}]"""
        val model = StationDataParser(koin.get<DeviceRepository>()).parseDBData("T8010P1234", hubAnswer(0, rows))
        runBlocking { koin.get<HistoryRepository>().saveHistoryToDb(model, "2024-03-05 23:59:59").getOrThrow() }
        // The same filter is used again at the end to show the row survived the failed delete.
        val filter = ESIotEventFilter(listOf("T8113C0001"), "2024-03-05").setFilterOutOfflineDevice(false)
        val clip = ESIotManager.eventManager().getEventListBy(filter).single()
        // Entries added from any thread can be read while the wait loop iterates over the list.
        val log = CopyOnWriteArrayList<String>()

        // As the clip list loads the thumbnail, the player plays the clip, saves it and deletes it.
        GetESIotImage.getImageBy(clip, { log.add("thumbnail ok") }, { log.add("thumbnail $it") })
        clip.setPlayDelegate(object : ESIotPlayerDelegate {
            override fun onBuffering() { log.add("play buffering") }
            override fun onCompleted() { log.add("play ok") }
            override fun onError(code: PlayErrorCode) { log.add("play $code") }
            override fun onPaused() { log.add("play paused") }
            override fun onProgress(progress: Float) { log.add("play $progress") }
            override fun onRate(rate: Int) {}
            override fun onStopped() { log.add("play stopped") }
        })
        clip.startEventVideoStreamOn(ESIotVideoView(RuntimeEnvironment.getApplication()))
        val saved = File(RuntimeEnvironment.getApplication().cacheDir, "7.mp4")
        clip.downloadEventVideo(saved.absolutePath, object : ESIotDownloadHandler {
            override fun onProgress(progress: Float) {}
            override fun onResult(code: Int, msg: String) { log.add(if (code == 0) "download ok" else "download $code") }
        })
        // The failure callback's result is logged by its name, which is what the later containsAll
        // matches.
        ESIotManager.eventManager().deleteEvents(listOf(clip), { log.add("delete ok") }, { result, _ -> log.add("delete $result") })
        val until = System.currentTimeMillis() + 45_000
        // An entry's first word names its operation, so four distinct words mean thumbnail, play,
        // download and delete have each reported at least once. The wait is capped at 45 seconds.
        while (log.map { it.substringBefore(' ') }.toSet().size < 4 && System.currentTimeMillis() < until) {
            // idleFor advances the looper clock by 20 ms so delayed tasks become due, not only
            // queued ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }

        // The player waits on the hub; the others end with the hub's failure.
        assertTrue(log.toString(), log.containsAll(listOf("play buffering", "download -1", "delete ResponseFailed", "thumbnail ResponseFailed")))
        // Any entry ending in " ok" would mean an operation reported success against a hub that
        // failed it.
        assertTrue(log.toString(), log.none { it.endsWith(" ok") })
        // The hub kept the clip, so the list still shows it.
        assertEquals(listOf(7L), ESIotManager.eventManager().getEventListBy(filter).map { it.recordId })
    }

    @Test
    fun aDaysCropPicturesReadBackColumnForColumnForAllOrOnePerson() {
        // Every column holds a value of its own, so two swapped columns cannot read back equal.
        fun picture(id: Long, person: Int) = RecordCropPictureInfo(
            "T8010P1234", id, id + 1, 3, 4, person, "/crop/$id.jpg", "reserve", 8, 9, 10, 11, 12, 13,
            "label", "v2", "2024-03-05 10:00:00", id + 17, id + 18, 19, "2024-03-05 08:00:0$id",
            "2024-03-05 08:00:3$id", "/feature/$id", 23, 24, 25, 26, 27, 28, 29, id + 30, id + 31, id + 32,
        )
        // These inserts go straight into the station database, bypassing the parser and
        // repository.
        val queries = koin.get<StationDb>().recordCropPictureInfoQueries
        queries.insert(picture(1, 5))
        queries.insert(picture(2, 6))
        // This copy has the same station and person as the first picture but falls on the next
        // day, so the date filter has to drop it.
        queries.insert(picture(3, 5).copy(start_time = "2024-03-06 08:00:00"))

        // The result is sorted by picture_id because the test does not rely on selectByDate's row
        // order.
        assertEquals(listOf(picture(1, 5), picture(2, 6)),
            queries.selectByDate("T8010P1234", "2024-03-05").executeAsList().sortedBy { it.picture_id })
        // Person 6 matches only the second picture; the person-5 picture on the same day is
        // excluded.
        assertEquals(listOf(picture(2, 6)), queries.selectByDateWithPerson("T8010P1234", "2024-03-05", 6).executeAsList())
    }

    @Test
    fun aHubThatRefusesTheQueryFailsWithItsCode() {
        val parser = StationDataParser(koin.get<DeviceRepository>())
        // A nonzero code makes parseDBData throw. The exception carries the hub's code, and the
        // msg that hubAnswer set becomes its payload.
        val error = assertThrows(StationDataParser.FetchEventException::class.java) {
            parser.parseDBData("T8010P1234", hubAnswer(-133, "[]"))
        }
        assertEquals(-133, error.code)
        assertEquals("busy", error.payload)
    }
}
