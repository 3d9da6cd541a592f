/*
 * Drives WelcomeActivity against the ad server. start builds the screen and waits until three ads
 * are loaded. pressBack triggers back and returns the latest dialog, and click taps a dialog
 * button and then runs the main looper so the handler's work is done. The tests cover the ad grid
 * and start button, ad clicks and their report, the one-time install report, both back dialogs,
 * and how LoadAdsTask reads ads and notices.
 */
package vi.tnt.studio.wifichua.wififree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vi.tnt.studio.wifichua.wififree.AppTestRunner.requests;
import static vi.tnt.studio.wifichua.wififree.AppTestRunner.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;

@RunWith(AppTestRunner.class)
public class WelcomeActivityTest {
    static final String PACKAGE = "vi.tnt.studio.wifichua.wififree";

    static WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three is the number of ads the server gives; any other count makes the wait time out.
        waitUntil(() -> activity.items.size() == 3);
        return activity;
    }

    static AlertDialog pressBack(WelcomeActivity activity) {
        activity.onBackPressed();
        // Returns whichever dialog onBackPressed showed last, the rate dialog or the notice.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button handlers can post work, so idling runs it before the test looks at the started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheAdsOfTheAdServiceAndOpensTheMainScreen() {
        WelcomeActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridAds);
        // Cell 1 is the second ad; a null convertView makes the adapter build a new cell.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Từ điển Anh Việt", ((TextView) cell.findViewById(R.id.appName)).getText().toString());
        ImageView icon = cell.findViewById(R.id.appIcon);
        // Icons load in the background, so the image appears only after waiting.
        waitUntil(() -> icon.getDrawable() != null);

        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAnAdOpensItsStorePageAndReportsTheClick() {
        WelcomeActivity activity = start();
        // Taken before the tap because other tests write to the same log; the click report must
        // raise this count by exactly one.
        long before = requests("package=com.example.tudien");
        GridView grid = activity.findViewById(R.id.gridAds);
        // performItemClick calls AdItemListener with position 1, the same ad that cell 1 showed
        // above.
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.tudien", shadowOf(activity).getNextStartedActivity().getDataString());
        waitUntil(() -> requests("package=com.example.tudien") == before + 1);
    }

    @Test
    public void reportsTheInstallOnTheFirstStartOnly() {
        // Matches the install report's log line: the app's own package, a 200 status and a
        // browser-like user agent, in that order.
        String install = "package=" + PACKAGE + " HTTP/1.1\" 200 \"Mozilla/5.0";
        long before = requests(install);
        WelcomeActivity activity = start();
        assertTrue(NetworkUtils.getPreferenceBoolean(activity, "wifichua", "first"));
        assertEquals(before + 1, requests(install));

        // A second screen in the same test finds "first" already set and sends nothing more.
        start();
        assertEquals(before + 1, requests(install));
    }

    @Test
    public void backShowsTheNoticeOfAnotherAppInTheDeviceLanguageOnceRated() {
        WelcomeActivity activity = start();
        // Set after start so that back skips the rate dialog and goes straight to the notice.
        NetworkUtils.savePreferenceBoolean(activity, "wifichua", "rated", true);
        AlertDialog dialog = pressBack(activity);
        // The English title and message are the notice's entry for the device language used here.
        assertEquals("Lunar Calendar 2027", shadowOf(dialog).getTitle().toString());
        assertEquals("The lunar calendar and its good days.", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.lichviet", shadowOf(activity).getNextStartedActivity().getDataString());

        // Pressing back again shows the notice again, and its exit button finishes the screen.
        click(pressBack(activity), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readsTheAdsAndTheNoticeByItsRules() throws Exception {
        WelcomeActivity activity = start();
        // Cleared so that only the hand-made JSON below fills the items and the notice.
        activity.items.clear();
        activity.noticeTitle = "";
        // Ad A has type 1 and B has no type; only one item is kept, as the size check below shows.
        JSONArray ads = new JSONArray("[{'name': 'A', 'pkg': 'a', 'type': 1, 'icon': 'i'}, {'name': 'B', 'pkg': 'b', 'icon': 'i'}]");
        // Only x fills the notice. The entry with no messages key, the app's own package with an
        // empty list, and y are all passed over. x's single message, in vi, is used even though
        // the device language differs.
        JSONArray notices = new JSONArray("[{'package': 'broken'}, {'package': '" + PACKAGE + "', 'messages': []},"
                + " {'package': 'x', 'messages': [{'language': 'vi', 'title': 'T', 'message': 'M'}]}, {'package': 'y'}]");
        // Calls the completion step directly with the two arrays, ads first, so no request is
        // made.
        new LoadAdsTask(activity).onPostExecute(new JSONArray[]{ads, notices});
        assertEquals(1, activity.items.size());
        assertEquals("T", activity.noticeTitle);
        assertEquals("M", activity.noticeMessage);
        assertEquals("x", activity.noticePackage);

        activity.noticeTitle = "";
        // An empty notice array leaves the title empty, so once "rated" is set, back finishes at
        // once.
        new LoadAdsTask(activity).onPostExecute(new JSONArray[]{ads, new JSONArray()});
        NetworkUtils.savePreferenceBoolean(activity, "wifichua", "rated", true);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksOnceToRate() {
        WelcomeActivity activity = start();
        click(pressBack(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(NetworkUtils.getPreferenceBoolean(activity, "wifichua", "rated"));

        NetworkUtils.savePreferenceBoolean(activity, "wifichua", "rated", false);
        click(pressBack(activity), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(NetworkUtils.getPreferenceBoolean(activity, "wifichua", "rated"));
    }
}
