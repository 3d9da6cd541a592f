/*
 * Turns an HTTP request into parsed JSON. request opens the URL, sends it with the method's name
 * and reads the whole body as UTF-8. requestArray and requestObject then parse that text; any
 * exception, from the network or the parser, is printed and becomes null.
 */
package vi.tnt.studio.wifichua.wififree.preferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain HttpURLConnection requests (so that the JVM's proxy settings apply) that answer null on any failure.
 * Every caller sends its data in the URL and passes no params.
 */
public class HttpClient {

    public JSONArray requestArray(HttpMethod method, String url, HashMap params) {
        try {
            return new JSONArray(request(method, url));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject requestObject(HttpMethod method, String url, HashMap params) {
        try {
            return new JSONObject(request(method, url));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    String request(HttpMethod method, String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HttpMethod's constant names are sent as the verb, so they must be valid verbs such as
        // GET; any other name makes setRequestMethod throw, which ends as null.
        connection.setRequestMethod(method.name());
        // getInputStream throws for an error status of 400 or above, so such replies also end as
        // null.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read gives -1 at the end of the stream; the loop also stops on 0, which a blocking
            // read into a non-empty buffer does not return.
            for (int n; (n = in.read(buffer)) > 0; ) {
                result.write(buffer, 0, n);
            }
            return result.toString("UTF-8");
        } finally {
            // Runs after the stream is closed, also on failure, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
