/*
 * Runs BleSetup's Wi-Fi setup against a simulated camera built from Robolectric's Bluetooth
 * shadows. The test grants permissions, enables the adapter and prepares the shared BleSetup
 * instance. It then builds the camera's service with a session key and one encrypted scan entry,
 * connects, and answers the scan read by hand. After a network is chosen, it decrypts the last
 * write and checks its fields. The callback records selected events as strings in order and keeps
 * the reported network list, and the asserts compare against both.
 */
package com.telvilix.fragments.cameras.jsw.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.decoder.util.AESCodec;
import com.p2p.extend.AVIOCtrlHead;
import com.p2p.extend.Ex_SWifiAp;
import com.p2p.extend.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Wi-Fi setup over Bluetooth as the JSW configure step runs it, with the test answering as the camera. */
@RunWith(RobolectricTestRunner.class)
public class BleSetupTest implements IGattAttributes {
    /**
     * Used both to encrypt the camera's scan answer and to decrypt what the setup writes back.
     */
    private static final byte[] SESSION_KEY = "0123456789abcdef".getBytes();
    /**
     * Holds the callback events that the asserts compare as ordered lists.
     */
    private final List<String> mEvents = new ArrayList<>();
    private List<Ex_SWifiAp> mNetworks;

    private final ISetupCallback mCallback = new ISetupCallback() {
        @Override public void onPrepared() { mEvents.add("prepared"); }
        @Override public void onEnableBluetooth() { mEvents.add("enable"); }
        @Override public void onRequestPermission(String permission) { mEvents.add(permission); }
        @Override public void onSearchCompleted(List<BleCamera> cameras) { }
        @Override public void onAdminPasswordSet() { }
        @Override public void onConnected() { mEvents.add("connected"); }
        @Override public void onWifiScanStarted() { }
        @Override public void onWifiScanCompleted(List<Ex_SWifiAp> networks) { mNetworks = networks; }
        @Override public void onWifiNetworkSet() { mEvents.add("wifi set"); }
        @Override public void onCameraModelReported(String model) { }
        @Override public void onDisconnected() { }
        @Override public void onFailure(FailureReason reason) { mEvents.add(reason.name()); }
    };

    /**
     * Adds a characteristic with no permissions to the given service and returns it, so the caller
     * can set its value.
     */
    private static BluetoothGattCharacteristic characteristic(String uuid, int properties, BluetoothGattService service) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties, 0);
        service.addCharacteristic(c);
        return c;
    }

    @Test
    public void theCameraListsItsNetworksAndTakesTheOneChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // mEvents would also record any permission the setup asked for; the assert below expects
        // only "prepared".
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // Enabled, so no "enable" event joins the list.
        shadowOf(adapter).setEnabled(true);
        // A shared instance, so the test ends with disconnect.
        BleSetup setup = BleSetup.getInstance();
        setup.prepare(app, mCallback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("prepared"), mEvents);

        // The camera's setup service: its session key, and a Wi-Fi network it sees.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(CUSTOM_SERVICE_FF01), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(CHARACTERISTIC_FC01_SESSION_KEY, BluetoothGattCharacteristic.PROPERTY_READ, service).setValue(SESSION_KEY);
        BluetoothGattCharacteristic wifi = characteristic(CHARACTERISTIC_FD01_WIFI_SCAN_RESULT, BluetoothGattCharacteristic.PROPERTY_WRITE, service);
        // One scan entry sized as Ex_SWifiAp.LEN_HEAD; the SSID fills its first four bytes and the
        // rest stays zero except the two set below.
        byte[] seen = new byte[Ex_SWifiAp.LEN_HEAD];
        System.arraycopy("Home".getBytes(), 0, seen, 0, 4);
        seen[33] = 4; // WPA2
        seen[34] = 80; // signal
        // Sixteen bytes of room for the head ahead of the entry, matching the offset 16 at which
        // the fields of the write are read below.
        byte[] answer = new byte[16 + seen.length];
        AESCodec.IoctrlEnc(SESSION_KEY, 30, seen, answer);
        wifi.setValue(answer);

        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        setup.connect(app, device, "Home");
        // connect has opened one GATT on the device; index 0 is that one.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service is made discoverable before the connection change, so discovery after
        // connecting finds it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The setup reads the session key, then asks for the scan result; the camera answers over the air a moment later.
        Thread.sleep(300);
        // Called by hand, standing for the camera's reply to the read of the scan characteristic.
        shadowOf(gatt).getGattCallback().onCharacteristicRead(gatt, wifi, BluetoothGatt.GATT_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // The single encrypted entry must come back as one network named Home.
        assertEquals(1, mNetworks.size());
        assertEquals("Home", mNetworks.get(0).getSSIDString());

        setup.setWifiNetwork("Home", "pa55word");
        shadowOf(Looper.getMainLooper()).idle();
        // The order matters: prepared, then connected, then wifi set.
        assertEquals(List.of("prepared", "connected", "wifi set"), mEvents);
        byte[] written = shadowOf(gatt).getLatestWrittenBytes();
        // The reads below expect written to hold the decrypted bytes after this call.
        assertEquals(0, AESCodec.IoctrlDec(SESSION_KEY, written, 0));
        AVIOCtrlHead head = new AVIOCtrlHead();
        head.setData(written, 0);
        assertEquals(29, head.getIOCtrlType());
        // The SSID field spans 32 bytes from offset 16 and the password 64 bytes from offset 48,
        // since 16 + 32 = 48.
        assertEquals("Home", Packet.byteArrayToString(written, 16, 32));
        assertEquals("pa55word", Packet.byteArrayToString(written, 48, 64));
        // Offset 16 + 97 = 113 must hold 4, the same value the scanned entry carried at its byte
        // 33.
        assertEquals(4, written[16 + 97]);
        setup.disconnect();
    }
}
