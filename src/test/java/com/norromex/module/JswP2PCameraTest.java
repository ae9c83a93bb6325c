/*
 * Each test connects through JswCameraFactory with a shared listener that queues every status it
 * receives, then takes statuses off that queue with a five-second wait. Setup starts the SDK for
 * the US area. Teardown disconnects all cameras, resets PPCS_APIs.sUnreachableAnswer to the
 * not-online answer and destroys the SDK. That way a test that changes the answer or destroys the
 * SDK does not affect the next one. Outcomes follow from the answer PPCS_APIs gives, and tests
 * assert on status numbers and the camera's state flags.
 */
package com.norromex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norromex.JSWSmartCameraSDK;
import com.norromex.provider.IP2PCamera;
import com.p2p.pppp_api.PPCS_APIs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Connecting to a camera as the app does: through the factory, with a listener, after the SDK is
 * started. The P2P link stand-in answers as for a camera that is not reachable.
 */
@RunWith(RobolectricTestRunner.class)
public class JswP2PCameraTest {

    /**
     * Unbounded and thread-safe, so statuses delivered from any thread queue up in arrival order
     * for nextStatus.
     */
    private final BlockingQueue<Integer> mStatuses = new LinkedBlockingQueue<>();

    /**
     * Only device status is recorded; the other callbacks are ignored.
     */
    private final IP2PCamera mListener = new IP2PCamera() {
        @Override public void onP2PDeviceLiveView(String sn, boolean isLive) { }
        @Override public void onP2PDeviceIOCommand(String sn, int result, String msg, Object object) { }
        @Override public void onP2PDeviceDownload(String pn) { }
        @Override public void onP2PDevicePlayback(String pn) { }
        @Override public void onP2PDeviceStatus(String sn, int status) { mStatuses.add(status); }
        @Override public void onAVStatus(int status) { }
    };

    @Before
    public void setUp() {
        JSWSmartCameraSDK.getInstance().init(JSWSmartCameraSDK.AREA.US);
    }

    @After
    public void tearDown() {
        JswCameraFactory.getInstance().disconnectAllJswCameras();
        // A static that one test changes, put back so the next test starts from the not-online
        // answer.
        PPCS_APIs.sUnreachableAnswer = PPCS_APIs.ERROR_PPCS_DEVICE_NOT_ONLINE;
        JSWSmartCameraSDK.getInstance().destroy();
    }

    /**
     * The camera is fetched from the factory, given the listener before connect, and connected
     * with a password. Its statuses are awaited afterwards through nextStatus.
     */
    private JswP2PCamera connect(String did) {
        JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(did);
        camera.addCameraListener(mListener);
        camera.connect("secret");
        return camera;
    }

    private int nextStatus() throws InterruptedException {
        // poll gives null after five seconds, so a missing status fails the assertion instead of
        // hanging the test.
        Integer status = mStatuses.poll(5, TimeUnit.SECONDS);
        assertNotNull("no status reached the listener", status);
        return status;
    }

    @Test
    public void offlineCameraReportsNotOnline() throws Exception {
        JswP2PCamera camera = connect("CGAX-123456-ABCDE");

        assertEquals(5100, nextStatus());
        // The connection state matches the last status the listener received.
        assertEquals(5100, camera.getConnectionState());
        assertFalse(camera.isConnecting());
        assertFalse(camera.isLoggedIn());
    }

    @Test
    public void liveViewAndIntercomWaitForTheCameraToLogIn() throws Exception {
        // JSWLivePlayerActivity: a live view, its sound and the intercom asked of a camera that answered "not online".
        JswP2PCamera camera = connect("CGAX-123456-ABCDE");
        assertEquals(5100, nextStatus());

        camera.startLiveView(true, 0, null);
        camera.setAudioEnable(true, 0);
        assertFalse(camera.isInLiveView());
        assertFalse(camera.startInterCom(0));
        camera.stopInterCom(0);
        camera.stopLiveView(0);
        // Within 200 ms no further status arrives after the live view and intercom calls on a
        // camera that never logged in.
        assertNull(mStatuses.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void unreachableServersReportTimeoutThenRetry() throws Exception {
        PPCS_APIs.sUnreachableAnswer = PPCS_APIs.ERROR_PPCS_TIME_OUT;
        connect("DGAX-654321-ZYXWV");

        assertEquals(5011, nextStatus());
        // With auto reconnect on, the timeout also counts as a failed attempt and the tunnel tries again.
        assertEquals(5005, nextStatus());
        // The retry times out again and reports the same status.
        assertEquals(5011, nextStatus());
    }

    @Test
    public void malformedIdReportsWrongDid() throws Exception {
        // The factory accepts any separator; the P2P link does not.
        JswP2PCamera camera = connect("CGAX.123456.ABCDE");

        // A dot-separated id leads to 5003, not to the offline status.
        assertEquals(5003, nextStatus());
        assertFalse(camera.isConnecting());
    }

    @Test
    public void connectBeforeSdkInitFails() throws Exception {
        // Destroying the SDK first makes connect run without an initialised SDK; teardown's
        // destroy then runs a second time.
        JSWSmartCameraSDK.getInstance().destroy();

        connect("CGAX-111111-ABCDE");

        assertEquals(5005, nextStatus());
    }

    @Test
    public void searchConfigFollowsTheArea() {
        assertEquals("WAI0", JSWSmartCameraSDK.getInstance().getSearchDIDConfig());
        JSWSmartCameraSDK.getInstance().destroy();
        // Switching the area takes a destroy and a fresh init.
        JSWSmartCameraSDK.getInstance().init(JSWSmartCameraSDK.AREA.EU);
        assertEquals("WAI8", JSWSmartCameraSDK.getInstance().getSearchDIDConfig());
    }
}
