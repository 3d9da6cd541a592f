/*
 * Orders Wi-Fi entries by their stored distance, nearest first, for the sort in
 * WifiDatabase.findNearby.
 */
package vi.tnt.studio.wifichua.wififree.search;

import java.util.Comparator;

import vi.tnt.studio.wifichua.wififree.model.WifiEntry;

class DistanceComparator implements Comparator<WifiEntry>{

    final WifiDatabase database;

    DistanceComparator(WifiDatabase database) {
        this.database = database;
    }

    /**
     * Returns 1, -1 or 0 from two comparisons instead of a subtraction cast to int, so 0.3 against
     * 0.7 gives -1 rather than truncating to 0.
     */
    public int compareDistance(WifiEntry o1, WifiEntry o2) {
        if(o1.getDistance() > o2.getDistance()){
            return 1;
        }

        if(o1.getDistance() < o2.getDistance()){
            return -1;
        }

        return 0;
    }

    @Override
    public int compare(WifiEntry wifi, WifiEntry wifi2) {
        return this.compareDistance(wifi, wifi2);
    }
}
