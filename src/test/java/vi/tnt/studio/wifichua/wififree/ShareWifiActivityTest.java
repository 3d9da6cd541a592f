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
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import vi.tnt.studio.wifichua.wififree.model.WifiEntry;
import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;

@RunWith(AppTestRunner.class)
public class ShareWifiActivityTest {

    /** Opens the share screen while connected to the given network. */
    static ShareWifiActivity start(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return Robolectric.buildActivity(ShareWifiActivity.class).setup().get();
    }

    static void share(ShareWifiActivity activity, String password) {
        activity.passwordInput.setText(password);
        activity.findViewById(R.id.btnShare).performClick();
    }

    @Test
    public void sharesTheConnectedNetworkWithTheWifiServer() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtils.savePreferenceFloat(app, "wifichua", "lat", 21.0290);
        NetworkUtils.savePreferenceFloat(app, "wifichua", "lng", 105.7790);
        ShareWifiActivity activity = start("Nhà Lan & Huệ");
        assertEquals("\"Nhà Lan & Huệ\"", activity.ssidText.getText().toString());
        share(activity, "mật khẩu 1+2=3");
        assertTrue(activity.progressDialog.isShowing());
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Cảm ơn bạn đã chia sẻ wifi Nhà Lan & Huệ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());

        MainActivity main = MainActivityTest.start(21.0290, 105.7790);
        waitUntil(() -> main.adapter.getCount() > 0);
        WifiEntry shared = (WifiEntry) main.adapter.getItem(0);
        assertEquals("Nhà Lan & Huệ", shared.getSsid());
        assertEquals("mật khẩu 1+2=3", shared.getPass());
        assertEquals("20 Phạm Hùng, Nam Từ Liêm, Hà Nội, Việt Nam", shared.getAddress());
    }

    @Test
    public void aShortPasswordOrNoSavedLocationSendsNothingAndCloseCloses() {
        ShareWifiActivity activity = start("Cafe");
        long sent = requests("/wifichua/add");
        share(activity, "1234567");
        assertEquals("Mật khẩu wifi phải >= 8 ký tự", ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);

        ShadowToast.reset();
        share(activity, "12345678");
        waitUntil(() -> !activity.progressDialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(sent, requests("/wifichua/add"));

        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
