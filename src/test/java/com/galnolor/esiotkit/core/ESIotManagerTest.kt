/*
 * Exercises the IoT kit through ESIotManager under Robolectric, with the media JNI classes
 * replaced by shadows. A cloud server is started for each test with the same preset key as the
 * user configuration, and each test begins with one hub for user-1. Most tests start a kit
 * operation, then pump the paused main looper and sleep in short steps until callbacks arrive or a
 * deadline passes. They finally compare the recorded callbacks and the cloud's call log. Further
 * tests cover BLE framing, the no-compare state flow, a BLE connection and KVSaver.
 */
package com.galnolor.esiotkit.core

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.galnolor.esiotkit.ble.protocol.processor.BleCommandProcessor
import com.galnolor.esiotkit.ble.protocol.processor.OnReceiveProcessorListener
import com.galnolor.esiotkit.cloud.ESIotCloudStandIn
import com.galnolor.esiotkit.core.config.ESIotAppConfig
import com.galnolor.esiotkit.core.config.ESIotUserConfig
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter
import com.galnolor.esiotkit.core.device.add_device.AddByBleStatus
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.core.event.ESIotEventFilter
import com.galnolor.esiotkit.core.event.handler.ESIotEventHandler
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler
import com.galnolor.esiotkit.core.iotmodel.default_service.AudioSettingService
import com.galnolor.esiotkit.core.iotmodel.default_service.LiveStreamService
import com.galnolor.esiotkit.core.iotmodel.default_service.PanTiltControlService
import com.galnolor.esiotkit.core.iotmodel.default_service.PanTiltDirection
import com.galnolor.esiotkit.player.video.view.ESIotVideoView
import com.galnolor.esiotkit.core.iotmodel.default_service.TalkBackService
import com.galnolor.esiotkit.domain.support.NoCompareMutableStateFlow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import com.galnolor.esiotkit.ble.client.BleManager
import com.galnolor.esiotkit.ble.client.PeripheralWrapper
import com.galnolor.esiotkit.ble.client.callback.BleConnectCallback
import com.galnolor.esiotkit.domain.add_device.ble.T8020BleUuid
import com.galnolor.esiotkit.support.mainScope
import com.norlenex.kable.Advertisement
import com.norlenex.kable.peripheral
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import com.galnolor.esiotkit.support.kv.KVSaver
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowJNIBaseMedia::class, ShadowZMediaJNI::class])
class ESIotManagerTest {
    /**
     * The same key goes to the cloud and to the user configuration, so the kit and the cloud share
     * it.
     */
    private val presetKey = "00112233445566778899aabbccddeeff"
    private lateinit var cloud: ESIotCloudStandIn

    @Before
    fun start() {
        // The cloud keeps a device list per user; "user-1" matches the userId given to the kit
        // below.
        cloud = ESIotCloudStandIn(presetKey).start()
        cloud.devices("user-1").add(buildJsonObject {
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
            authorization = "user-1.token-1"
            userId = "user-1"
            // Both domains point at the cloud, so the kit's app and device requests go to it and
            // are recorded in cloud.calls.
            appDomain = cloud.url
            deviceDomain = cloud.url
            presetKey = this@ESIotManagerTest.presetKey
        })
    }

    @After
    fun stop() {
        // The kit is shut down first, while the cloud it talks to is still up.
        ESIotManager.deInit()
        cloud.stop()
    }

    /**
     * Pumps the main looper and sleeps 20 ms per pass until done() holds or 10 seconds pass. On
     * timeout it just returns, so the caller's assertions report the failure.
     */
    private fun waitUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Subscribes to the device list and keeps every list the handler reports. It waits up to 10
     * seconds for a non-empty list or a failure; empty lists do not end the wait. It then cancels
     * the subscription, fails on any reported error and returns the last list; lists.last() throws
     * if nothing arrived.
     */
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

        // Only the hub seeded before the test is listed.
        assertEquals(listOf("T8010P1234"), devices.map { it.deviceSn })
        assertEquals("Hall hub", ESIotManager.deviceManager().getDeviceBy("T8010P1234")?.deviceName)
        // The device list went through the encrypted session that the key exchange set up.
        assertEquals(listOf("v1/app/account/key_exchange", "v1/app/device/get_devs_list"), cloud.calls.take(2))

        // Signing out forgets the account's devices.
        ESIotManager.logout()
        assertNull(ESIotManager.deviceManager().getDeviceBy("T8010P1234"))
        assertTrue(ESIotManager.deviceManager().getDevicesBy(ESIotDeviceFilter()).isEmpty())
    }

    @Test
    fun addingACameraByQrCodeShowsTheWifiAndTheCloudRegion() {
        // Only the returned code is checked: the add is stopped at once and both callbacks do
        // nothing.
        val code = ESIotManager.deviceManager().startAddDeviceByQRCode("T8400X0001", "Home Wifi", "pass 123", {}, { _, _ -> })
        ESIotManager.deviceManager().stopAddDevice()

        // The code is a JSON object whose s and p fields carry the Wi-Fi name and password exactly
        // as given.
        val qr = Json.parseToJsonElement(code).jsonObject
        assertEquals("Home Wifi", qr["s"]?.jsonPrimitive?.content)
        assertEquals("pass 123", qr["p"]?.jsonPrimitive?.content)
        // A device domain the kit does not know maps to region 6.
        assertEquals(6, qr["d"]?.jsonPrimitive?.int)
    }

    @Test
    fun aHubThatNoBleScanFindsEndsTheSetupAsNotFound() {
        val statuses = CopyOnWriteArrayList<AddByBleStatus>()

        // As the hub setup step passes the second word of the hub's QR code: serial, MAC suffix.
        ESIotManager.deviceManager().getWifiListByBle("T8020P0001234567,A1B2", {}, { statuses.add(it) })
        waitUntil { statuses.isNotEmpty() }
        ESIotManager.deviceManager().stopAddDevice()

        // The hub lookup reaches the cloud's get_p2pconn, yet no scan finds the hub, and exactly
        // one status is reported.
        assertTrue(cloud.calls.contains("v1/app/device/get_p2pconn"))
        assertEquals(listOf(AddByBleStatus.DeviceNotFoundFromBle), statuses)
    }

    @Test
    fun pairingACameraToAHubThatDoesNotAnswerTakesTheCameraTheCloudNowLists() {
        cloud.devices("user-1").add(buildJsonObject {
            put("device_sn", "T8020P0001234567")
            put("parent_sn", "T8020P0001234567")
            put("device_name", "Home base")
        })
        // After this fetch the kit knows the hub; the camera added next exists only in the cloud's
        // list.
        fetchDevices()
        // The camera reached the cloud through the hub while the pairing ran.
        cloud.devices("user-1").add(buildJsonObject {
            put("device_sn", "T8113C0007")
            put("parent_sn", "T8020P0001234567")
            put("device_name", "Drive")
        })
        val results = CopyOnWriteArrayList<String>()

        // As the pairing step asks the hub to take a camera.
        ESIotManager.deviceManager().getDeviceBy("T8020P0001234567")!!
            .startAddDevice({ results.add("paired $it") }, { result, _ -> results.add("failed $result") })
        // Up to 70 seconds. idleFor moves the main looper's clock on by 20 ms on each pass as well
        // as running due tasks.
        val until = System.currentTimeMillis() + 70_000
        while (results.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }

        // The success callback receives the new camera's serial.
        assertEquals(listOf("paired T8113C0007"), results)
    }

    @Test
    fun aCameraAddedByQrCodeIsNamedInTheCloud() {
        // The camera reached the cloud with the code it scanned, without a name.
        cloud.devices("user-1").add(buildJsonObject {
            put("device_sn", "T8400X0001234567")
            put("parent_sn", "T8400X0001234567")
            // bind_time is given in seconds.
            put("bind_time", System.currentTimeMillis() / 1000)
        })
        val results = CopyOnWriteArrayList<String>()

        ESIotManager.deviceManager().startAddDeviceByQRCode("T8400X0001234567", "Home Wifi", "pass 123",
            { results.add("added") }, { result, _ -> results.add("failed $result") })
        val until = System.currentTimeMillis() + 30_000
        while (results.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        ESIotManager.deviceManager().stopAddDevice()

        assertEquals(listOf("added"), results)
        // Once added, the camera is expected to carry its serial as its name in the cloud.
        assertEquals("T8400X0001234567", fetchDevices().single { it.deviceSn == "T8400X0001234567" }.deviceName)
    }

    @Test
    fun aCameraTakesItsHubsKeyFromTheCloudOnceAndKeepsIt() {
        cloud.devices("user-1").add(buildJsonObject {
            put("device_sn", "T8414P0011")
            put("parent_sn", "T8414P0011")
            put("device_name", "Attic")
            put("app_conn", "ATTIC-INIT")
        })
        val camera = fetchDevices().first { it.deviceSn == "T8414P0011" }
        val log = CopyOnWriteArrayList<String>()

        // As the live player turns the camera up, twice.
        repeat(2) { n ->
            camera.getService<PanTiltControlService>("pan_tilt_control")!!.rotate(PanTiltDirection.Up,
                { log.add("up ok") }, { result, _ -> log.add("up $result") })
            val until = System.currentTimeMillis() + 30_000
            while (log.size == n && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }

        // Both turns fail, yet only one get_dsk_keys call reaches the cloud, and the cloud keeps a
        // key for this camera.
        assertEquals(listOf("up ResponseFailed", "up ResponseFailed"), log)
        // The second connection used the key the cloud issued for the first.
        assertEquals(1, cloud.calls.count { it == "v1/app/device/get_dsk_keys" })
        assertTrue(cloud.dskKeys.containsKey("T8414P0011"))
    }

    @Test
    fun unbindingAnOfflineHubRemovesItThroughTheCloud() {
        val hub = fetchDevices().single()
        val results = CopyOnWriteArrayList<String>()

        hub.unbind({ results.add("ok") }, { result, _ -> results.add("failed $result") })
        waitUntil { results.isNotEmpty() }

        // Although the hub does not answer, the unbind succeeds, empties the user's cloud list and
        // removes the hub from the kit.
        assertEquals(listOf("ok"), results)
        assertTrue(cloud.devices("user-1").isEmpty())
        assertNull(ESIotManager.deviceManager().getDeviceBy("T8010P1234"))
    }

    @Test
    fun aListedCameraOffersTheServicesTheLivePlayerUses() {
        cloud.devices("user-1").add(buildJsonObject {
            put("device_sn", "T8124P5678")
            put("parent_sn", "T8124P5678")
            put("device_name", "Porch")
        })
        val camera = fetchDevices().first { it.deviceSn == "T8124P5678" }

        // getService<Any> with an is-check tests each service's class without a cast.
        assertTrue(camera.getService<Any>("audio_setting") is AudioSettingService)
        assertTrue(camera.getService<Any>("live_stream") is LiveStreamService)
        assertTrue(camera.getService<Any>("talk_back_control") is TalkBackService)
        // A hub gets only the services every device has.
        assertNull(ESIotManager.deviceManager().getDeviceBy("T8010P1234")!!.getService<Any>("live_stream"))
        // Without a stored value the microphone reads as on.
        assertTrue(camera.getService<AudioSettingService>("audio_setting")!!.getMicrophoneSwitch())
    }

    @Test
    fun aCameraHoldsEachOfItsServicesOnce() {
        cloud.devices("user-1").add(buildJsonObject {
            put("device_sn", "T8414P0009")
            put("parent_sn", "T8414P0009")
            put("device_name", "Nursery")
        })
        val camera = fetchDevices().first { it.deviceSn == "T8414P0009" }

        // Comparing the list with its distinct() copy fails on any repeated identifier and keeps
        // the order.
        val identifiers = camera.services.map { it.identifier }
        assertEquals(identifiers.distinct(), identifiers)
    }

    @Test
    fun liveViewTalkAndPanTiltOfACameraThatDoesNotAnswerEachEndWithItsAnswer() {
        cloud.devices("user-1").add(buildJsonObject {
            put("device_sn", "T8414P0009")
            put("parent_sn", "T8414P0009")
            put("device_name", "Nursery")
        })
        val camera = fetchDevices().first { it.deviceSn == "T8414P0009" }
        val log = CopyOnWriteArrayList<String>()

        // As the live player starts the stream, then talks and turns the camera up.
        camera.getService<LiveStreamService>("live_stream")!!.startLiveStream(ESIotVideoView(RuntimeEnvironment.getApplication()),
            { log.add("live ok") }, { result, _ -> log.add("live $result") })
        camera.getService<TalkBackService>("talk_back_control")!!.startTalk({ log.add("talk ok") }, { result, _ -> log.add("talk $result") })
        camera.getService<PanTiltControlService>("pan_tilt_control")!!.rotate(PanTiltDirection.Up,
            { log.add("up ok") }, { result, _ -> log.add("up $result") })
        // The kit's main-thread timers run on the paused main looper: its clock moves with ours.
        val until = System.currentTimeMillis() + 45_000
        while (log.size < 3 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }

        // The stream keeps asking until its time runs out; talk and pan-tilt take the first refusal.
        assertEquals(listOf("live RequestTimeout", "talk ResponseFailed", "up ResponseFailed"), log.sorted())
    }

    @Test
    fun theClipListOfAHubThatDoesNotAnswerStaysEmptyAndReportsTheHub() {
        fetchDevices()
        val log = CopyOnWriteArrayList<String>()
        // Offline devices are kept by the filter, so the silent hub is still asked.
        val filter = ESIotEventFilter(listOf("T8010P1234"), "2024-03-05").setFilterOutOfflineDevice(false)

        ESIotManager.eventManager().fetchEventListBy(filter, object : ESIotEventHandler {
            override fun onEventChanged(eventList: List<ESIotEvent>) { log.add("changed ${eventList.size}") }
            override fun onEventFailed(message: String, code: Int, status: String) { log.add("failed $message $code") }
            override fun onEventFinish() { log.add("finish") }
        })
        val until = System.currentTimeMillis() + 40_000
        while (!log.contains("finish") && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The stored (empty) list shows at once; the hub's silence ends the fetch as failed.
        assertEquals(listOf("changed 0", "failed T8010P1234 -2", "finish"), log)
    }

    @Test
    fun aBleMessageOfMoreThanFifteenFramesReadsBackWhole() {
        // Bytes 0 to 149 all differ, so a lost, repeated or reordered frame changes the result.
        val data = ByteArray(150) { it.toByte() }
        val frames = BleCommandProcessor.createSendProcessor().setCommandCode(34).setData(data).create()
        val received = CopyOnWriteArrayList<ByteArray>()
        val receiver = BleCommandProcessor.createReceiveProcessor("T8020P0001", object : OnReceiveProcessorListener {
            override fun complete(payload: ByteArray, commandCode: Int, responseCode: Int, sn: String, versionCode: Byte, encrypt: Boolean, functionType: Byte) { received.add(payload) }
            override fun error(commandCode: Int, errorCode: Int, sn: String, functionType: Byte) {}
        })

        frames.forEach { receiver.parseCommand(it) }

        // The 150-byte payload, fed in the order created, gives 17 frames, and the receiver must
        // report it once and whole.
        assertEquals(17, frames.size)
        assertEquals(listOf(data.toList()), received.map { it.toList() })
    }

    @Test
    fun aDeviceListSetWhileItsCollectorIsBusyStillReachesIt() = runBlocking<Unit> {
        val list = NoCompareMutableStateFlow(emptyList<String>())
        val seen = CopyOnWriteArrayList<List<String>>()
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is subscribed
        // before the two assignments.
        val job = launch(start = CoroutineStart.UNDISPATCHED) { list.collect { seen.add(it) } }

        list.value = listOf("T8010P1234")
        list.value = emptyList()
        // Three yields give the collector turns to take the pending value before it is cancelled.
        repeat(3) { yield() }
        job.cancel()

        // The last list seen must be the empty one set last, and the replay cache holds only the
        // current value.
        assertEquals(emptyList<String>(), seen.lastOrNull())
        assertEquals(listOf(emptyList<String>()), list.replayCache)
    }

    @Test
    fun aDeviceListCollectorGetsTheListItStartsWith() = runBlocking<Unit> {
        val list = NoCompareMutableStateFlow(listOf("T8010P1234"))

        // withTimeout bounds the wait at one second, so a flow that never emits its initial value
        // fails instead of hanging.
        assertEquals(listOf("T8010P1234"), withTimeout(1_000) { list.first() })
    }

    @Test
    fun connectingToABleDeviceThatIsNotInRangeReportsAFailure() {
        val results = CopyOnWriteArrayList<String>()
        val device = Advertisement("T8020", "T8020", "A1:B2:C3:D4:E5:F6", -60).peripheral(mainScope)

        BleManager(T8020BleUuid).connect(PeripheralWrapper(device, -60, "A1:B2:C3:D4:E5:F6"), "user-1", object : BleConnectCallback {
            override fun onSuccess() { results.add("connected") }
            override fun onFailed() { results.add("failed") }
        })
        waitUntil { results.isNotEmpty() }

        // Exactly one callback is expected, and it is the failure.
        assertEquals(listOf("failed"), results)
    }

    @Test
    fun aStoredFractionalNumberReadsBackAsStored() {
        val saver = KVSaver("esiot_manager_test")
        saver.put("rate", 2.75)
        // A Long is written straight into the underlying preferences, bypassing put, to check
        // getDouble on a value stored as a whole number.
        saver.sp.edit().putLong("whole", 3L).apply()

        assertEquals(2.75, saver.getDouble("rate", 0.0), 0.0)
        assertEquals(3.0, saver.getDouble("whole", 0.0), 0.0)
        // A missing key gives back the default.
        assertEquals(0.5, saver.getDouble("missing", 0.5), 0.0)
    }
}
