/*
 * Backs the wifi list in MainActivity with a filtered copy of the activity's wifiList. filter
 * rebuilds items from the full list and notifies the view, and getView binds each visible entry to
 * a row. Rows are recycled through WifiViewHolder tags, and each bind attaches a new
 * ItemClickListener for the row's current position.
 */
package vi.tnt.studio.wifichua.wififree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vi.tnt.studio.wifichua.wififree.model.WifiEntry;

class WifiListAdapter extends BaseAdapter {
    /**
     * This starts empty, so the list shows nothing until filter is first called.
     */
    List<WifiEntry> items = new ArrayList<>();
    final MainActivity activity;

    WifiListAdapter(MainActivity activity) {
        this.activity = activity;

    }

    /**
     * Matches a case-insensitive substring of the SSID using the default locale, so "caf" keeps
     * "Cafe 123". An empty query copies every entry.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(activity.wifiList);
        } else {
            for (WifiEntry wp : activity.wifiList) {
                if (wp.getSsid().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;

        // recycle existing view if passed as parameter
        if (convertView == null) {
            // A new row gets its holder stored as the tag; a recycled row already carries one from
            // when it was inflated.
            row = LayoutInflater.from(activity).inflate(R.layout.list_item, null);
            WifiViewHolder holder = new WifiViewHolder(this);
            holder.ssidText = row.findViewById(R.id.txtSSID);
            holder.addressText = row.findViewById(R.id.txtAddress);
            holder.distanceText = row.findViewById(R.id.txtDistance);
            holder.iconView = row.findViewById(R.id.imvIcon);
            row.setTag(holder);
        } else {
            row = convertView;
        }

        WifiViewHolder holder = (WifiViewHolder) row.getTag();
        holder.ssidText.setText(items.get(position).getSsid());
        // Addresses shorter than 6 characters are replaced by the "Near you" label.
        if (items.get(position).getAddress().length() < 6) {
            holder.addressText.setText("Near you");
        } else {
            holder.addressText.setText(items.get(position).getAddress());

        }
        // Distance is shown with two decimals, so 1.234 becomes "1.23 km"; the decimal separator
        // follows the default locale.
        holder.distanceText.setText(String.format("%.2f", items.get(position).getDistance()) + " km");
        holder.iconView.setImageResource(items.get(position).getIcon());
        row.setOnClickListener(new ItemClickListener(this, position));
        return row;
    }

}
