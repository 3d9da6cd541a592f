/*
 * Drives MainActivity end to end. start grants the permissions, simulates a location and builds
 * the screen, and startOnline then waits until the server's answer has filled the adapter. The
 * tests check the listed rows and the saved place, the offline path through WifiDatabase, an empty
 * answer, search filtering, and the hotspot page with its map link. The offline test writes the
 * database before calling start, so that onCreate can read it.
 */
package vi.tnt.studio.wifichua.wififree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vi.tnt.studio.wifichua.wififree.AppTestRunner.waitUntil;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import vi.tnt.studio.wifichua.wififree.model.WifiEntry;
import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;
import vi.tnt.studio.wifichua.wififree.search.WifiDatabase;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    static final double LAT = 21.0285;
    static final double LNG = 105.8542;

    /** Opens the main screen as a user who granted the permissions, at the given place. */
    static MainActivity start(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Must come before the build, because onCreate reads the last known location only once.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static MainActivity startOnline() {
        MainActivity activity = start(LAT, LNG);
        // At least four rows means the server's answer has arrived; waitUntil fails the test after
        // 200 rounds of 50 ms, about 10 s.
        waitUntil(() -> activity.adapter.getCount() >= 4);
        return activity;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void save(WifiDatabase db, String ssid, double lat) {
        // Name and password are base64-encoded before saving; getSsid later gives back plain
        // "Near", as the offline test reads it. The empty first field and the zeros are values
        // these tests never read.
        db.saveWifi(new WifiEntry("", NetworkUtils.base64Encode(ssid), "12 Tràng Tiền",
                NetworkUtils.base64Encode("pass1234"), lat, LNG, 0, 0));
    }

    @Test
    public void listsTheNearbyHotspotsOfTheWifiServerAndCachesThem() {
        MainActivity activity = startOnline();
        // The tolerance of 1e-5 is above half a float's step near 105 (about 3.8e-6), so the check
        // passes even if the place is stored with float precision.
        assertEquals(LAT, NetworkUtils.getPreferenceFloat(activity, "wifichua", "lat"), 1e-5);
        assertEquals(LNG, NetworkUtils.getPreferenceFloat(activity, "wifichua", "lng"), 1e-5);
        // A null convertView and parent make the adapter inflate a fresh row, so rows can be read
        // without laying out the ListView.
        View row = activity.adapter.getView(0, null, null);
        assertEquals("Toms Tea", text(row, R.id.txtSSID));
        assertEquals("Near you", text(row, R.id.txtAddress));
        assertEquals("0.05 km", text(row, R.id.txtDistance));
        assertEquals("1 Đinh Tiên Hoàng, Hoàn Kiếm, Hà Nội", text(activity.adapter.getView(1, null, null), R.id.txtAddress));

        // Index 1 of the cache is the same hotspot as row 1 of the list, which shows the server's
        // rows were stored as well as shown.
        WifiEntry cached = (WifiEntry) new WifiDatabase(activity).findNearby(LAT, LNG).get(1);
        assertEquals("Highlands Ho Guom", cached.getSsid());
        assertEquals("highlands123", cached.getPass());
    }

    @Test
    public void listsTheCachedHotspotsWithin1KmNearestFirstWhenOffline() {
        Application app = RuntimeEnvironment.getApplication();
        WifiDatabase db = new WifiDatabase(app);
        // One degree of latitude is about 111.2 km. So 0.0095° is about 1.06 km, just past the 1
        // km limit, and Far is left out. Mid at 0.005° is about 0.56 km and Near at 0.001° about
        // 0.11 km.
        save(db, "Far", LAT + 0.0095);
        save(db, "Mid", LAT + 0.005);
        save(db, "Near", LAT + 0.001);
        // This second, identical Near row gives no second entry: the count below is 2.
        save(db, "Near", LAT + 0.001);
        // With no active network, WifiFetcher reads the database instead of starting
        // NearbyWifiTask. The result arrives during onCreate, so no wait is needed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity activity = start(LAT, LNG);
        assertEquals(2, activity.adapter.getCount());
        assertEquals("Near", ((WifiEntry) activity.adapter.getItem(0)).getSsid());
        assertEquals("Mid", ((WifiEntry) activity.adapter.getItem(1)).getSsid());
        // Cursors left open are reported through Robolectric's CloseGuard, and any such report
        // fails the test, so findNearby must close its cursor.
        for (Throwable unclosed : ShadowCloseGuard.getErrors()) {
            assertFalse(unclosed.getMessage(), unclosed.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void aServerThatAnswersNothingLeavesTheListEmpty() {
        MainActivity activity = startOnline();
        // Feeds null straight into the task's completion step on the main thread, with no request
        // made; the list must come back empty.
        new NearbyWifiTask(null, activity, activity, LAT, LNG).onPostExecute(null);
        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void searchFiltersTheListBySsid() {
        MainActivity activity = startOnline();
        int all = activity.adapter.getCount();
        // setText fires afterTextChanged, so the filter runs at once; "HIGH" matching "Highlands"
        // shows that the match ignores case.
        activity.searchInput.setText("HIGH");
        assertEquals(1, activity.adapter.getCount());
        assertEquals("Highlands Ho Guom", ((WifiEntry) activity.adapter.getItem(0)).getSsid());
        activity.searchInput.setText("");
        assertEquals(all, activity.adapter.getCount());
    }

    @Test
    public void tappingAHotspotOpensItsPageAndItsPlaceOnAMap() {
        MainActivity activity = startOnline();
        // The row's own click listener starts WifiInfoActivity; the test takes that intent from
        // the shadow and replays it into a newly built activity.
        activity.adapter.getView(1, null, null).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WifiInfoActivity info = Robolectric.buildActivity(WifiInfoActivity.class, intent).setup().get();
        View page = info.findViewById(android.R.id.content);
        assertEquals("Highlands Ho Guom", text(page, R.id.txtName));
        assertEquals("1 Đinh Tiên Hoàng, Hoàn Kiếm, Hà Nội", text(page, R.id.txtAddress));
        assertEquals("highlands123", text(page, R.id.txtPassword));

        info.findViewById(R.id.btnMap).performClick();
        // The geo URI uses the hotspot's own place, 21.0302 and 105.8525, not the device's, for
        // both the centre and the query.
        assertEquals("geo:21.0302,105.8525?q=21.0302,105.8525", shadowOf(info).getNextStartedActivity().getDataString());
    }
}
