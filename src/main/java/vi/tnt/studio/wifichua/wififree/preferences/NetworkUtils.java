/*
 * Static helpers for the app's server calls and stored settings. buildBaseParams or
 * buildShareParams fills a key/value map. buildApiUrl joins that map into a query string, signs
 * the string with a hex HMAC-SHA256 keyed by a string resource, and puts the endpoint for the
 * RequestType in front. fetchUrl then runs an HTTP GET and returns the body as one string. The
 * other helpers wrap SharedPreferences reads and writes, Base64 and hex encoding, and device and
 * connectivity lookups.
 */
package vi.tnt.studio.wifichua.wififree.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.codec.text.TextCipher;

import vi.tnt.studio.wifichua.wififree.R;

public class NetworkUtils {

    /**
     * The package name serves as the app identifier in both parameter maps.
     */
    public static String getAppId(Context context){
        return context.getPackageName();
    }

    /**
     * Whole seconds since the epoch, so 12345 ms becomes "12".
     */
    public static String getTimestamp(){
        long current_time = System.currentTimeMillis()/1000;
        return Long.valueOf(current_time).toString();
    }
    
	/**
	 * Reads the private preferences file named sharedPreferenceName and returns "" when the key is
	 * missing.
	 */
	public static String getPreferenceString(Context context, String sharedPreferenceName, String key) {
		SharedPreferences pref = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

    /**
     * The signed string is exactly the joined query without the token, in HashMap iteration order,
     * which has no set order. Values are appended as given, with no URL encoding here, so callers
     * must encode them first; buildShareParams does this for its text fields. Example: {a=1, b=2}
     * gives "a=1&b=2" and then "...?a=1&b=2&token=<hex>". An unknown type returns "".
     */
    public static String buildApiUrl(Context context, RequestType type, HashMap params){
        String url = "";

        boolean isFirst = true;

        // Keys and values must be Strings; any other type throws ClassCastException at these
        // casts.
        for (Object o : params.keySet()) {
            String key = (String) o;
            String value = (String) params.get(key);
            if (isFirst){
                url+=key+"="+value;
                isFirst = false;
            }else{
                url+="&"+key+"="+value;
            }
        }
        // If signing fails, the exception is printed and token stays "", so the URL is still built
        // with an empty token.
        String token = "";
        try {
            // The HMAC key is read from a string resource on each call.
            token = hmacSha256(url, context.getString(R.string.wifi_hack_warning));
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        // Each request type maps to its own port and path. The token is appended after signing, so
        // it is never part of the signed text.
        if (type == RequestType.GET_WIFI){
            url = "http://203.0.113.10:3000/wifis?"+url+"&token="+token;
        }else if(type == RequestType.SHARE_WIFI){
            url = "http://203.0.113.10:3001/wifichua/add?"+url+"&token="+token;
        }else if(type == RequestType.LUCKY_NUMBER){
            url = "http://203.0.113.10:3001/xsmb/add?"+url+"&token="+token;
        }else {
            url = "";
        }

        return url;
    }

    /**
     * Encodes the UTF-8 bytes with Base64.DEFAULT flags, which wrap long output into lines and end
     * it with a newline; a null data throws NullPointerException.
     */
    public static String base64Encode(String data) {
        byte[] dataByte = new byte[0];
        try {
            dataByte = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(dataByte, Base64.DEFAULT);
    }

    /**
     * Reverses base64Encode. Base64.decode throws IllegalArgumentException on malformed input,
     * while null comes back only if UTF-8 were unsupported.
     */
    public static String base64Decode(String dataBase64) {
        byte[] dataByte = Base64.decode(dataBase64,Base64.DEFAULT);
        String data = null;
        try {
            data = new String(dataByte,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

	/**
	 * Reads the body line by line and joins the lines with no separator, so newlines in the
	 * response are dropped. Any failure, checked exceptions included, is rethrown unchanged
	 * through sneakyThrow, even though the method declares none.
	 */
	public static String fetchUrl(String urlString) {
		String response = "";
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(urlString);

			// add header
			get.addHeader("User-Agent", "Mozilla/5.0");

			HttpResponse responseGet = client.execute(get);
			BufferedReader rd = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));
			StringBuffer result = new StringBuffer();
			String line = "";
			while ((line = rd.readLine()) != null) {
				result.append(line);
			}
			rd.close();
			client.getConnectionManager().shutdown();
			response = result.toString();
		} catch (Throwable e) {
			// sneakyThrow never returns; the throw keyword only lets this branch end without a
			// return value.
			throw sneakyThrow(e);
		}
		return response;
	}

    /**
     * mlr is the seconds timestamp reversed, so "1234567890" becomes "0987654321", and cnt is a
     * random odd number below 100000. Numbers are sent in String.valueOf form.
     */
    public static HashMap buildBaseParams(Context context, double mLat, double mLng, String mUserId){
        HashMap hashParams = new HashMap();
        hashParams.put("app_type", "android");
        hashParams.put("appid", getAppId(context));
        hashParams.put("of", "json");
        hashParams.put("mlr", reverse(getTimestamp()));
        hashParams.put("cnt", String.valueOf(randomOdd()));
        hashParams.put("lat", String.valueOf(mLat));
        hashParams.put("lng", String.valueOf(mLng));
        hashParams.put("user_id", mUserId);
        hashParams.put("version", "1.0");

        return hashParams;
    }

    /**
     * ssid, address and city are URL-encoded. pass is URL-encoded and then passed through
     * TextCipher.encode. If encoding throws, the fields added before it stay and the later ones
     * are missing, but av is still added. did is the device's ANDROID_ID.
     */
    public static HashMap buildShareParams(Context context, double mLat, double mLng, String ssid, String pass, String address, String city){
        HashMap hashParams = new HashMap();
        String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        hashParams.put("appid", getAppId(context));
        hashParams.put("did", android_id);
        hashParams.put("mlr", reverse(getTimestamp()));
        hashParams.put("lat", String.valueOf(mLat));
        hashParams.put("lng", String.valueOf(mLng));
        try {
            hashParams.put("ssid", URLEncoder.encode(ssid,"UTF-8"));
            hashParams.put("pass", TextCipher.encode(URLEncoder.encode(pass,"UTF-8")));
            hashParams.put("address", URLEncoder.encode(address,"UTF-8"));
            hashParams.put("city", URLEncoder.encode(city,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        hashParams.put("av", "1.0");

        return hashParams;
    }

    /**
     * Returns the lowercase hex HMAC-SHA256 of value, 64 characters for the 32-byte digest. Both
     * strings become bytes in the platform default charset. Provider errors are wrapped as
     * SignatureException.
     */
    public static String hmacSha256(String value, String key) throws SignatureException
    {
        String hash = "";
        // Get an hmac_sha256 key from the raw key bytes
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "hmacSHA256");

            // Get an hmac_sha256 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());

            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes());

            hash = NetworkUtils.toHex(rawHmac);
        } catch (NoSuchAlgorithmException e) {
            throw new SignatureException("error building signature, no such algorithm in device hmacSHA256");
        } catch (InvalidKeyException e) {
            throw new SignatureException("error building signature, invalid key hmacSHA256");
        }
        return hash;
    }

    /**
     * Writes two lowercase hex digits per byte; %02x prints a negative byte as its unsigned value,
     * so (byte)-1 gives "ff".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        formatter.close();
        return sb.toString();
    }

    public static String getDeviceId(Context context){
        TelephonyManager tel= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tel.getDeviceId();
    }

    public static String reverse(String str)
    {
        StringBuffer buffer = new StringBuffer(str);
        return buffer.reverse().toString();
    }

    /**
     * Returns 0 when the key is missing.
     */
    public static float getPreferenceFloat(Context context, String sharedPreferenceName, String key) {
        SharedPreferences pref = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
        return pref.getFloat(key, 0);
    }

    /**
     * The double is narrowed to float, so only about seven significant digits survive; 1.23456789
     * reads back as about 1.2345679. commit writes synchronously on the calling thread.
     */
    public static void savePreferenceFloat(Context context, String sharedPreferenceName, String key, double value) {

        SharedPreferences pref = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(key, (float) value);
        editor.commit();
    }

    public static void savePreferenceString(Context context, String sharedPreferenceName, String key, String value) {

        SharedPreferences pref = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void savePreferenceBoolean(Context context, String sharedPreferenceName, String key, boolean value) {

        SharedPreferences pref = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Returns false when the key is missing.
     */
    public static boolean getPreferenceBoolean(Context context, String sharedPreferenceName, String key) {
        SharedPreferences pref = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    /**
     * Holds for non-negative input; a negative odd number gives -1 here, but randomOdd only passes
     * 0 to 99999.
     */
    private static boolean isOdd(int num) {
        return num % 2 == 1;
    }
    /**
     * Redraws until the value is odd, so the result is an odd number from 1 to 99999. About half
     * of all draws are kept, so the loop usually ends within a couple of tries.
     */
    private static int randomOdd(){
        Random rand = new Random();
        int random_number = rand.nextInt(100000);
        while (!isOdd(random_number)) {
            random_number = rand.nextInt(100000);
        }
        return random_number;
    }

    /**
     * True only when an active network exists and it reports both available and connected; a null
     * active network means offline.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().isAvailable()
                && connectivity.getActiveNetworkInfo().isConnected();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
