package com.telvilix.workers;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.yicamerasdkcore.KamiTestSupport;
import com.syvolin.yicamerasdkcore.YiCameraSdkService;
import com.telvilix.App;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.testing.DemoSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import standin.cloud.CloudServer;

/** The camera list's Kami sync: the kit's device list decides which Kami cameras stay in the store. */
@RunWith(RobolectricTestRunner.class)
public class KamiSyncWorkerTest {
    private CloudServer mCloud;
    private KamiCloudStandIn mKamiCloud;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        DemoSession.emptyStore();
        mCloud = new CloudServer(0);
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        mKamiCloud = KamiTestSupport.startKit();
        // Set by hand because KamiTestSupport.startKit started the kit rather than the app;
        // tearDown clears it first.
        App.sIsKamiInitialized.set(true);
    }

    @After
    public void tearDown() throws Exception {
        App.sIsKamiInitialized.set(false);
        mKamiCloud.stop();
        mCloud.close();
        System.clearProperty("telvilix.cloud.url");
    }

    /**
     * Writes a device row and a KAMI camera row linked by device_id_fkey; the serial is what the
     * sync compares with the kit's list, as the test's UID-1 and UID-GONE show.
     */
    private static void storeCamera(ContentResolver resolver, String deviceId, String serial) {
        ContentValues device = new ContentValues();
        device.put(DevicesTable.DEVICE_ID, deviceId);
        device.put(DevicesTable.IS_CAMERA, 1);
        resolver.insert(DevicesTable.CONTENT_URI, device);
        ContentValues camera = new ContentValues();
        camera.put("device_id_fkey", deviceId);
        camera.put("serial_number", serial);
        camera.put("manuf", CameraVendor.KAMI.getValue());
        resolver.insert(CamerasTable.CONTENT_URI, camera);
    }

    /**
     * Returns one column's values ordered by that column, so the equality checks do not depend on
     * insertion order; an empty table gives an empty list.
     */
    private static List<String> column(ContentResolver resolver, android.net.Uri uri, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, column)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }

    @Test
    public void aCameraTheKitNoLongerListsLeavesTheStore() throws Exception {
        String code = YiCameraSdkService.instance().getBindCode("AB12C86DEF345G123456").blockingGet();
        KamiTestSupport.cameraBinds(mKamiCloud, code, "UID-1", "Porch", "UTC");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        storeCamera(resolver, "dev-1", "UID-1");
        storeCamera(resolver, "dev-2", "UID-GONE");

        // A real single-thread executor is passed here instead of Runnable::run; doWork itself is
        // still called on this thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, new ArrayList<>(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        ListenableWorker.Result result = new KamiSyncWorker(RuntimeEnvironment.getApplication(), parameters).doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        // Only UID-1 remains, and dev-1 is the only device left, so for UID-GONE both the camera
        // row and its device row were removed.
        assertEquals(List.of("UID-1"), column(resolver, CamerasTable.CONTENT_URI, "serial_number"));
        assertEquals(List.of("dev-1"), column(resolver, DevicesTable.CONTENT_URI, DevicesTable.DEVICE_ID));
    }
}
