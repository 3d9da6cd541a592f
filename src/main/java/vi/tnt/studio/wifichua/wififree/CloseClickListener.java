/*
 * Closes the share screen by finishing its ShareWifiActivity when the attached view is clicked.
 */
package vi.tnt.studio.wifichua.wififree;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ShareWifiActivity activity;

    CloseClickListener(ShareWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
