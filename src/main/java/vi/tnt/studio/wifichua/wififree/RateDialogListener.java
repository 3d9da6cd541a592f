/*
 * Handles the two outcomes of the rating dialog for WelcomeActivity. Both outcomes record the
 * rated flag in preferences, so the choice is saved whichever button is pressed.
 */
package vi.tnt.studio.wifichua.wififree;

import android.content.Intent;
import android.net.Uri;

import app.rating.dialog.listener.OnRateListener;

import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;

class RateDialogListener implements OnRateListener {
    final WelcomeActivity activity;

    RateDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRate() {
        NetworkUtils.savePreferenceBoolean(activity, "wifichua", "rated", true);
        // Opens the app's store page through a market: URI built from its package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    @Override
    public void onCancel() {
        NetworkUtils.savePreferenceBoolean(activity, "wifichua", "rated", true);
        activity.finish();
    }
}
