/*
 * Keeps one floating icon, in its own window added through the WindowManager, at the screen's left
 * edge and centred vertically. The user can drag the icon, and on release it slides to the left or
 * right edge, whichever half the finger was in. init stores the context and calls createView,
 * which measures the screen, adds the inflated layout as GONE, wires the icon in bindIconEvents
 * and starts a three-second hide timer; showFloat makes the window visible and restarts that
 * timer. When the timer fires, the handler slides the icon half its width past the edge and marks
 * it hidden, and the next touch or click slides it back through animateUnhide. The isAnimating and
 * isHidden flags are shared by the handler, the listeners and the animation callbacks, and they
 * decide whether a touch moves the icon or only reveals it.
 */
package com.braronix.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.screen.ScreenFactory;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.SimpleAnimateUtils;

import java.lang.reflect.Field;

public class FloatViewSecond {
    public Context context;
    /**
     * Single shared object returned by getInstance; its context stays null until init is called.
     */
    public static FloatViewSecond instance;
    public RelativeLayout floatView;
    public WindowManager windowManager;
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    public boolean isLandscape;
    /**
     * Stays 0 unless createView finds landscape, full screen and a real phone; it then equals the
     * status bar height, and the left snap position becomes -statusOffset.
     */
    public int statusOffset;

    public ImageView floatIcon;
    public WindowManager.LayoutParams layoutParams;

    /**
     * What-code of the delayed hide message: resetHideTimer sends it and a touch-down removes it.
     */
    public final int messageHideWhat = 1;

    /**
     * Lazily creates the one instance under the class lock, so concurrent first calls get the same
     * object; init must run before any view method, because they all read context.
     */
    public static synchronized FloatViewSecond getInstance() {
        if (instance == null) {
            instance = new FloatViewSecond();
        }
        return instance;
    }

    /**
     * downTime and upTime bracket one press; a press longer than 200 ms sets isLongPress, and the
     * icon's touch listener returns that flag.
     */
    public long downTime = 0;
    public long upTime = 0;
    public boolean isLongPress = false;
    public boolean isAnimating = false;
    public boolean isHidden = false;
    /**
     * Handles only the hide message: it slides the icon partly off screen and sets isHidden once
     * the animation ends.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case messageHideWhat:
                    // After hideFloat or removeFloat has cleared floatView, a hide message that is
                    // still pending does nothing.
                    if (windowManager == null || floatView == null) return;
                    isAnimating = true;
                    // Positive scale pushes the icon right, off the right edge; negative pushes it
                    // left. An x equal to the navigation bar height is treated as the left side.
                    // Example: a 100 px icon at x 980 moves +50 px, and one at x 0 moves -50 px.
                    float scale = (layoutParams.x > 0 && layoutParams.x != getNavigationBarHeight()) ? 0.5f : -0.5f;
                    SimpleAnimateUtils.objectAnimate
                            (floatIcon, floatIcon.getMeasuredWidth() * scale).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            isAnimating = false;
                            isHidden = true;
                        }
                    });
            }
        }
    };

    /**
     * Looks up the framework's internal status_bar_height dimension id by reflection and converts
     * it to pixels for this context; if any step throws, it logs the error and returns -1.
     */
    public final int readStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Needs context, so it is reached through init or showFloat. Each call builds new layout
     * params and adds a new window.
     */
    public final void createView() {

        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input with the app behind the window.
        // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE to floatView's listener, which restarts
        // the hide timer.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;//调整悬浮窗口至左侧垂直居中
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isFullScreen = DimensionUtil.isFullScreen(context);
        MgLog.msg("createScreen :>>>>>>>>>fullScreen:" + isFullScreen);
        MgLog.msg("createScreen :>>>>>>>>>" + ScreenFactory.createScreen().isNotchSupport(context));
        screenWidth = DimensionUtil.getWidth(context);
        screenHeight = DimensionUtil.getHeight(context);
        statusBarHeight = readStatusBarHeight(context);
        MgLog.msg("createScreen :>>>>>>>mWidth:" + screenWidth + "mHeight:" + screenHeight
                + "mStatusHeight:" + statusBarHeight
                + "getNotchHeight" + ScreenFactory.createScreen().getNotchHeight(context));
        MgLog.msg("createScreen :>getNavigationBarHeight :" + getNavigationBarHeight());

        // Example: in landscape, full screen, on a real phone with a 72 px status bar, the icon
        // starts at x = -72.
        if (isLandscape && isFullScreen && !DimensionUtil.checkIsNotRealPhone()) {
            statusOffset = statusBarHeight;
        }
        // With START | CENTER_VERTICAL gravity, x is measured from the left edge and y from the
        // vertical centre, which is why the move code subtracts screenHeight / 2.
        layoutParams.x = 0 - statusOffset;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(context);
        floatView = (RelativeLayout) inflater.inflate(MResource.getIdByName(context, "layout", "braronix_layout_view_float"), null);

        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    resetHideTimer();
                }
                return false;
            }
        });
        // The window is added hidden; showFloat switches it to VISIBLE.
        floatView.setVisibility(View.GONE);
        windowManager.addView(floatView, layoutParams);
        // Runs after inflation because it finds the icon inside floatView and measures the layout.
        bindIconEvents();
        resetHideTimer();
    }

    /**
     * Reads the system navigation_bar_height in pixels, but returns it only when isShowNavBar
     * reports a bar and the orientation is not portrait; otherwise it returns 0.
     */
    public final int getNavigationBarHeight() {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        if (isShowNavBar(context)) {
            Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            if (ori != Configuration.ORIENTATION_PORTRAIT) {
                return height;
            }
        }
        return 0;
    }

    public final void bindIconEvents() {
        floatIcon = floatView.findViewById(MResource.getIdByName(context, "id", "braronix_id_float_iv_float"));
        // Measuring with UNSPECIFIED gives the layout its natural size, so the icon's measured
        // width and height can be used for clamping and the hide offset before the window has laid
        // out.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));//预先测量悬浮窗的尺寸

        floatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the icon is tucked away, a click only brings it back instead of opening
                // the float activity.
                if (isHidden) {
                    animateUnhide();
                    return;
                }
                ViewManager.startFloatActivity(context);
            }
        });

        floatIcon.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Swallows all touches while a slide runs, so the position cannot change
                // mid-animation.
                if (isAnimating) {
                    return true;
                }
                // A touch on a hidden icon reveals it and consumes the event, so that gesture
                // neither drags nor clicks.
                if (isHidden) {
                    animateUnhide();
                    return true;
                }
                float rawX, x;
                float rawY, y;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isLongPress = false;
                        downTime = System.currentTimeMillis();
                        // Cancels any pending hide and restores the normal image as soon as a
                        // press starts.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.removeMessages(messageHideWhat);
                                floatIcon.setImageResource(MResource.getIdByName(context, "drawable", "braronix_image_float_normal"));
                            }
                        });

                        MgLog.msg("Down wmparams.y =" + layoutParams.y + "...sheight ="
                                + statusBarHeight / 2 + "...mHeight =" + screenHeight / 2);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        layoutParams.alpha = 10.0f;
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            //横屏
                            rawX = event.getRawX();
                            // Landscape x is rawX minus the icon width and the navigation bar
                            // height, plus the notch height where supported, then clamped to
                            // [-statusOffset, screenWidth - iconWidth]. Example: width 2000, icon
                            // 100, rawX 2050, no bar or notch gives 1950, clamped to 1900.
                            x = (int) rawX - floatIcon.getMeasuredWidth() - getNavigationBarHeight()
                                    + (ScreenFactory.createScreen().isNotchSupport(context) ? ScreenFactory.createScreen().getNotchHeight(context):0);
                            layoutParams.x = (int) x;//得到悬浮图标在窗口中的起始位置
                            if (layoutParams.x > screenWidth - floatIcon.getMeasuredWidth()) {
                                layoutParams.x = screenWidth - floatIcon.getMeasuredWidth();
                            }
                            if (layoutParams.x < -statusOffset) {
                                layoutParams.x = -statusOffset;
                            }

                        } else {
                            rawX = event.getRawX();
                            // Portrait x is rawX minus the icon width, with no clamping.
                            x = (int) rawX - floatIcon.getMeasuredWidth();
                            layoutParams.x = (int) x;//得到悬浮图标在窗口中的起始位置
                        }
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            rawY = event.getRawY();
                            // y is relative to the vertical centre and clamped to ±(screenHeight/2
                            // - iconHeight/2). Example: height 1000, icon 100, rawY 20 gives 20 -
                            // 500 - 50 = -530, clamped to -450.
                            y = (int) rawY - screenHeight / 2 - floatIcon.getMeasuredHeight() / 2;
                            layoutParams.y = (int) y;//得到悬浮图标在窗口中的起始位置
                            if (layoutParams.y <= -(screenHeight / 2 - floatIcon.getMeasuredHeight() / 2)) {//添加半个View的高度自己算
                                layoutParams.y = -(screenHeight / 2 - floatIcon.getMeasuredHeight() / 2);
                            }
                            if (layoutParams.y > screenHeight / 2 - floatIcon.getMeasuredHeight() / 2) {
                                layoutParams.y = screenHeight / 2 - floatIcon.getMeasuredHeight() / 2;
                            }
                        } else {
                            rawY = event.getRawY();
                            y = (int) rawY - screenHeight / 2;
                            layoutParams.y = (int) y - floatIcon.getMeasuredHeight() / 2;//得到悬浮图标在窗口中的起始位置
                        }

                        MgLog.msg("Down wmparams.y =" + layoutParams.y + "...sheight ="
                                + statusBarHeight / 2 + "...mHeight =" + screenHeight / 2);
                        // Applies the new position to the window on every move event.
                        windowManager.updateViewLayout(floatView, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        upTime = System.currentTimeMillis();
                        // Presses over 200 ms return true from this listener, so the click
                        // listener does not fire after a drag; shorter taps return false and click
                        // normally.
                        if (upTime - downTime > 200) {
                            isLongPress = true;
                        }

                        // The default target is the left snap edge; a release right of the
                        // screen's centre picks the right edge instead.
                        float targetX = 0 - statusOffset;

                        if ((int) event.getRawX() > screenWidth / 2) {
                            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                //横屏
                                targetX = screenWidth - floatIcon.getMeasuredWidth();
                            } else {
                                // In portrait getNavigationBarHeight returns 0, so this target is
                                // screenWidth minus the icon width.
                                targetX = screenWidth - floatIcon.getMeasuredWidth() - getNavigationBarHeight() * 2;
                            }
                        }
                        isAnimating = true;
                        // Animates x from its current value to targetX and pushes each value to
                        // the window; isAnimating blocks touches until onFinish.
                        SimpleAnimateUtils.floatAnimate(layoutParams.x, targetX, new SimpleAnimateUtils.SimpleFloatCallback() {
                            @Override
                            public void onFinish() {
                                isAnimating = false;
                            }

                            @Override
                            public void onValue(float value) {
                                layoutParams.x = (int) value;
                                windowManager.updateViewLayout(floatView, layoutParams);
                            }
                        });
                        // Restarts the countdown after each release, so the icon tucks away three
                        // seconds after the last drag.
                        resetHideTimer();
                        break;
                }
                return isLongPress;
            }
        });
    }

    /**
     * Moves the icon back to offset 0 with the same helper the hide step uses, and clears isHidden
     * once that ends.
     */
    public final void animateUnhide() {
        isAnimating = true;
        SimpleAnimateUtils.objectAnimate
                (floatIcon, 0).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                isHidden = false;
            }
        });
    }

    /**
     * Removes the pending message before sending, so at most one hide is queued and every call
     * restarts the full 3000 ms.
     */
    public final void resetHideTimer() {
        handler.removeMessages(messageHideWhat);
        Message message = handler.obtainMessage(messageHideWhat);
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * Full display height including system bars, used by isShowNavBar for its comparison.
     */
    public int getRealHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * Removes the window only if it is attached, but always nulls floatView, so a later showFloat
     * can rebuild it for a logged-in user.
     */
    public void hideFloat() {
        if (floatView != null && floatView.isAttachedToWindow()) {
            floatView.clearAnimation();
            floatView.setVisibility(View.GONE);
            windowManager.removeViewImmediate(floatView);
        }

        floatView = null;
    }

    public void init(Context context) {
        this.context = context;
        createView();
    }

    /**
     * Any difference between the activity's visible frame height and the real height minus the
     * status bar counts as a bar being shown. Example: real 2400, status 80, frame 2200 gives 2200
     * ≠ 2320, so it returns true; a context that is not an Activity returns false.
     */
    public boolean isShowNavBar(Context context) {
        if (context == null) {
            return false;
        }
        Rect rect = new Rect();
        try {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        final int height = rect.height();
        int statusBarHeight = readStatusBarHeight(this.context);

        if (height != getRealHeight() - statusBarHeight) {

            return true;
        }
        return false;
    }

    public void removeFloat() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
        if (windowManager != null && floatView != null) {
            windowManager.removeView(floatView);
        }
        floatView = null;
    }

    /**
     * Rebuilds the window only for a logged-in user when none exists, makes it visible if it is
     * not, and always restarts the hide timer.
     */
    public void showFloat() {

        if (UserManager.getInstance().isLogin() && floatView == null) {
            createView();
        }

        if (floatView != null) {
            if (floatView.getVisibility() != View.VISIBLE) {
                floatView.setVisibility(View.VISIBLE);
                windowManager.updateViewLayout(floatView, layoutParams);
            }
        }
        resetHideTimer();
    }
}
