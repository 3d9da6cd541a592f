/*
 * Handles taps on the ad grid. It looks up the tapped AdItem in the activity's items list by its
 * grid position, opens that package's store page through a market: URI, and starts AdClickTask to
 * report the click.
 */
package vi.tnt.studio.wifichua.wififree;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class AdItemListener implements AdapterView.OnItemClickListener {
    final WelcomeActivity activity;

    AdItemListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String packageName = activity.items.get(position).packageName;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        new AdClickTask(this, packageName).execute();
    }
}
