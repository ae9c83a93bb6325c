// Stand-in for the M2M service that M2MRequest and M2MService (BillingApiService) call (a server that commands the
// cameras of the dealer's modems and bills their services, so it is not rebuilt). It listens on loopback; the app
// reaches it through the setting m2m_base_url (or the system property telvilix.m2m.url). It lists the cameras and
// events it was given for each modem (IMEI); snapshots, clips and live streams need the camera itself and are answered
// as for a camera that is not reachable. It knows no payment: a device has no prepaid service and every voucher is
// unknown, so adding one fails. Only test code registers a paid service or a paid voucher; a paid voucher, once in use,
// extends the device's service of its type by its months, and its months left are those of that service.
package standin.m2m;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class M2MServer {
	public static final String PATH = "/m2m/CommonAdministrationService/api/v3";
	private static final int FAILED_TO_ADD_VOUCHER = -2112;

	private final HttpServer mServer;
	private final Map<String, JSONArray> mCameras = new HashMap<>();
	private final Map<String, JSONArray> mSnapshots = new HashMap<>();
	private final Map<String, JSONArray> mPaidServices = new HashMap<>();
	private final Map<String, JSONObject> mPaidVouchers = new HashMap<>();

	private M2MServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext(PATH + "/", this::handle);
		mServer.setExecutor(Executors.newCachedThreadPool());
		mServer.start();
	}

	/** Starts a server on the given loopback port (0: any free port). */
	public static M2MServer start(int port) throws IOException {
		return new M2MServer(port);
	}

	/** The base URL to give the app. */
	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
	}

	public void stop() {
		mServer.stop(0);
	}

	/** A camera of a modem: Id, Name, Ip, MAC, User, Pass, CameraModel. */
	public synchronized void addCamera(String imei, JSONObject camera) {
		mCameras.computeIfAbsent(imei, k -> new JSONArray()).put(camera);
	}

	/** An event snapshot of a modem's camera: CameraID, TriggerTime, SnapshotTime, TriggerName, SnapshotVideo, SnapshotPaid. */
	public synchronized void addSnapshot(String imei, JSONObject snapshot) {
		mSnapshots.computeIfAbsent(imei, k -> new JSONArray()).put(snapshot);
	}

	/** Test code only: the modem (IMEI) has this service prepaid for months until expirationMillis. */
	public synchronized void addPaidService(String imei, int type, int status, int months, long expirationMillis) throws JSONException {
		mPaidServices.computeIfAbsent(imei, k -> new JSONArray()).put(new JSONObject()
				.put("Type", type).put("Status", status).put("PrepayMonths", months)
				.put("Prepayment", true).put("Supported", true)
				.put("PrepaymentExpirationDate", expirationMillis).put("PrepaymentNotifyDays", 30));
	}

	/** Test code only: a voucher the dealer has paid for, activated and not yet in use. */
	public synchronized void addPaidVoucher(String number, int type, int months) throws JSONException {
		mPaidVouchers.put(number, new JSONObject()
				.put("Type", type).put("Number", number).put("VoucherPrepaidMonths", months)
				.put("Activated", true).put("Inuse", false).put("RemainPrepaidMonths", 0)
				.put("ServiceEnabled", true));
	}

	/** The modem's service that a voucher of this type pays for (IoT for type 7, else communications), or null. */
	private JSONObject service(String imei, int voucherType) throws JSONException {
		JSONArray services = mPaidServices.getOrDefault(imei, new JSONArray());
		for (int i = 0; i < services.length(); i++) {
			if (services.getJSONObject(i).getInt("Type") == (voucherType == 7 ? 7 : 1)) return services.getJSONObject(i);
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring(PATH.length() + 1);
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(in);
		JSONObject reply;
		try {
			JSONObject request = new JSONObject(in.toString(StandardCharsets.UTF_8));
			synchronized (this) {
				reply = answer(call, request);
			}
		}
		catch (JSONException e) {
			reply = new JSONObject();
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject answer(String call, JSONObject request) throws JSONException {
		String imei = request.optString("IMEI");
		switch (call) {
			case "getcamerasdata": {
				JSONArray cameras = mCameras.getOrDefault(imei, new JSONArray());
				return new JSONObject().put("Success", true).put("ResponseBody", cameras);
			}
			case "getserverevents": {
				JSONArray all = mSnapshots.getOrDefault(imei, new JSONArray());
				String cameraId = request.optString("CameraID");
				long before = request.optLong("DateTime", Long.MAX_VALUE);
				int count = request.optInt("Count", 100);
				JSONArray found = new JSONArray();
				for (int i = 0; i < all.length() && found.length() < count; i++) {
					JSONObject s = all.getJSONObject(i);
					boolean sameCamera = cameraId.isEmpty() || cameraId.equals(s.optString("CameraID"));
					if (sameCamera && s.optLong("TriggerTime") < before) found.put(s);
				}
				return new JSONObject().put("Success", true)
						.put("DBCameraSnapshotResponse", new JSONObject().put("CameraSnapshots", found));
			}
			case "GetDevicePrepaymentsInfo":
				return new JSONObject().put("Success", true).put("ErrorCode", 0).put("ReleaseState", 0)
						.put("DevicePrepaymentsInfo", mPaidServices.getOrDefault(imei, new JSONArray()));
			case "getvouchernumberinfo": {
				JSONObject voucher = mPaidVouchers.get(request.optString("Number"));
				JSONObject reply = new JSONObject().put("Success", true).put("ErrorCode", 0);
				if (voucher == null) return reply;
				JSONObject service = service(imei, voucher.getInt("Type"));
				int months = 0;
				Calendar end = Calendar.getInstance();
				for (end.add(Calendar.MONTH, 1); service != null && end.getTimeInMillis() <= service.getLong("PrepaymentExpirationDate"); end.add(Calendar.MONTH, 1)) months++;
				return reply.put("VoucherNumberInfo", voucher.put("RemainPrepaidMonths", months));
			}
			case "setvouchernumberinuse": {
				JSONObject voucher = mPaidVouchers.get(request.optString("Number"));
				if (voucher == null || voucher.getBoolean("Inuse")) {
					return new JSONObject().put("Success", false).put("ErrorCode", FAILED_TO_ADD_VOUCHER)
							.put("ErrorString", "voucher not paid");
				}
				voucher.put("Inuse", true);
				JSONObject service = service(imei, voucher.getInt("Type"));
				if (service != null) {
					int months = voucher.getInt("VoucherPrepaidMonths");
					Calendar end = Calendar.getInstance();
					end.setTimeInMillis(Math.max(end.getTimeInMillis(), service.getLong("PrepaymentExpirationDate")));
					end.add(Calendar.MONTH, months);
					service.put("PrepaymentExpirationDate", end.getTimeInMillis()).put("PrepayMonths", service.getInt("PrepayMonths") + months);
				}
				return new JSONObject().put("Success", true).put("ErrorCode", 0).put("VoucherNumberInfo", voucher);
			}
			default:
				// getcamerasnapshot, getsnapshotvideo, openlivestream, updatecamerasettings: only the camera can answer.
				return new JSONObject().put("Success", false).put("ErrorMessage", "camera not reachable");
		}
	}
}
