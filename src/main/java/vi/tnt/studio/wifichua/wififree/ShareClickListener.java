/*
 * Checks the share form on ShareWifiActivity and starts ShareWifiTask with the SSID, stripped of
 * double quotes, and the typed password.
 */
package vi.tnt.studio.wifichua.wififree;

import android.view.View;
import android.widget.Toast;

class ShareClickListener implements View.OnClickListener {
    final ShareWifiActivity activity;

    ShareClickListener(ShareWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Get data to send to server
        if (activity.passwordInput.getText().length() >= 8) {
            // Send the network name and password to the server
            new ShareWifiTask(this).execute(activity.ssidText.getText()
                            .toString().replace("\"", ""),
                    activity.passwordInput.getText().toString());
        } else {
            // Passwords shorter than 8 characters, the WPA passphrase minimum, are refused with a
            // long toast and nothing is sent.
            Toast.makeText(activity,
                    "Mật khẩu wifi phải >= 8 ký tự",
                    Toast.LENGTH_LONG).show();
        }

    }
}
