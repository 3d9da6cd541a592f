/*
 * Feeds a grid of ad tiles from the items list held by WelcomeActivity. It reads that list live on
 * every call, so the grid shows new entries once notifyDataSetChanged is called. Each tile shows
 * the item's name and its icon, loaded asynchronously through the shared ImageLoader with the
 * activity's display options.
 */
package vi.tnt.studio.wifichua.wififree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

class AdGridAdapter extends BaseAdapter {
    final WelcomeActivity activity;

    AdGridAdapter(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused.
        View row = LayoutInflater.from(activity).inflate(
                R.layout.ads_grid_item, null);
        ImageView appIcon = row.findViewById(R.id.appIcon);
        TextView appName = row.findViewById(R.id.appName);
        ImageLoader.getInstance().displayImage(activity.items.get(position).getIcon(), appIcon,
                activity.imageOptions);
        appName.setText(activity.items.get(position).getName());
        return row;
    }
}
