/*
 * Screen for sharing the network the device is connected to. It shows the current SSID from
 * WifiManager and hands the password box to ShareClickListener. CloseClickListener ends the
 * screen.
 */
package vi.tnt.studio.wifichua.wififree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

public class ShareWifiActivity extends Activity {
    TextView ssidText;
    EditText passwordInput;
    /**
     * Stays null until a share starts; the short-password test checks that it is still null.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_wifi);
        ssidText = findViewById(R.id.txtSSID);
        passwordInput = findViewById(R.id.edtPassword);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Shown exactly as WifiManager gives it, quotes included: the test expects the name
        // wrapped in double quotes.
        ssidText.setText(wifiManager.getConnectionInfo().getSSID());
        findViewById(R.id.btnShare).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.btnClose).setOnClickListener(new CloseClickListener(this));
    }
}
