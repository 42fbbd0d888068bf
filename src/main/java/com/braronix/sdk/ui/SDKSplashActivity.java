/*
 * Shows a splash image matched to the screen orientation, then after 2.5 seconds opens the game's
 * main screen through an implicit intent action and closes the splash. The layout can be drawn
 * into this activity or into another activity passed to setActivity. setActivity must be called
 * before onCreate so that initCreate and the delayed task see it. onCreate builds the screen
 * through initCreate, which ends by calling startMain. A restored state flagged as started from
 * another activity skips the screen and only schedules the launch.
 */
package com.braronix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.braronix.sdk.util.MResource;

/**
 * activity 处理启动页以及启动游戏主界面
 */
public class SDKSplashActivity extends BaseActivity {
    private static final String TAG = "SDKSplashActivity";

    //是否是其他Activity跳转过来的
    private boolean isStartFromOtherActivity;
    //其他跳转该页面的Activity
    private Activity otherActivity;

    private void initCreate() {
        Log.e(TAG, "initCreate:");
        ImageView imageView;
        Resources resources;
        // Every view and resource lookup goes through one host, otherActivity when it is set, so
        // the layout is inflated into the activity that is actually shown.
        if (otherActivity != null) {
            otherActivity.setContentView(MResource.getIdByName(otherActivity, "layout", "braronix_layout_activity_splash"));
            imageView = otherActivity.findViewById(MResource.getIdByName(otherActivity, "id", "splash_iv"));
            resources = otherActivity.getResources();
        } else {
            setContentView(MResource.getIdByName(this, "layout", "braronix_layout_activity_splash"));
            imageView = findViewById(MResource.getIdByName(this, "id", "splash_iv"));
            resources = getResources();
        }
        int orientation = resources.getConfiguration().orientation;
        // Only landscape and portrait set an image; any other orientation value leaves the image
        // view without a splash drawable.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                imageView.setImageResource(MResource.getIdByName(otherActivity == null ? this : otherActivity, "drawable",
                        "braronix_image_splash_landscape"));
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                imageView.setImageResource(MResource.getIdByName(otherActivity == null ? this : otherActivity, "drawable",
                        "braronix_image_splash_portrait"));
                break;
        }
        Log.e(TAG, "startMain:");
        startMain();
    }

    private void startMain() {
        // The handler is bound to the main looper, so the launch and finish run on the UI thread
        // whichever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // otherActivity, when one was set, launches and finishes. Otherwise this activity
                // launches the main screen and finishes itself.
                if (otherActivity != null) {
                    otherActivity.startActivity(new Intent("com.android.activity.MY_GAMEMAIN_BRARONIX"));
                    otherActivity.finish();
                } else {
                    startActivity(new Intent("com.android.activity.MY_GAMEMAIN_BRARONIX"));
                    finish();
                }
            }
        }, 2500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is read only from restored state; on a first launch it stays false and the full
        // setup below runs.
        if (savedInstanceState != null) {
            isStartFromOtherActivity = savedInstanceState.getBoolean("KEY_START_FROM_OTHER_ACTIVITY", false);
            Log.e(TAG, "isStartFromOtherActivity:" + isStartFromOtherActivity);
            if (isStartFromOtherActivity) {
                startMain();
            }
        }
        if (!isStartFromOtherActivity) {
            super.onCreate(savedInstanceState);
            initCreate();
        }
    }

    public void setActivity(Activity otherActivity) {
        this.otherActivity = otherActivity;
    }
}
