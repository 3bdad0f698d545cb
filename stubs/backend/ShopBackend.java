/*
 * Stand-in for the shop's PHP backend behind All_Apis, which can't be had here; it also stands in
 * for the SMS gateway, printing each SMS it would send. It serves the six endpoints on a free port
 * of 127.0.0.1 and keeps delivery boys, orders and their items in memory, read from a JSON data
 * file (backend-data.json beside this folder, or one a test hands it). An order's DaysFromToday
 * sets its delivery date, counted from the day it is loaded.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopBackend {
    public static final String DATA_FILE = "stubs/backend-data.json";

    private interface Endpoint {
        JSONObject answer(Map<String, String> params) throws JSONException;
    }

    private final JSONArray boys;
    private final JSONArray orders;
    private final HttpServer server;

    public ShopBackend(String dataJson) throws IOException, JSONException {
        JSONObject data = new JSONObject(dataJson);
        boys = data.getJSONArray("DeliveryBoys");
        orders = data.getJSONArray("Orders");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (int i = 0; i < orders.length(); i++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, orders.getJSONObject(i).optInt("DaysFromToday"));
            orders.getJSONObject(i).put("OrderDate", day.format(date.getTime()));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve("Deliveryboylogin", this::login);
        serve("DeliveryboyOrder", params -> orderList(params, false));
        serve("DeliveryHistory", params -> orderList(params, true));
        serve("CustomerOrderDetails", this::orderItems);
        serve("SendSms_Deliveryboy", this::sendOtp);
        serve("UpdateDeliveryStatus", this::markDelivered);
        server.start();
    }

    public static ShopBackend fromFile(String path) throws IOException, JSONException {
        return new ShopBackend(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /** The address of one endpoint, by the name of its PHP script. */
    public String url(String endpoint) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Api/" + endpoint + ".php";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(String endpoint, Endpoint handler) {
        server.createContext("/Api/" + endpoint + ".php", exchange -> {
            byte[] body;
            int status = 200;
            try {
                synchronized (this) {
                    body = handler.answer(params(exchange)).toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (JSONException e) {
                status = 500;
                body = e.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The query's pairs, and for a POST those of its form body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (exchange.getRequestMethod().equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            query = query == null ? form : query + "&" + form;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static JSONObject find(JSONArray rows, String field, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject answer(boolean error, String message, JSONArray data) throws JSONException {
        return new JSONObject().put("iserror", String.valueOf(error)).put("message", message).put("data", data);
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        JSONObject boy = find(boys, "UserName", params.get("UserName"));
        if (boy == null || !boy.getString("Password").equals(params.get("Password"))) {
            return answer(true, "Invalid user name or password", new JSONArray());
        }
        JSONObject details = new JSONObject(boy.toString());
        details.remove("Password");
        return answer(false, "Welcome " + boy.getString("FirstName"), new JSONArray().put(details));
    }

    /** One employee's orders of one delivery date, delivered or still to deliver. */
    private JSONObject orderList(Map<String, String> params, boolean delivered) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("EmployeeKey").equals(params.get("Employeekey"))
                    && order.getString("OrderDate").equals(params.get("DeliveryDate"))
                    && order.getBoolean("Delivered") == delivered) {
                JSONObject row = new JSONObject(order.toString());
                row.remove("Items");
                rows.put(row);
            }
        }
        return answer(false, rows.length() + " orders", rows);
    }

    /** One row per item of the order, each carrying the order's details and its net amount. */
    private JSONObject orderItems(Map<String, String> params) throws JSONException {
        JSONObject order = find(orders, "OrderKey", params.get("Orderkey"));
        if (order == null) {
            return answer(true, "No such order", new JSONArray());
        }
        JSONArray items = order.getJSONArray("Items");
        double net = 0;
        for (int i = 0; i < items.length(); i++) {
            net += items.getJSONObject(i).getDouble("OrderItemPrice") * items.getJSONObject(i).getDouble("Qty");
        }
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject row = new JSONObject(items.getJSONObject(i).toString());
            for (String field : new String[]{"OrderNo", "Latitude", "Longitude", "OrderDate", "FromTime", "ToTime", "CustomerName", "CustomerId"}) {
                row.put(field, order.get(field));
            }
            row.put("TP01Key", order.getString("OrderKey"));
            row.put("MobileNo", order.getString("ContactPersonMobileNo"));
            row.put("NetAmount", String.format(Locale.US, "%.2f", net));
            rows.put(row);
        }
        return answer(false, "", rows);
    }

    private JSONObject sendOtp(Map<String, String> params) throws JSONException {
        JSONObject order = find(orders, "OrderKey", params.get("Orderkey"));
        if (order != null) {
            System.out.println("SMS to " + order.getString("ContactPersonMobileNo") + ": your delivery OTP for order "
                    + order.getString("OrderNo") + " is " + params.get("OTP"));
        }
        return new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("iserror", String.valueOf(order == null))));
    }

    private JSONObject markDelivered(Map<String, String> params) throws JSONException {
        JSONObject order = find(orders, "OrderKey", params.get("Orderkey"));
        if (order == null) {
            return new JSONObject().put("iserror", "true").put("message", "No such order");
        }
        order.put("Delivered", true);
        return new JSONObject().put("iserror", "false").put("message", "Order " + order.getString("OrderNo") + " delivered");
    }
}
