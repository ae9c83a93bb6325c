package com.syvolin.yicamerasdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.syvolin.base.bean.CameraInfos;
import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.yicamerasdkcore.bean.BindResult;
import com.syvolin.yicamerasdkcore.consts.PathConst;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Adding a camera by bind code, the camera list sync and a rename, through the calls the app makes. */
@RunWith(RobolectricTestRunner.class)
public class KamiDevicesTest {
    private KamiCloudStandIn mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = KamiTestSupport.startKit();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void bindCodeIsConfirmedOnceTheCameraJoined() throws Exception {
        // KamiConfigureCameraStep: fetch a code for the QR, then poll it.
        String code = YiCameraSdkService.instance().getBindCode("ABCDE12345678901234").blockingGet();
        assertFalse(code.isEmpty());
        // State 0 means the camera has not joined yet.
        assertEquals(0, YiCameraSdkService.instance().checkBindcode(code).blockingGet().state);

        KamiTestSupport.cameraBinds(mCloud, code, "UID-1", "Front door", "Europe/Paris");

        BindResult result = YiCameraSdkService.instance().checkBindcode(code).blockingGet();
        assertEquals(1, result.state);
        assertEquals("UID-1", result.uid);
        YiCameraSdk.getDeviceList().blockingGet();
        assertEquals("Front door", DevicesManager.findDeviceByUID("UID-1").nickName);
    }

    @Test
    public void aCloudThatCannotBeReachedGivesNoBindCodeAndNoBinding() {
        // With the cloud stopped, both calls still complete: they give an empty code and state 0,
        // not an error.
        mCloud.stop();
        // The step shows its failure screen on an empty code instead of crashing.
        assertEquals("", YiCameraSdkService.instance().getBindCode("ABCDE12345678901234").blockingGet());
        assertEquals(0, YiCameraSdkService.instance().checkBindcode("whatever").blockingGet().state);
    }

    @Test
    public void syncListsTheAccountsCamerasAndKeepsThemAcrossRestarts() throws Exception {
        String code = YiCameraSdkService.instance().getBindCode("ABCDE12345678901234").blockingGet();
        KamiTestSupport.cameraBinds(mCloud, code, "UID-1", "Garage", "UTC");
        // KamiSyncWorker: fetch, then read DevicesManager.
        YiCameraSdk.getDeviceList().blockingGet();
        // Exactly one camera is listed, and an unbound uid finds nothing.
        assertEquals(1, DevicesManager.getDeviceList().size());
        assertNull(DevicesManager.findDeviceByUID("UID-GONE"));

        // The list survives a restart of the kit (kept in the database).
        KamiTestSupport.idleUntil(() -> true);
        Thread.sleep(200);
        // init runs again with the same url and KamiTestSupport.TOKEN. UID-1 must be found right
        // after it, before any new sync.
        YiCameraSdk.init(RuntimeEnvironment.getApplication(), mCloud.url(), KamiTestSupport.TOKEN);
        assertNotNull(DevicesManager.findDeviceByUID("UID-1"));
    }

    @Test
    public void renameReachesTheCloudAndTheNextSync() throws Exception {
        String code = YiCameraSdkService.instance().getBindCode("ABCDE12345678901234").blockingGet();
        KamiTestSupport.cameraBinds(mCloud, code, "UID-1", "Garage", "UTC");
        YiCameraSdk.getDeviceList().blockingGet();

        // CameraClickHandler: rename, then sync when the cloud took it.
        assertTrue(YiCameraSdkService.instance().updateCameraInfo("UID-1", "Workshop", "").blockingGet());
        DevicesManager.triggerCameraSyncFromServer(RuntimeEnvironment.getApplication(), "UID-1");
        KamiTestSupport.idleUntil(() -> "Workshop".equals(DevicesManager.findDeviceByUID("UID-1").nickName));

        // A uid that is not in the account gives false.
        assertFalse(YiCameraSdkService.instance().updateCameraInfo("UID-UNKNOWN", "X", "").blockingGet());
    }

    @Test
    public void aSyncedCameraWithoutItsOwnPicturesGetsTheDefaultSubDevicePicture() throws Exception {
        String code = YiCameraSdkService.instance().getBindCode("ABCDE12345678901234").blockingGet();
        KamiTestSupport.cameraBinds(mCloud, code, "UID-1", "Garage", "UTC");
        YiCameraSdk.getDeviceList().blockingGet();
        DeviceInfo device = DevicesManager.findDeviceByUID("UID-1");
        // With no pictures of its own, the camera's sub-device resource equals its thumbnail
        // resource.
        assertEquals(device.getThumbnailResource(), device.getSubDeviceRes());
    }

    @Test
    public void theReleaseSwitchLeavesTheUsTestServer() {
        // switchUrl(true) selects the US test host; useProductServer must then move away from it
        // to an https host.
        PathConst.switchUrl(true);
        assertEquals(PathConst.BASE_USA_URL_TEST, PathConst.getHost());
        PathConst.useProductServer();
        assertNotEquals(PathConst.BASE_USA_URL_TEST, PathConst.getHost());
        assertTrue(PathConst.getHost().startsWith("https://"));
    }

    @Test
    public void cameraInfoFailsWhileTheCameraDoesNotAnswer() throws Exception {
        String code = YiCameraSdkService.instance().getBindCode("ABCDE12345678901234").blockingGet();
        KamiTestSupport.cameraBinds(mCloud, code, "UID-1", "Garage", "UTC");
        YiCameraSdk.getDeviceList().blockingGet();
        AtomicReference<String> answer = new AtomicReference<>();
        YiCallback<CameraInfos> callback = new YiCallback<CameraInfos>() {
            @Override
            public void onSuccess(CameraInfos value) {
                answer.set("success");
            }

            @Override
            public void onFail(int code, String message) {
                answer.set("fail " + code);
            }
        };
        YiCameraSdk.getCameraInfo(RuntimeEnvironment.getApplication(), "UID-1", callback);
        KamiTestSupport.idleUntil(() -> answer.get() != null);
        // With no camera answering, camera info fails with code -3.
        assertEquals("fail -3", answer.get());
        // CameraStatusWorker: the camera's online state.
        DevicesManager.findDeviceByUID("UID-1").checkOnlineStatus(RuntimeEnvironment.getApplication(), online -> answer.set("online " + online));
        KamiTestSupport.idleUntil(() -> answer.get().startsWith("online"));
        assertEquals("online false", answer.get());

        // Cleared so that the next assertion sees only the new answer.
        answer.set(null);
        YiCameraSdk.getCameraInfo(RuntimeEnvironment.getApplication(), "UID-NOT-IN-ACCOUNT", callback);
        // This is asserted without waiting, so for a uid outside the account the callback must run
        // with -1 before getCameraInfo returns.
        assertEquals("fail -1", answer.get());
    }
}
