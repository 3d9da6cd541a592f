/*
 * Reports an ad click in the background by requesting a server address, built from a decoded
 * prefix with the clicked package name appended, and ignores the reply.
 */
package vi.tnt.studio.wifichua.wififree;

import android.os.AsyncTask;

import com.crypto.codec.Codec;

import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;

class AdClickTask extends AsyncTask<Void, Void, String> {
    final String packageName;
    final AdItemListener owner;

    AdClickTask(AdItemListener owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            NetworkUtils.fetchUrl(Codec.decode("aHR0cDovLzEyOC4xOTkuMTA2LjEzOTozMzM1L2Fkc2NsaWNrZWQ/cGFja2FnZT0=") + packageName);
        } catch (Exception e) {
            // Failures are only printed, and the task returns null either way.
            e.printStackTrace();
        }
        return null;
    }
}
