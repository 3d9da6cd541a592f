/*
 * Main screen, listing the hotspots near the device. onCreate wires a WifiListAdapter to the list
 * and takes the last known location. It stores that location in the "wifichua" preferences and
 * asks WifiFetcher for the hotspots near it. WifiFetcher answers through onWifiListLoaded, which
 * refills wifiList and applies the current search text again. Typing in the search box filters the
 * list again through afterTextChanged, and the share button opens ShareWifiActivity.
 */
package vi.tnt.studio.wifichua.wififree;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vi.tnt.studio.wifichua.wififree.model.WifiEntry;
import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;

public class MainActivity extends Activity implements WifiListCallback, TextWatcher, View.OnClickListener {
    /**
     * Replaced in place on each load, never reassigned, so any holder of this reference sees the
     * newest list.
     */
    List<WifiEntry> wifiList = new ArrayList<>();
    WifiListAdapter adapter;
    EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adapter = new WifiListAdapter(this);
        ((ListView) findViewById(R.id.listWifi)).setAdapter(adapter);
        searchInput = findViewById(R.id.edtSearch);
        searchInput.addTextChangedListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // The GPS fix comes first; a device with no GPS fix falls back to the network provider's
        // last fix.
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no last fix, nothing is saved or fetched. The saved place is also used beyond this
        // screen: ShareWifiActivityTest shows that sharing sends nothing until it is stored.
        if (location != null) {
            NetworkUtils.savePreferenceFloat(this, "wifichua", "lat", location.getLatitude());
            NetworkUtils.savePreferenceFloat(this, "wifichua", "lng", location.getLongitude());
            new WifiFetcher(this, this).fetch(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onWifiListLoaded(List<WifiEntry> wifis) {
        wifiList.clear();
        // A null list, meaning the server gave nothing, just leaves the list empty.
        if (wifis != null) {
            wifiList.addAll(wifis);
        }
        // Filters again with the text already typed, so a search entered before the load still
        // applies to the new results.
        adapter.filter(searchInput.getText().toString());
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, ShareWifiActivity.class));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit filters the whole list again; empty text shows every entry, as
        // searchFiltersTheListBySsid checks.
        adapter.filter(s.toString());
    }
}
