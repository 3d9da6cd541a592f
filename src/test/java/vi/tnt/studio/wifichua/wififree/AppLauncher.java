/*
 * The order of steps matters. Grants and a simulated GPS fix are set before the activity is built,
 * because MainActivity's onCreate reads the last known location only once. Next, the launcher
 * class is resolved and built from the launch intent. Then the main looper is pumped so that
 * results from background loads are posted before the view tree is read and drawn.
 */
package vi.tnt.studio.wifichua.wififree;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would (README): the manifest's launcher activity under Robolectric,
 * with the permissions a user grants and a location in Hanoi; prints the texts on its screen and
 * saves a picture of it as target/screen.png. Not one of the tests: run it with -Dtest=AppLauncher.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(21.0285);
        location.setLongitude(105.8542);
        // simulateLocation also records the fix as the last known GPS location, which is what
        // getLastKnownLocation returns.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loaded by name from the launch intent's component, so the launcher is whatever the
        // manifest declares; a class that is not an Activity fails asSubclass with
        // ClassCastException.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create and resume and makes it visible, so the decor
        // view is laid out at the configured w360dp-h640dp-xhdpi size.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
        // Forty rounds of idling plus a 100 ms sleep give background tasks about 4 s to finish and
        // post back; anything slower is silently missing from the output.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        printTexts(screen);
        // Uses the size from the last layout: 360dp by 640dp at xhdpi, a factor of 2, gives 720 by
        // 1280 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path, so target/ must already exist in the working directory, as it does when
        // run from the module root.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    static void printTexts(View view) {
        // Texts print depth first, in child index order; a TextView that is not shown matches
        // neither branch and prints nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
