package vi.tnt.studio.wifichua.wififree.model;

public class WifiEntry {
    String name;
    String ssid;
    String address;
    String pass;
    double lat;
    double lng;
    double distance;
    int priority;

    public WifiEntry(){}

    public WifiEntry(String name, String ssid, String address, String pass, double lat, double lng, double distance, int priority) {
        this.name = name;
        this.ssid = ssid;
        this.address = address;
        this.pass = pass;
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setPriority(int priority) {
        this.priority = priority;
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
