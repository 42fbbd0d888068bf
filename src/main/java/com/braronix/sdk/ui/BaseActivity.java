/*
 * Base activity providing IBaseView behaviour: a lazily built progress dialog for showLoading and
 * hideLoading, and toasts for errors and messages. It pins the font scale at 1 and sets up a
 * title-less fullscreen window locked to the orientation chosen by Constants.SCREEN_TYPE.
 * Subclasses must call super.onCreate before setting content, so the window feature and flags
 * apply first.
 */
package com.braronix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.braronix.sdk.constants.Constants;
import com.braronix.sdk.mvp.Iface.IBaseView;
import com.braronix.sdk.mvp.model.ScreenType;
import com.braronix.sdk.util.MResource;

public class BaseActivity extends FragmentActivity implements IBaseView{

  private Dialog mProgress;
  private TextView mTipView;

  /**
   * The dialog ignores back presses and outside taps, so only hideLoading closes it.
   */
  private void createDialog(Context context) {
    mProgress = new Dialog(context, MResource.getIdByName(context,"style","braronix_style_customDialog"));
    View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","braronix_fragment_progress_dialog"), null);
    mProgress.setCancelable(false);
    mProgress.setCanceledOnTouchOutside(false);
    mTipView =  view.findViewById(MResource.getIdByName(context,"id","braronix_id_progress_tv_tip"));
    mProgress.setContentView(view);
  }

  private void dismissProgress() {
    if (mProgress != null && mProgress.isShowing()) {
      mProgress.dismiss();
    }
  }
  /**
   * Sets fontScale to 1 and applies it as an override, so the system font size setting does not
   * scale this activity's text; for example, a device set to 1.3 still renders at 1.0.
   */
  private void overrideFontScale(Context context) {
    if (context == null) {
      return;
    }
    Configuration configuration = context.getResources().getConfiguration();
    configuration.fontScale = 1f;
    applyOverrideConfiguration(configuration);
  }
  /**
   * Needs createDialog to have run first, which showLoading ensures.
   */
  private void showProgress(String tip) {
    mTipView.setText(tip);
    mProgress.show();
  }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }
    public void close() {
    this.finish();
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void hideLoading() {
    dismissProgress();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before any setContentView, which is why it sits right after super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    //设置全屏
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    try {
      // Orientation is requested only when the current one differs; for example, a portrait launch
      // in landscape mode requests landscape. Only the landscape branch makes the layout
      // fullscreen.
      if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setFullScreenWindowLayout(getWindow());
      } else {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lays content out behind a transparent status bar; on Android P and later, the window also
   * extends into short-edge display cutouts.
   */
  public void setFullScreenWindowLayout(Window window) {
    View decorView = window.getDecorView();
    int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    decorView.setSystemUiVisibility(option);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);
    WindowManager.LayoutParams lp = window.getAttributes();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      window.setAttributes(lp);
    }
  }


  @Override
  public void showErr() {
    Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showLoading() {
    if (mProgress == null) {
      createDialog(this);
    }
    showProgress("加载中...");
  }

  /**
   * Ignores the message and shows nothing.
   */
  @Override
  public void showLoading(String msg) {

  }

  @Override
  public void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }
}
