/*
 * Start screen. It fills a grid with ads of other apps loaded by LoadAdsTask, reports the install
 * through ReportOwner, and its start button opens MainActivity. Back offers a RateDialog until the
 * "rated" preference is set. After that, back shows the notice that LoadAdsTask left in the notice
 * fields, with install and exit buttons, or finishes when there is none. The single dialog click
 * handler serves that notice.
 */
package vi.tnt.studio.wifichua.wififree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import app.rating.dialog.RateDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import vi.tnt.studio.wifichua.wififree.preferences.NetworkUtils;

public class WelcomeActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Filled by LoadAdsTask and read by AdItemListener by grid position, so the grid must keep
     * this order.
     */
    List<AdItem> items = new ArrayList<>();
    AdGridAdapter gridAdapter;
    DisplayImageOptions imageOptions;
    // the notice of another app read by LoadAdsTask: title, message and package
    String noticeTitle = "";
    String noticeMessage = "";
    String noticePackage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Configures the process-wide ImageLoader before the grid exists; imageOptions keeps
        // loaded images in memory.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        gridAdapter = new AdGridAdapter(this);
        GridView gridAds = findViewById(R.id.gridAds);
        gridAds.setAdapter(gridAdapter);
        gridAds.setOnItemClickListener(new AdItemListener(this));
        findViewById(R.id.btnStart).setOnClickListener(this);
        new ReportOwner(this).reportInstall();
        new LoadAdsTask(this).execute();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Both buttons of the rate dialog store "rated", as backAsksOnceToRate checks for each
        // one, so the user is asked only once.
        if (!NetworkUtils.getPreferenceBoolean(this, "wifichua", "rated")) {
            new RateDialog(this, new RateDialogListener(this)).show();
        } else if (!noticeTitle.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(noticeTitle)
                    .setMessage(noticeMessage)
                    .setPositiveButton("Cài đặt", this)
                    .setNegativeButton("Thoát", this)
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Install opens the store page and leaves this screen running; exit, the only other button
        // set, finishes the screen.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + noticePackage)));
        } else {
            finish();
        }
    }
}
