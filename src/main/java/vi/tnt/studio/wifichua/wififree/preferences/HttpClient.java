package vi.tnt.studio.wifichua.wififree.preferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain HttpURLConnection requests (so that the JVM's proxy settings apply) that answer null on any failure.
 */
public class HttpClient {

    public JSONArray requestArray(HttpMethod method, String url, HashMap params) {
        try {
            return new JSONArray(request(method, url, params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject requestObject(HttpMethod method, String url, HashMap params) {
        try {
            return new JSONObject(request(method, url, params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    String request(HttpMethod method, String url, HashMap params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method.name());
        if (params != null) {
            StringBuilder body = new StringBuilder();
            for (Object key : params.keySet()) {
                body.append(body.length() == 0 ? "" : "&").append(key).append("=")
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                result.write(buffer, 0, n);
            }
            return result.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
