/*
 * Keeps shared Wi-Fi hotspots in a local SQLite table and answers nearby lookups. saveWifi inserts
 * a row unless exists finds one with the same ssid, password and coordinates. findNearby reads
 * every row, Base64-decodes the ssid and pass columns, keeps entries under one kilometre from the
 * given point and returns them sorted by distance. Those two columns are decoded on read but
 * stored as given on write, so entries read back correctly only if saveWifi received Base64 text.
 */
package vi.tnt.studio.wifichua.wififree.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import vi.tnt.studio.wifichua.wififree.WifiFetcher;
import vi.tnt.studio.wifichua.wififree.model.WifiEntry;
import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;

public class WifiDatabase extends SQLiteOpenHelper {
    /**
     * Raising this runs onUpgrade, which drops and recreates the table and discards every stored
     * hotspot.
     */
    private static int DB_VERSION = 1;
    private static String DB_NAME  = "wifichua.db";
    private static String TABLE_NAME = "tbl_wifi";

    private static String KEY_ID = "_id";
    private static String KEY_SSID = "ssid";
    private static String KEY_PASS = "pass";
    private static String KEY_ADDRESS = "address";
    private static String KEY_LAT = "wlat";
    private static String KEY_LNG = "wlng";

    public WifiDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // findNearby reads columns by index after SELECT *, so this column order (id, ssid, pass,
        // address, lat, lng) must stay as it is.
        String createTableSql = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_ID + " INTEGER PRIMARY KEY, " +
                KEY_SSID + " TEXT NOT NULL, " +
                KEY_PASS + " TEXT NOT NULL, " +
                KEY_ADDRESS + " TEXT NOT NULL, " +
                KEY_LAT + " REAL NOT NULL, " +
                KEY_LNG + " REAL NOT NULL" +
                ")";
        sqLiteDatabase.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns a raw List of WifiEntry. It loads the whole table and filters in memory:
     * Location.distanceTo gives metres, and dividing by 1000 gives kilometres. Example: a hotspot
     * 850 m away gets distance 0.85 and is kept, while one 1200 m away is dropped.
     */
    public List findNearby(double lat, double lng){
        List results = new ArrayList();
        List<WifiEntry> wifis = new ArrayList<WifiEntry>();
        String querySql = "SELECT  * FROM " + TABLE_NAME;
        Random rand = new Random();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(querySql, null);
        String ssid, pass;
        if(cursor.moveToFirst()){
            do {
                WifiEntry wifi = new WifiEntry();
                // A row is skipped only when base64Decode returns null for either column.
                ssid = NetworkUtils.base64Decode(cursor.getString(1));
                pass = NetworkUtils.base64Decode(cursor.getString(2));
                if(ssid != null && pass != null){
                    wifi.setSsid(ssid);
                    wifi.setPass(pass);
                    wifi.setAddress(cursor.getString(3));
                    wifi.setLat(cursor.getDouble(4));
                    wifi.setLng(cursor.getDouble(5));
                    // A fresh random icon is picked on every load, so the same hotspot can get a
                    // different icon on each call.
                    wifi.setIcon(WifiFetcher.ICONS[rand.nextInt(WifiFetcher.ICONS.length)]);
                    wifis.add(wifi);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        Location mLocation = new Location("My Location");
        mLocation.setLatitude(lat);
        mLocation.setLongitude(lng);
        for(WifiEntry wifi : wifis){
            Location wLocation = new Location("Wifi Location");
            wLocation.setLatitude(wifi.getLat());
            wLocation.setLongitude(wifi.getLng());
            double kilometers = mLocation.distanceTo(wLocation)/1000;
            if(kilometers < 1){
                wifi.setDistance(kilometers);
                results.add(wifi);
            }
        }
        // Only the kept entries are sorted. Collections.sort is stable, so entries at equal
        // distances keep their table order.
        Collections.sort(results, new DistanceComparator(this));
        return results;
    }

    /**
     * Matches on ssid, pass, lat and lng but ignores address, so the same hotspot at a new address
     * counts as existing. The coordinates are bound as their String.valueOf text.
     */
    public boolean exists(WifiEntry wifi){
        String query = "SELECT * FROM "+ TABLE_NAME +
                " WHERE "+KEY_SSID+" =?" +
                " AND "+KEY_PASS+" =?" +
                " AND "+KEY_LAT+" =?" +
                " AND "+KEY_LNG+" =?";
        String[] args = {
                String.valueOf(wifi.getSsid()),
                String.valueOf(wifi.getPass()),
                String.valueOf(wifi.getLat()),
                String.valueOf(wifi.getLng())
        };
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, args);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * SQLite fills _id itself because it is the INTEGER PRIMARY KEY. A null field violates a NOT
     * NULL column; insert then returns -1 instead of throwing, and the row is not saved.
     */
    public void saveWifi(WifiEntry wifi){
        if(!exists(wifi)){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_SSID, wifi.getSsid());
            values.put(KEY_PASS, wifi.getPass());
            values.put(KEY_ADDRESS, wifi.getAddress());
            values.put(KEY_LAT, wifi.getLat());
            values.put(KEY_LNG, wifi.getLng());
            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }
}
