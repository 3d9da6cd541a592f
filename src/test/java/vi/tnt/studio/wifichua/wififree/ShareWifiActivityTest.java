/*
 * Covers sharing the connected network. start grants wifi state access, sets the SSID that
 * WifiManager reports and builds ShareWifiActivity from the given intent; share types a password
 * and taps the share button. One test follows the user's path from the main screen and then finds
 * the shared hotspot listed at the same place. The other test checks the refusals and the close
 * button.
 */
package vi.tnt.studio.wifichua.wififree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vi.tnt.studio.wifichua.wififree.AppTestRunner.requests;
import static vi.tnt.studio.wifichua.wififree.AppTestRunner.waitUntil;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import vi.tnt.studio.wifichua.wififree.model.WifiEntry;

@RunWith(AppTestRunner.class)
public class ShareWifiActivityTest {

    /** Opens the share screen, as the intent asks, while connected to the given network. */
    static ShareWifiActivity start(Intent intent, String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return Robolectric.buildActivity(ShareWifiActivity.class, intent).setup().get();
    }

    static void share(ShareWifiActivity activity, String password) {
        activity.passwordInput.setText(password);
        activity.findViewById(R.id.btnShare).performClick();
    }

    @Test
    public void sharesTheConnectedNetworkWithTheWifiServer() {
        // Starting the main screen first stores this place in the preferences, which the share
        // sends along.
        MainActivity main = MainActivityTest.start(21.0290, 105.7790);
        main.findViewById(R.id.btnShare).performClick();
        // Uses the intent that the main screen's share button started, as a user's tap would.
        ShareWifiActivity activity = start(shadowOf(main).getNextStartedActivity(), "Nhà Lan & Huệ");
        // The shown SSID keeps its quotes, while the thanks toast below has them stripped.
        assertEquals("\"Nhà Lan & Huệ\"", activity.ssidText.getText().toString());
        // Vietnamese letters, spaces, + and = must survive the request; the password must come
        // back unchanged further down.
        share(activity, "mật khẩu 1+2=3");
        // The dialog is showing as soon as the click has been handled, before any reply arrives.
        assertTrue(activity.progressDialog.isShowing());
        // The thanks toast marks the end of the request, and by then the dialog has been
        // dismissed.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Cảm ơn bạn đã chia sẻ wifi Nhà Lan & Huệ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());

        // A second main screen at the same place fetches again, and the new hotspot must be first
        // in its list.
        MainActivity again = MainActivityTest.start(21.0290, 105.7790);
        waitUntil(() -> again.adapter.getCount() > 0);
        WifiEntry shared = (WifiEntry) again.adapter.getItem(0);
        assertEquals("Nhà Lan & Huệ", shared.getSsid());
        assertEquals("mật khẩu 1+2=3", shared.getPass());
        assertEquals("20 Phạm Hùng, Nam Từ Liêm, Hà Nội, Việt Nam", shared.getAddress());
    }

    @Test
    public void aShortPasswordOrNoSavedLocationSendsNothingAndCloseCloses() {
        ShareWifiActivity activity = start(new Intent(), "Cafe");
        // Add requests are counted over the whole log file, which other tests also write to, so
        // the check compares against this snapshot instead of zero.
        long sent = requests("/wifichua/add");
        // Seven characters, one short of the 8 the toast demands: nothing is sent and the progress
        // dialog is never created.
        share(activity, "1234567");
        assertEquals("Mật khẩu wifi phải >= 8 ký tự", ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);

        // Cleared so the next check sees only toasts from the second try.
        ShadowToast.reset();
        // Eight characters pass the length rule, but no place was saved in this test. The dialog
        // closes with no toast and no request.
        share(activity, "12345678");
        waitUntil(() -> !activity.progressDialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(sent, requests("/wifichua/add"));

        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
