package vi.tnt.studio.wifichua.wififree;

import android.app.Activity;

import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;

class ReportOwner {
    final Activity activity;

    ReportOwner(Activity activity) {
        this.activity = activity;
    }

    // Reports the install once: InstallReportTask remembers it in the pref "first".
    void reportInstall() {
        if (!NetworkUtils.getPreferenceBoolean(activity, "wifichua", "first")) {
            new InstallReportTask(this).execute();
        }
    }
}
