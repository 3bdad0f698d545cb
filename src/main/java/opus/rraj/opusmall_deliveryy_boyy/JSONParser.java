/*
 * Sends one HTTP request built from name/value pairs and returns the whole response body decoded
 * as UTF-8. The same encoded pair string is the query for GET and the form body for any other
 * method. Any IOException, including one thrown for an error status, becomes a logged null, so
 * callers test for null rather than catch.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Calls one of the All_Apis endpoints. The pairs go URL-encoded in the query for GET and as a
 * form body otherwise; the answer's body comes back as text, or null when the request fails.
 */
public class JSONParser {

    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            // Pairs join in list order: UserName=ravi and a Password of "a b" give
            // UserName=ravi&Password=a+b. A null value is sent as an empty one, for example Name=.
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            boolean get = method.equals("GET");
            // The query is appended only for GET with at least one pair, so an empty list never
            // leaves a trailing '?'.
            connection = (HttpURLConnection) new URL(get && query.length() > 0 ? url + "?" + query : url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // For an HTTP error status such as 404 this throws, so such answers also end in the
            // null return below.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("JSONParser", "request to " + url + " failed", e);
            return null;
        } finally {
            // Runs after both the normal return and the catch, releasing the connection on every
            // path that opened one.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
