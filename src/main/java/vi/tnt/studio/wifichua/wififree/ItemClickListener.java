/*
 * Opens WifiInfoActivity for one row of the wifi list, passing the entry's SSID, address, password
 * and coordinates as intent extras.
 */
package vi.tnt.studio.wifichua.wififree;

import android.content.Intent;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final int position;
    final WifiListAdapter adapter;

    ItemClickListener(WifiListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, WifiInfoActivity.class);
        // The entry is looked up by position in the adapter's filtered items at click time, so the
        // list must still match the row the listener was bound to.
        intent.putExtra("name", adapter.items.get(position).getSsid());
        intent.putExtra("address", adapter.items.get(position).getAddress());
        intent.putExtra("password", adapter.items.get(position).getPass());
        intent.putExtra("lat", adapter.items.get(position).getLat());
        intent.putExtra("lng", adapter.items.get(position).getLng());
        adapter.activity.startActivity(intent);
    }
}
