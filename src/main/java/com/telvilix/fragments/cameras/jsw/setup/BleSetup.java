/*
 * Finds nearby cameras over Bluetooth LE, connects to one over GATT, reads its characteristics to
 * list the Wi-Fi networks it sees, and writes back a chosen network, an admin password or a reboot
 * command. The flow is prepare, then startSearch, then connect; service discovery, the session-key
 * read, readEverything and parseReadResponse then chain through the GATT callback. The session key
 * read first encrypts every later write and decrypts data-pipe and scan-result reads. Results
 * reach the caller through ISetupCallback, posted to the main thread, and the single shared
 * instance keeps all state between these steps.
 */
package com.telvilix.fragments.cameras.jsw.setup;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.decoder.util.AESCodec;
import com.p2p.extend.AVIOCtrlHead;
import com.p2p.extend.Ex_IOCTRLSetWifiReq;
import com.p2p.extend.Ex_SWifiAp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single shared instance whose fields carry state across prepare, search, connect and the GATT
 * callbacks, so a new search resets them before reuse.
 */
@SuppressWarnings("MissingPermission")
public class BleSetup implements ISetup, IGattAttributes {
    private static final String TAG = "BleSetup";
    /**
     * Bound to the main looper, so callback methods posted here run on the UI thread even though
     * scan and GATT events arrive on other threads.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Queue of characteristics still to be read, kept in insertion order; readEverything removes
     * each one as it issues the read, so an empty set means the last read is in flight.
     */
    private final Set<BluetoothGattCharacteristic> mCharacteristics = Collections.synchronizedSet(new LinkedHashSet<>());
    /**
     * Cameras found in the current search, keyed by BLE address so repeated advertisements of one
     * device add only one entry.
     */
    private final HashMap<String, BleCamera> mJswCameras = new HashMap<>();
    /**
     * Once true, the read loop stops and later scan-result reads are ignored; set by a
     * preferred-SSID match or by forceNetwork.
     */
    private final AtomicBoolean mPreferredSSIDMatch = new AtomicBoolean();
    /**
     * One-shot flag armed by readEverything and cleared by the first scan-result read, so
     * onWifiScanStarted is posted once per read pass.
     */
    private final AtomicBoolean mScanStarted = new AtomicBoolean();
    /**
     * Type of the last command written to the data pipe, letting parseWriteResponse tell which
     * request a write completion belongs to.
     */
    private final AtomicInteger mIoCtrlType = new AtomicInteger();
    /**
     * Filled in step with mSsidNetworkMap, so setWifiNetwork can find both the network details and
     * the characteristic that reported that SSID.
     */
    private final ConcurrentHashMap<String, BluetoothGattCharacteristic> mSsidCharacteristicMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Ex_SWifiAp> mSsidNetworkMap = new ConcurrentHashMap<>();

    /**
     * Collects matching advertisements into mJswCameras during the timed search in startSearch.
     */
    private final ScanCallback mLeScanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            for (ScanResult result : results) {
                processScanResult(result);
            }
        }

        @Override
        public void onScanFailed(final int errorCode) {
            sHandler.post(() -> mCallback.onFailure(FailureReason.BLE_SCAN_FAILED));
        }

        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            // A result without a scan record carries no service data to match, so it is skipped
            // here.
            if (result.getScanRecord() == null) return;
            processScanResult(result);
        }

        // Adds the device once any of its service-data entries matches the expected UUID and
        // payload.
        private void processScanResult(final ScanResult result) {
            final Map<ParcelUuid, byte[]> serviceDataMap = result.getScanRecord().getServiceData();
            if (serviceDataMap == null || serviceDataMap.isEmpty()) return;
            for (final Map.Entry<ParcelUuid, byte[]> entry : serviceDataMap.entrySet()) {
                if (isJswBleCamera(entry)) {
                    final BluetoothDevice bluetoothDevice = result.getDevice();
                    final String cameraBleMacAddress = bluetoothDevice.getAddress();
                    // The first sighting of an address wins, so the stored RSSI comes from that
                    // advertisement and is not updated by later ones.
                    if (!TextUtils.isEmpty(cameraBleMacAddress) && !mJswCameras.containsKey(cameraBleMacAddress)) {
                        final BleCamera jswBleCamera = new BleCamera(bluetoothDevice, result.getRssi());
                        mJswCameras.put(cameraBleMacAddress, jswBleCamera);
                        logIt("Found: " + bluetoothDevice.getName());
                        // One match is enough, so the remaining service-data entries are not
                        // checked.
                        break;
                    }
                }
            }
        }

        // Both must hold: the UUID compared case-insensitively as text, and the payload equal byte
        // for byte, not just as a prefix.
        private boolean isJswBleCamera(final Map.Entry<ParcelUuid, byte[]> entry) {
            return AVRCP_TARGET_UUID.equalsIgnoreCase(entry.getKey().getUuid().toString()) &&
                    Arrays.equals(SCAN_SERVICE_DATA, entry.getValue());
        }
    };

    /**
     * Drives the connection sequence: connected, then services discovered, then characteristic
     * reads and writes, each handing off to the parse methods.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                parseReadResponse(characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            final String uuid = characteristic.getUuid().toString();
            // Every FDxx characteristic matches here, including the FD01 one forceNetwork writes
            // to, so a forced network also reports onWifiNetworkSet or WIFI_WRITE_FAIL.
            if (CHARACTERISTIC_FDXX_WIFI_SCAN_RESULT.matcher(uuid).matches()) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    logIt("Wifi settings written successfully.");
                    sHandler.post(mCallback::onWifiNetworkSet);
                } else {
                    logIt("Wifi settings could not be written.");
                    sHandler.post(() -> mCallback.onFailure(FailureReason.WIFI_WRITE_FAIL));
                }
            }

            // Data-pipe writes carry the admin-password and reboot commands; their outcome depends
            // on mIoCtrlType.
            if (CHARACTERISTIC_FE01_DEVICE_DATA_PIPE.equalsIgnoreCase(uuid)) {
                parseWriteResponse(characteristic, status);
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sHandler.post(mCallback::onConnected);
                logIt("Connected.");
                // Characteristics are only usable after discovery, so connecting immediately
                // starts it, leading to onServicesDiscovered.
                mGatt.discoverServices();
                logIt("Discovering services...");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sHandler.post(mCallback::onDisconnected);
                logIt("Disconnected.");
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logIt("Service discovery complete.");
                // A failed discovery status is not reported; nothing further happens until rescan.
                parseServices(gatt.getServices());
            }
        }
    };

    private BluetoothAdapter mBtAdapter;
    private BluetoothGatt mGatt;
    private ISetupCallback mCallback;
    private boolean mPrepared;
    private Thread mSearchThread;
    private byte[] mSessionKey;
    private String mPreferredSsid;
    private String mPreferredSsidPassword;
    private BluetoothGattCharacteristic mForceNetworkCharacteristic, mDataPipeCharacteristic;
    /**
     * Replaced before every read by readEverything and counted down by parseReadResponse, which
     * paces the reads one at a time.
     */
    private CountDownLatch mLatch;

    private BleSetup() {
        //No op.
    }

    /**
     * The holder class creates the instance once, when it is first touched here.
     */
    public static BleSetup getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Returns the first missing permission for the running API level, or null when all are
     * granted; Android 12 (API 31) split the old pair into scan and connect permissions.
     */
    private String checkPermissions(final @NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) { // Android 11 and below
            // Check older permissions for Android 11 and below
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                return Manifest.permission.BLUETOOTH;
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                // Check if Bluetooth_ADMIN is granted
                return Manifest.permission.BLUETOOTH_ADMIN;
            }
        } else {
            // Check new permissions for Android 12 and above
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return Manifest.permission.BLUETOOTH_SCAN;
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return Manifest.permission.BLUETOOTH_CONNECT;
            }
        }
        return null; // All permissions granted
    }

    /**
     * Stores the preferred SSID and password before connecting, since the GATT callbacks read them
     * later: with no SSID the user picks from the list, with an SSID only it is matched during the
     * scan, and with both it is forced as soon as scanning starts.
     */
    public void connect(final @NonNull Context context, final BluetoothDevice bluetoothDevice, final String preferredSsid, final String preferredSsidPassword) {
        mPreferredSsid = preferredSsid;
        mPreferredSsidPassword = preferredSsidPassword;
        // autoConnect false asks for a direct connection now rather than waiting for the device to
        // appear.
        mGatt = bluetoothDevice.connectGatt(context, false, mGattCallback);
        logIt("Connecting to " + bluetoothDevice.getName());
        if (TextUtils.isEmpty(mPreferredSsid)) {
            logIt("Camera will not auto-select a preferred SSID.");
        } else {
            if (TextUtils.isEmpty(mPreferredSsidPassword)) {
                logIt("Camera will auto-select " + mPreferredSsid + ", if found.");
            } else {
                logIt("Camera will be forced to join " + mPreferredSsid + ".");
            }
        }
    }

    public void connect(final @NonNull Context context, final BluetoothDevice bluetoothDevice, final String preferredSsid) {
        connect(context, bluetoothDevice, preferredSsid, null);
    }

    @Override
    public void connect(final @NonNull Context context, final BluetoothDevice bluetoothDevice) {
        connect(context, bluetoothDevice, null, null);
    }

    /**
     * Decrypts with the session key, then reads a 16-byte header from the same buffer and returns
     * the payload after it, or null on any failure.
     */
    private byte[] decryptData(final byte[] encryptedData) {
        byte[] data;

        if (encryptedData == null || encryptedData.length == 0)
            return null;

        // Anything shorter than the 16-byte header cannot hold a payload.
        if (encryptedData.length < 16)
            return null;

        // A negative result from the codec means decryption failed.
        if (AESCodec.IoctrlDec(mSessionKey, encryptedData, 0) < 0)
            return null;

        AVIOCtrlHead head = new AVIOCtrlHead();
        head.setData(encryptedData, 0);
        final int dataSize = head.getDataSize();
        // The size from the header must fit after the header: for a 48-byte buffer, a size of 20
        // copies bytes 16 to 35, while 40 exceeds 32 and returns null.
        if (dataSize < 0 || dataSize > encryptedData.length - 16)
            return null;
        data = new byte[dataSize];
        System.arraycopy(encryptedData, 16, data, 0, dataSize);

        return data;
    }

    @Override
    public void disconnect() {
        if (mGatt != null) {
            mGatt.close();
        }
        logIt("Disconnect.");
    }

    /**
     * The output is 16 bytes longer than the input, matching the header that decryptData skips;
     * requires mSessionKey from the FC01 read.
     */
    private byte[] encryptData(final int ioCtrlType, final byte[] data, final int len) {
        byte[] encryptedData = new byte[data.length + 16];
        AESCodec.IoctrlEnc(mSessionKey, ioCtrlType, data, encryptedData);
        return encryptedData;
    }

    /**
     * Writes the given network straight to the FD01 characteristic, without waiting for it to
     * appear in the scan; does nothing if discovery found no FD01.
     */
    public void forceNetwork(final String ssid, final String password, int encType) {
        if (mForceNetworkCharacteristic == null) return;
        // Setting the match flag stops the read loop and makes further scan results be ignored.
        mPreferredSSIDMatch.set(true);
        // With both maps empty, setWifiNetwork cannot find any SSID afterwards and reports
        // WIFI_WRITE_FAIL.
        mSsidNetworkMap.clear();
        mSsidCharacteristicMap.clear();
        final Ex_SWifiAp wifiNetwork = new Ex_SWifiAp(ssid.getBytes(), (byte) 0, (byte) encType, (byte) 50, (byte) 0);
        final byte[] wifiData = Ex_IOCTRLSetWifiReq.toBytes(wifiNetwork.ssid, wifiNetwork.mode, wifiNetwork.enctype, password.getBytes());
        final byte[] encryptedData = encryptData(29, wifiData, wifiData.length);
        writeCharacteristic(mForceNetworkCharacteristic, encryptedData);
    }

    /**
     * Handles each completed read: the session key starts the read pass, model and manufacturer
     * are reported or logged, the data pipe is decrypted, and scan-result entries build the
     * network list.
     */
    private void parseReadResponse(final BluetoothGattCharacteristic characteristic) {
        final String uuid = characteristic.getUuid().toString();
        if (CHARACTERISTIC_FC01_SESSION_KEY.equalsIgnoreCase(uuid)) {
            // Every later decrypt and encrypt uses this key, which is why parseServices reads it
            // before anything else.
            mSessionKey = characteristic.getValue();
            logIt("Session key obtained.");
            // Ready for anything else to read.
            readEverything();
        } else {
            final byte[] rawData = characteristic.getValue();
            if (CHARACTERISTIC_2A24_MODEL_NUMBER.equalsIgnoreCase(uuid)) {
                final String model = new String(rawData).trim();
                logIt("Camera model: " + model);
                sHandler.post(() -> mCallback.onCameraModelReported(model));
            } else if (CHARACTERISTIC_2A29_MANUFACTURER.equalsIgnoreCase(uuid)) {
                logIt("Manufacturer: " + new String(rawData).trim());
            } else if (CHARACTERISTIC_FE01_DEVICE_DATA_PIPE.equalsIgnoreCase(uuid)) {
                final byte[] decryptedData = decryptData(rawData);
                if (decryptedData == null || decryptedData.length == 0) return;
                final String did = new String(decryptedData).trim();
                logIt("DID: " + did);
            } else if (CHARACTERISTIC_FDXX_WIFI_SCAN_RESULT.matcher(uuid).matches()) {
                // The first scan-result read announces the scan; with both a preferred SSID and
                // password it forces that network right away.
                if (mScanStarted.getAndSet(false)) {
                    logIt("Scan started.");
                    sHandler.post(() -> mCallback.onWifiScanStarted());
                    // Blocks the thread delivering this read for one second before the forced
                    // write.
                    SystemClock.sleep(1000L);
                    if (!TextUtils.isEmpty(mPreferredSsid) && !TextUtils.isEmpty(mPreferredSsidPassword)) {
                        mPreferredSSIDMatch.set(true);
                        mSsidNetworkMap.clear();
                        mSsidCharacteristicMap.clear();
                        forceNetwork(mPreferredSsid, mPreferredSsidPassword, 5);
                    }
                }

                // After a match or a forced network, later entries are skipped but still count
                // down the latch below.
                if (!mPreferredSSIDMatch.get()) {
                    final byte[] decryptedData = decryptData(rawData);
                    if (decryptedData == null || decryptedData.length == 0) return;
                    final Ex_SWifiAp network = new Ex_SWifiAp(decryptedData);
                    final String ssid = network.getSSIDString();
                    // Entries with a signal of zero or less are neither logged nor added to the
                    // list.
                    if (network.signal > 0) {
                        logIt("Found: " + ssid + ", encType " + network.enctype + ", mode " + network.mode);
                        // Clearing first leaves only the preferred network: with A and B already
                        // stored, finding preferred P gives a posted list of just P.
                        if (!TextUtils.isEmpty(mPreferredSsid) && mPreferredSsid.equals(ssid)) {
                            mPreferredSSIDMatch.set(true);
                            mSsidNetworkMap.clear();
                            mSsidCharacteristicMap.clear();
                            logIt("Preferred SSID found.");
                        }
                        mSsidNetworkMap.put(ssid, network);
                        mSsidCharacteristicMap.put(ssid, characteristic);
                        // The list goes out on the final queued read or at once on a preferred
                        // match, so the UI gets one list per pass.
                        if (mCharacteristics.isEmpty() || mPreferredSSIDMatch.get()) { // The last one.
                            final List<Ex_SWifiAp> scanResult = new ArrayList<>(mSsidNetworkMap.values());
                            // Sort by RSSI.
                            if (mSsidNetworkMap.size() > 1) {
                                // Sorted in ascending order of signal.
                                Collections.sort(scanResult, (a, b) -> Integer.compare(a.signal, b.signal));
                            }
                            sHandler.post(() -> mCallback.onWifiScanCompleted(scanResult));
                            logIt("Sent list of " + scanResult.size() + " back to UI.");
                        }
                    }
                }
            }
            // Releases the read thread waiting in readEverything so it can issue the next read;
            // the session-key branch does not reach this line.
            mLatch.countDown();
        }
    }

    /**
     * Queues the characteristics to read from the custom service and the generic access service,
     * then starts the chain by reading the session key.
     */
    private void parseServices(final List<BluetoothGattService> bluetoothGattServices) {
        logIt("Loading characteristics...");
        for (final BluetoothGattService gattService : bluetoothGattServices) {
            final String serviceUUID = gattService.getUuid().toString();
            final List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            // The loop stops after the custom service, so generic access characteristics are
            // queued only when that service is listed earlier, and then they are read first.
            if (CUSTOM_SERVICE_FF01.equalsIgnoreCase(serviceUUID)) {
                BluetoothGattCharacteristic sessionKey = null;
                for (final BluetoothGattCharacteristic characteristic : characteristics) {
                    final String uuid = characteristic.getUuid().toString();
                    if (CHARACTERISTIC_FC01_SESSION_KEY.equalsIgnoreCase(uuid)) {
                        sessionKey = characteristic;
                    } else if (CHARACTERISTIC_FE01_DEVICE_DATA_PIPE.equalsIgnoreCase(uuid)) {
                        mDataPipeCharacteristic = characteristic;
                        mCharacteristics.add(characteristic);
                    } else if (CHARACTERISTIC_FDXX_WIFI_SCAN_RESULT.matcher(uuid).matches()) { // Looks for FD00-FD1F
                        mCharacteristics.add(characteristic);
                        if (CHARACTERISTIC_FD01_WIFI_SCAN_RESULT.equalsIgnoreCase(uuid)) {
                            // Used for forcing the camera to use a particular SSID, not needed for a regular selection.
                            mForceNetworkCharacteristic = characteristic;
                        }
                    }
                }
                logIt(mCharacteristics.size() + " characteristics loaded.");
                if (sessionKey != null) {
                    logIt("Requesting session key...");
                    // The read pass begins only when this read returns, through parseReadResponse.
                    readCharacteristic(sessionKey); // Always grab the session key first.
                }
                break;
            } else if (GENERIC_ACCESS_SERVICE_1800.equalsIgnoreCase(serviceUUID)) {
                mCharacteristics.addAll(characteristics);
            }
        }
    }

    /**
     * Turns a data-pipe write completion into a result based on the command type recorded before
     * the write.
     */
    private void parseWriteResponse(final BluetoothGattCharacteristic characteristic, final int status) {
        final String uuid = characteristic.getUuid().toString();
        if (CHARACTERISTIC_FE01_DEVICE_DATA_PIPE.equalsIgnoreCase(uuid)) {
            if (this.mIoCtrlType.get() == 21) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    logIt("Admin password set successfully.");
                    sHandler.post(() -> mCallback.onAdminPasswordSet());
                    // Posted after onAdminPasswordSet, so the caller hears of the password before
                    // the reboot command is written.
                    sHandler.post(this::reboot);
                } else {
                    logIt("Admin password was not set.");
                    sHandler.post(() -> mCallback.onFailure(FailureReason.ADMIN_PASSWORD_SET_FAIL));
                }
            } else if (this.mIoCtrlType.get() == 79) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    logIt("Rebooting...");
                    // A successful reboot write closes the GATT client.
                    sHandler.post(this::disconnect);
                } else {
                    logIt("Reboot command failed.");
                }
            }
        }
    }

    /**
     * Must succeed before startSearch, which checks mPrepared; each outcome is sent to the
     * callback, and only a granted, present and enabled adapter sets mPrepared.
     */
    @Override
    public void prepare(final @NonNull Context context, final ISetupCallback callback) {
        mPrepared = false;
        mCallback = callback;
        final String permission = checkPermissions(context);
        if (TextUtils.isEmpty(permission)) {
            logIt("All necessary permissions are granted.");
            final BluetoothManager btManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = btManager.getAdapter();
            if (mBtAdapter == null) {
                sHandler.post(() -> mCallback.onFailure(FailureReason.BLE_NOT_SUPPORTED));
                logIt("BLE is not supported");
            } else {
                if (!mBtAdapter.isEnabled()) {
                    sHandler.post(mCallback::onEnableBluetooth);
                    logIt("Bluetooth is not enabled");
                } else {
                    mPrepared = true;
                    sHandler.post(mCallback::onPrepared);
                    logIt("Bluetooth is enabled");
                }
            }
        } else {
            // Called directly, not posted, so this callback runs on the thread that called
            // prepare.
            mCallback.onRequestPermission(permission);
            logIt("Requesting the user to grant: " + permission);
        }
    }

    private void readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        mGatt.readCharacteristic(characteristic);
    }

    /**
     * Reads the queued characteristics one at a time on a new thread, since the GATT client
     * handles one outstanding read at a time.
     */
    private void readEverything() {
        mScanStarted.set(true);
        logIt("Reading characteristics...");
        new Thread() {
            @Override
            public void run() {
                final Iterator<BluetoothGattCharacteristic> characteristicIterator = mCharacteristics.iterator();
                while (true) {
                    // A fresh latch for each read, so a late countDown from an earlier read cannot
                    // release the next wait.
                    mLatch = new CountDownLatch(1);
                    readCharacteristic(characteristicIterator.next());
                    // Removed as soon as the read is issued, so the set is already empty when the
                    // last response is parsed.
                    characteristicIterator.remove();
                    try {
                        // Waits until parseReadResponse counts down or two seconds pass, whichever
                        // comes first.
                        mLatch.await(2L, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Ends when nothing is left to read or a preferred or forced network has been
                    // chosen.
                    if (!characteristicIterator.hasNext() || mPreferredSSIDMatch.get()) {
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Sends an eight-byte zeroed payload as command type 79 on the data pipe; the type is recorded
     * before the write so parseWriteResponse can match the completion.
     */
    private void reboot() {
        final byte[] rawData = new byte[8];
        Arrays.fill(rawData, (byte) 0);
        final byte[] encryptedData = encryptData(79, rawData, rawData.length);
        mIoCtrlType.set(79);
        writeCharacteristic(mDataPipeCharacteristic, encryptedData);
    }

    /**
     * Running discovery again repeats parseServices, which reads the session key again and starts
     * a new read pass.
     */
    public void rescan() {
        mGatt.discoverServices();
    }

    /**
     * Builds a 64-byte payload with a fixed six-byte old password and the new password in the
     * second half, and sends it as command type 21.
     */
    @Override
    public void setAdminPassword(final String password) {
        if (TextUtils.isEmpty(password)) return;
        logIt("Setting new admin password.");
        final byte[] rawData = new byte[64];
        // Old password at offset 0, new password at offset 32.
        Arrays.fill(rawData, (byte) 0);
        System.arraycopy("123456".getBytes(), 0, rawData, 0, 6);
        // Only 32 bytes are free after offset 32, so a 40-byte password is rejected while a
        // 32-byte one exactly fills the buffer.
        if (password.getBytes().length > 32) {
            sHandler.post(() -> mCallback.onFailure(FailureReason.ADMIN_PASSWORD_SET_FAIL));
            return;
        }
        System.arraycopy(password.getBytes(), 0, rawData, 32, password.getBytes().length);
        final byte[] encryptedData = encryptData(21, rawData, rawData.length);
        mIoCtrlType.set(21);
        writeCharacteristic(mDataPipeCharacteristic, encryptedData);
    }

    /**
     * Only SSIDs reported by the current scan can be set, since the network details and the target
     * characteristic both come from the scan maps; a null or empty password becomes an empty byte
     * array.
     */
    @Override
    public void setWifiNetwork(final String ssid, final String password) {
        logIt("Configuring the camera to connect to " + ssid);
        final String passwordNew = TextUtils.isEmpty(password) ? "" : password;
        final BluetoothGattCharacteristic characteristic = mSsidCharacteristicMap.get(ssid);
        final Ex_SWifiAp network = mSsidNetworkMap.get(ssid);
        if (characteristic != null && network != null) {
            final byte[] wifiData = Ex_IOCTRLSetWifiReq.toBytes(network.ssid, network.mode, network.enctype, passwordNew.getBytes());
            final byte[] encryptedData = encryptData(29, wifiData, wifiData.length);
            writeCharacteristic(characteristic, encryptedData);
        } else {
            sHandler.post(() -> mCallback.onFailure(FailureReason.WIFI_WRITE_FAIL));
        }
    }

    /**
     * Scans for five seconds on a background thread and posts the cameras found; a search already
     * running makes this call a no-op.
     */
    @Override
    public void startSearch() {
        if (mPrepared) {
            // The field is cleared in finish, so a new search can start only after the previous
            // one has reported.
            if (mSearchThread != null) return;
            mCharacteristics.clear();
            mJswCameras.clear();
            mSsidNetworkMap.clear();
            mPreferredSSIDMatch.set(false);
            mSessionKey = null;
            mDataPipeCharacteristic = null;
            mSearchThread = new Thread() {
                // Guards finish, since both an interrupt and the normal end of run call it.
                private final AtomicBoolean mFinished = new AtomicBoolean();

                // Finishing here reports the cameras at once, without waiting for the five seconds
                // to end.
                @Override
                public void interrupt() {
                    super.interrupt();
                    finish();
                }

                @Override
                public void run() {
                    // An empty filter list lets every advertisement through; matching is done in
                    // processScanResult.
                    final List<ScanFilter> filters = new ArrayList<>();
                    final ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                    mBtAdapter.getBluetoothLeScanner().startScan(filters, scanSettings, mLeScanCallback);
                    logIt("Searching for JSW BLE cameras for 5 seconds...");
                    // SystemClock.sleep ignores interrupts, so after stopSearch this thread still
                    // sleeps out the five seconds and then finds finish already done.
                    SystemClock.sleep(5000L);
                    finish();
                }

                private void finish() {
                    // Second and later calls return here, so the scan is stopped and the list
                    // posted once.
                    if (mFinished.getAndSet(true)) return;
                    mBtAdapter.getBluetoothLeScanner().stopScan(mLeScanCallback);
                    logIt("Done searching for JSW BLE cameras. Cameras found: " + mJswCameras.size());
                    final List<BleCamera> cameras = new ArrayList<>(mJswCameras.values());
                    // Sort by RSSI.
                    if (cameras.size() > 1) {
                        // Sorted in ascending order of RSSI.
                        Collections.sort(cameras, (a, b) -> Integer.compare(a.getRssi(), b.getRssi()));
                    }
                    sHandler.post(() -> mCallback.onSearchCompleted(cameras));
                    mSearchThread = null;
                }
            };
            mSearchThread.start();
        } else {
            sHandler.post(() -> mCallback.onFailure(FailureReason.NOT_PREPARED));
        }
    }

    /**
     * Ends the search early through the thread's interrupt override, which reports the cameras
     * found so far.
     */
    @Override
    public void stopSearch() {
        if (mSearchThread != null) {
            try {
                mSearchThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From API 33 the value is passed to the write call; earlier levels store it on the
     * characteristic first, then write it.
     */
    private void writeCharacteristic(final BluetoothGattCharacteristic characteristic, final byte[] data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            characteristic.setValue(data);
            mGatt.writeCharacteristic(characteristic);
        } else {
            mGatt.writeCharacteristic(characteristic, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
    }

    private void logIt(String log) {
    }

    private static final class InstanceHolder {
        private static final BleSetup sInstance = new BleSetup();
    }
}
