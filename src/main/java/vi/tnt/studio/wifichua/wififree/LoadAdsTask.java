/*
 * Loads ads and a cross-promotion notice in the background, then fills WelcomeActivity's state on
 * the UI thread. doInBackground makes two GET requests, one to a decoded server address carrying
 * the package name and one to a fixed JSON file, and returns both arrays. onPostExecute turns the
 * first array into AdItem entries in the activity's items list and refreshes the grid. It then
 * picks, from the second array, a package with a title and message chosen by device language and
 * writes them to the activity's notice fields.
 */
package vi.tnt.studio.wifichua.wififree;

import android.os.AsyncTask;

import com.crypto.codec.Codec;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vi.tnt.studio.wifichua.wififree.preferences.HttpClient;
import vi.tnt.studio.wifichua.wififree.preferences.HttpMethod;

class LoadAdsTask extends AsyncTask<Void, Void, JSONArray[]> {
    final WelcomeActivity activity;

    LoadAdsTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONArray[] doInBackground(Void... arg0) {

        // Slot 0 holds the ads array and slot 1 the notices array; either may be null if its
        // request fails.
        JSONArray[] files = new JSONArray[2];
        HttpClient client = new HttpClient();
        String url = Codec.decode("aHR0cDovLzEyOC4xOTkuMTA2LjEzOTozMzM1L2Fkcz9wYWNrYWdlPQ==") + activity.getApplication().getPackageName();
        files[0] = client.requestArray(HttpMethod.GET, url, null);
        files[1] = client.requestArray(HttpMethod.GET, "https://files.example/u/1000/quangcao.json", null);
        return files;
    }


    @Override
    protected void onPostExecute(JSONArray[] result) {
        super.onPostExecute(result);
        if (result != null) {
            JSONArray ads = result[0];
            if (ads != null) {
                for (int i = 0; i < ads.length(); i++) {
                    try {
                        JSONObject obj = ads.getJSONObject(i);
                        String name = obj.getString("name");
                        String packageName = obj.getString("pkg");
                        int type = obj.getInt("type");
                        String icon = obj.getString("icon");
                        activity.items.add(new AdItem(activity, name, icon, packageName, type));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Notifying once after the loop redraws the grid with all the new items.
                activity.gridAdapter.notifyDataSetChanged();
            }

            JSONArray notices = result[1];
            if (notices == null) {
                return;
            }
            // Only the first readable entry of another app is used
            for (int i = 0; i < notices.length(); i++) {
                try {
                    JSONObject obj = notices.getJSONObject(i);
                    String packageName = obj.getString("package");
                    if (!packageName.equals(activity.getPackageName())) {
                        activity.noticePackage = packageName;
                        JSONArray messages = obj.getJSONArray("messages");
                        String lang = Locale.getDefault().getLanguage();
                        for (int j = 0; j < messages.length(); j++) {
                            obj = messages.getJSONObject(j);
                            String language = obj.getString("language");
                            // This matches when the device language, for example "vi", equals the
                            // entry's language code exactly. If several entries share that
                            // language, the last one wins.
                            if (lang.toLowerCase().equals(language))
                            {
                                activity.noticeTitle = obj.getString("title");
                                activity.noticeMessage = obj.getString("message");
                            }
                        }

                        // Falls back to the first message when no language matched; this expects
                        // noticeTitle to start out non-null and empty.
                        if (activity.noticeTitle.isEmpty() && messages.length() > 0) {
                            activity.noticeTitle = messages.getJSONObject(0).getString("title");
                            activity.noticeMessage = messages.getJSONObject(0).getString("message");
                        }
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
