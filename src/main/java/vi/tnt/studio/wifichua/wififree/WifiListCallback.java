package vi.tnt.studio.wifichua.wififree;

import java.util.List;

import vi.tnt.studio.wifichua.wififree.model.WifiEntry;

interface WifiListCallback {
    // wifis is null when the server gave nothing
    void onWifiListLoaded(List<WifiEntry> wifis);
}
