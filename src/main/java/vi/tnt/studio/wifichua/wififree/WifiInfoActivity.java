/*
 * Shows one hotspot's name, address and password, taken from the starting intent's extras. Its map
 * button opens a geo: URI at the hotspot's lat and lng extras.
 */
package vi.tnt.studio.wifichua.wififree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class WifiInfoActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info);
        ((TextView) findViewById(R.id.txtName)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.txtAddress)).setText(getIntent().getStringExtra("address"));
        ((TextView) findViewById(R.id.txtPassword)).setText(getIntent().getStringExtra("password"));
        findViewById(R.id.btnMap).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Missing extras give 0, so the map would open at 0,0. For example, lat 21.0302 and lng
        // 105.8525 give geo:21.0302,105.8525?q=21.0302,105.8525, which both centres the map on the
        // point and searches for it.
        String place = getIntent().getDoubleExtra("lat", 0) + "," + getIntent().getDoubleExtra("lng", 0);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + place + "?q=" + place)));
    }
}
