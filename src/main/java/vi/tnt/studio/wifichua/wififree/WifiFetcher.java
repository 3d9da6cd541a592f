package vi.tnt.studio.wifichua.wififree;

import android.content.Context;

import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;
import vi.tnt.studio.wifichua.wififree.search.WifiDatabase;

/**
 * Lists the hotspots near a place: from the wifi server when online, from the local cache when offline.
 */
public class WifiFetcher {
    public static final int[] ICONS = {R.drawable.wifi_green, R.drawable.wifi_blue, R.drawable.wifi_orange};

    final Context context;
    final WifiListCallback callback;

    WifiFetcher(Context context, WifiListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    void fetch(double lat, double lng) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            new NearbyWifiTask(this, context, callback, lat, lng).execute();
        } else {
            callback.onWifiListLoaded(new WifiDatabase(context).findNearby(lat, lng));
        }
    }
}
