/*
 * Reports the app's install to a server in the background by appending the application's package
 * name to a decoded address. It then sets the first-run flag in preferences.
 */
package vi.tnt.studio.wifichua.wififree;

import android.os.AsyncTask;

import com.crypto.codec.Codec;

import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;

class InstallReportTask extends AsyncTask<Void, Void, String> {
    final ReportOwner owner;

    InstallReportTask(ReportOwner owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        String res = null;
        try {
            res = NetworkUtils.fetchUrl(Codec.decode("aHR0cDovLzEyOC4xOTkuMTA2LjEzOTozMzM1L2luc3RhbGw/cGFja2FnZT0=") + owner.activity.getApplication().getPackageName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The flag is set whether or not the request succeeded, because result is never checked.
        NetworkUtils.savePreferenceBoolean(owner.activity, "wifichua", "first", true);

    }

}
