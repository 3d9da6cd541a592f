/*
 * Queries the server for hotspots around a latitude and longitude and keeps the raw reply in
 * preferences. On the UI thread it parses each entry, stores an encoded copy in WifiDatabase and
 * hands a plain list to the callback. The callback receives null only when the request returned
 * nothing; otherwise it gets a list that may be empty.
 */
package vi.tnt.studio.wifichua.wififree;

import android.content.Context;
import android.os.AsyncTask;

import com.crypto.codec.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vi.tnt.studio.wifichua.wififree.model.WifiEntry;
import vi.tnt.studio.wifichua.wififree.preferences.HttpClient;
import vi.tnt.studio.wifichua.wififree.preferences.HttpMethod;
import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;
import vi.tnt.studio.wifichua.wififree.preferences.RequestType;
import vi.tnt.studio.wifichua.wififree.search.WifiDatabase;

/**
 * Loads nearby wifi hotspots from the server and caches them locally.
 */
class NearbyWifiTask extends AsyncTask<Void, Void, JSONArray> {
    final WifiFetcher parent;
    Context context;
    WifiListCallback callback;
    double lat;
    double lng;

    public NearbyWifiTask(WifiFetcher parent, Context context, WifiListCallback callback, double lat, double lng) {
        this.parent = parent;
        this.context = context;
        this.callback = callback;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Fetches the nearby wifi list and stores the raw JSON in preferences.
     */
    protected JSONArray doInBackground(Void... params) {
        HttpClient httpClient = new HttpClient();
        String url = NetworkUtils.buildApiUrl(context, RequestType.GET_WIFI,
                NetworkUtils.buildBaseParams(context, lat, lng, NetworkUtils.getDeviceId(context)));
        JSONArray jsonArray = httpClient.requestArray(HttpMethod.GET, url, null);
        if (jsonArray != null) {
            // Only a non-null reply overwrites the stored copy, so a failed request keeps the last
            // saved list.
            NetworkUtils.savePreferenceString(context, "wifichua", "wifi", jsonArray.toString());
        }
        return jsonArray;
    }

    @Override
    protected void onPostExecute(JSONArray response) {
        super.onPostExecute(response);
        if (response != null) {
            WifiDatabase db = new WifiDatabase(context);
            List<WifiEntry> wifiList = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject item = response.getJSONObject(i);
                    String id = item.getString("_id");
                    // Single quotes are stripped from the name before it is stored and displayed.
                    String name = item.getString("name").replace("'", "");
                    String address = item.getString("address");
                    String password = item.getString("password");
                    // Coordinates arrive in longitude, latitude order, so index 1 is latitude and
                    // index 0 is longitude.
                    double lat = item.getJSONObject("loc").getJSONArray("coordinates").getDouble(1);
                    double lng = item.getJSONObject("loc").getJSONArray("coordinates").getDouble(0);
                    double distance = item.getDouble("distance");
                    try {
                        // The saved and listed entries share the decrypted password. The database
                        // copy has its name and password base64-encoded, while the list copy keeps
                        // them plain.
                        password = Codec.decrypt(password);
                        Random r = new Random();
                        // Each copy draws its own random icon, so the database icon and the list
                        // icon for one hotspot can differ.
                        db.saveWifi(new WifiEntry(id, NetworkUtils.base64Encode(name), address, NetworkUtils.base64Encode(password), lat, lng, distance, WifiFetcher.ICONS[r.nextInt(WifiFetcher.ICONS.length)]));
                        wifiList.add(new WifiEntry(id, name, address, password, lat, lng, distance, WifiFetcher.ICONS[r.nextInt(WifiFetcher.ICONS.length)]));
                    } catch (IndexOutOfBoundsException e) {
                        e.getMessage();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            callback.onWifiListLoaded(wifiList);
        } else {
            callback.onWifiListLoaded(null);
        }
    }
}
