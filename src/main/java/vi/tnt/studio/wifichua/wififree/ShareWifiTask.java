/*
 * Shares a wifi network with the server. onPreExecute shows a progress dialog on
 * ShareWifiActivity, and doInBackground reverse-geocodes the saved position into an address, then
 * sends the SSID, password, address and position. onPostExecute dismisses the dialog and shows the
 * server's msg as a toast. The dialog is stored on the activity so that onPostExecute can reach
 * it.
 */
package vi.tnt.studio.wifichua.wififree;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import vi.tnt.studio.wifichua.wififree.preferences.HttpClient;
import vi.tnt.studio.wifichua.wififree.preferences.HttpMethod;
import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;
import vi.tnt.studio.wifichua.wififree.preferences.RequestType;

class ShareWifiTask extends AsyncTask<String, String, JSONObject> {
    final ShareClickListener clickListener;

    ShareWifiTask(ShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected JSONObject doInBackground(String... args) {


        HttpClient client = new HttpClient();
        // The position comes from the lat and lng preferences, read as floats and widened to
        // double.
        double lat = NetworkUtils.getPreferenceFloat(clickListener.activity, "wifichua", "lat");
        double lng = NetworkUtils.getPreferenceFloat(clickListener.activity, "wifichua", "lng");
        // A sum of zero is taken to mean no saved position, and nothing is sent; for example lat 0
        // and lng 0 skip the request.
        if (lat + lng != 0) {
            String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + lat + "," + lng;
            JSONObject response = client.requestObject(HttpMethod.GET, url, null);
            if (response != null) {
                try {
                    // The first geocoding result is used; an empty results array throws
                    // JSONException, and the share is not sent.
                    String address = response.getJSONArray("results")
                            .getJSONObject(0).getString("formatted_address");
                    String requestUrl = NetworkUtils.buildApiUrl(clickListener.activity, RequestType.SHARE_WIFI,
                            NetworkUtils.buildShareParams(clickListener.activity, lat, lng, args[0], args[1], address, "VN"));
                    return client.requestObject(HttpMethod.GET, requestUrl, null);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        clickListener.activity.progressDialog.dismiss();

        // A null result, from any skipped or failed step, shows no toast.
        if (result != null) {
            try {
                Toast.makeText(clickListener.activity, result.getString("msg"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        clickListener.activity.progressDialog = new ProgressDialog(clickListener.activity);
        clickListener.activity.progressDialog.setMessage("Đang xử lý, vui lòng chờ trong giây lát");
        clickListener.activity.progressDialog.show();
    }
}
