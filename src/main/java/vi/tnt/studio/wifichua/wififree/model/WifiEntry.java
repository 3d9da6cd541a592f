/*
 * Plain data holder for one Wi-Fi hotspot: its name, password, address, coordinates, distance from
 * the user and an icon value, filled either through the full constructor or the no-arg constructor
 * plus setters.
 */
package vi.tnt.studio.wifichua.wififree.model;

public class WifiEntry {
    String id;
    String ssid;
    String address;
    String pass;
    double lat;
    double lng;
    /**
     * Kilometres from the user's position, as set by WifiDatabase.findNearby; DistanceComparator
     * sorts entries on this value.
     */
    double distance;
    /**
     * Holds an entry of WifiFetcher.ICONS, picked at random by findNearby on each load.
     */
    int icon;

    /**
     * Leaves every field null or zero; findNearby builds entries this way and fills them through
     * setters.
     */
    public WifiEntry(){}

    public WifiEntry(String id, String ssid, String address, String pass, double lat, double lng, double distance, int icon) {
        this.id = id;
        this.ssid = ssid;
        this.address = address;
        this.pass = pass;
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {

        return ssid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {

        return address;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getPass() {

        return pass;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getDistance() {
        return distance;
    }
}
