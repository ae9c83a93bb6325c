// Stand-in for the billing server behind BillingApiService (device prepayments, voucher info,
// voucher in use). It listens on loopback only and knows no payment: every device has no prepaid
// service and every voucher is unknown, so adding one fails. Only test code registers a paid
// service or a paid voucher.
package standin.billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingServer {
    private static final String API = "/m2m/CommonAdministrationService/api/v3/";
    private static final int FAILED_TO_ADD_VOUCHER = -2112;

    private final HttpServer server;
    private final List<JSONObject> paidServices = new ArrayList<>();
    private final Map<String, JSONObject> paidVouchers = new HashMap<>();

    /** Listens on 127.0.0.1 at the given port (0 picks a free one). */
    public BillingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API, this::handle);
        server.start();
    }

    /** The base URL to give the app's billing setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Test code only: the device has this service prepaid for months until expirationMillis. */
    public synchronized void addPaidService(int type, int status, int months, long expirationMillis) throws JSONException {
        paidServices.add(new JSONObject()
                .put("Type", type).put("Status", status).put("PrepayMonths", months)
                .put("Prepayment", true).put("Supported", true)
                .put("PrepaymentExpirationDate", expirationMillis).put("PrepaymentNotifyDays", 30));
    }

    /** Test code only: a voucher the dealer has paid for, activated and not yet in use. */
    public synchronized void addPaidVoucher(String number, int type, int months) throws JSONException {
        paidVouchers.put(number, new JSONObject()
                .put("Type", type).put("Number", number).put("VoucherPrepaidMonths", months)
                .put("Activated", true).put("Inuse", false).put("RemainPrepaidMonths", 0)
                .put("ServiceEnabled", true));
    }

    private synchronized JSONObject answer(String call, JSONObject body) throws JSONException {
        JSONObject response = new JSONObject().put("Success", true).put("ErrorCode", 0);
        switch (call) {
            case "GetDevicePrepaymentsInfo":
                return response.put("ReleaseState", 0).put("DevicePrepaymentsInfo", new JSONArray(paidServices));
            case "getvouchernumberinfo": {
                JSONObject voucher = paidVouchers.get(body.optString("Number"));
                return voucher == null ? response : response.put("VoucherNumberInfo", voucher);
            }
            case "setvouchernumberinuse": {
                JSONObject voucher = paidVouchers.get(body.optString("Number"));
                if (voucher == null || voucher.getBoolean("Inuse")) {
                    return response.put("Success", false).put("ErrorCode", FAILED_TO_ADD_VOUCHER)
                            .put("ErrorString", "voucher not paid");
                }
                voucher.put("Inuse", true);
                return response.put("VoucherNumberInfo", voucher);
            }
            default:
                return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(API.length());
        byte[] out;
        int code;
        try {
            JSONObject response = answer(call, new JSONObject(read(exchange.getRequestBody())));
            code = response == null ? 404 : 200;
            out = (response == null ? "{}" : response.toString()).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            code = 400;
            out = "{}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        String text = buffer.toString(StandardCharsets.UTF_8);
        return text.isEmpty() ? "{}" : text;
    }
}
