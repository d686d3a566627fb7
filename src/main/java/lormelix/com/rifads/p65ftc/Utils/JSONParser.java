/*
 * Sends a list of name and value pairs to a URL and returns the reply parsed as one JSON object.
 * The pairs are form-encoded as UTF-8: for POST they go in the request body, and for any other
 * method they are appended as a query string. Any I/O or parse failure is logged and turned into
 * an object holding success 0 and a message.
 */
package lormelix.com.rifads.p65ftc.Utils;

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
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    // Sends the pairs form-encoded (POST body or GET query) and reads the reply as JSON;
    // when there is none, the callers get a failure with a message that they can show
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // The ampersand goes before every pair but the first; for example, roll 1001 and
                // password x give "roll=1001&password=x".
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            boolean post = method.equals("POST");
            // The query string is added only for non-POST requests that have pairs; for example, a
            // GET with no pairs uses the URL unchanged.
            HttpURLConnection connection = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body stream is closed before the response is read, which completes the
                // request body.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // getInputStream throws an IOException on HTTP error statuses, so those also end in
            // the failure object below.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            }
            // The whole body must be one JSON object; an empty body or a top-level array raises a
            // JSONException and takes the failure path.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e("JSONParser", "request to " + url + " failed", e);
            JSONObject failure = new JSONObject();
            try {
                // Keeps the same "success" and "message" keys as a server reply, so callers handle
                // this case like any refused request.
                failure.put("success", 0).put("message", "Could not reach the server");
            } catch (JSONException ignored) {
            }
            return failure;
        }
    }
}
