/*
 * Caches the four views of one wifi list row so that WifiListAdapter can rebind a recycled row
 * without looking them up again.
 */
package vi.tnt.studio.wifichua.wififree;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class WifiViewHolder {
    TextView ssidText;
    TextView addressText;
    TextView distanceText;
    CircleImageView iconView;
    final WifiListAdapter adapter;

    WifiViewHolder(WifiListAdapter adapter) {
        this.adapter = adapter;
    }

}
