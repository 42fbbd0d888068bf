/*
 * Shows a draggable floating button as an app-level overlay window, plus a second hidden "center"
 * window that serves as a drop target for removing it. init stores the context and builds both
 * windows with initViews; showFloat, hideFloat, removeFloat and showOrHideFloatView then add,
 * reveal or tear them down. A Handler-driven timer slides the button half off its screen edge
 * three seconds after the last interaction, and any later touch or tap slides it back. The flags
 * animating, docked and expanded are shared between the touch listener, the click listener and the
 * animation callbacks, and they decide how each touch is handled.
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
import com.braronix.sdk.dialog.ShakeDialog;
import com.braronix.sdk.screen.ScreenFactory;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.SimpleAnimateUtils;
import com.braronix.sdk.utils.Util;

public class FloatView {

	/**
	 * Created lazily by getInstance, so every caller shares one set of windows and flags.
	 */
	public static FloatView instance = null;

	public int screenWidth;
	public int screenHeight;
	public WindowManager windowManager;
	public RelativeLayout floatLayout;
	public ImageView floatImage;
	public RelativeLayout centerLayout;
	public ImageView centerImage;
	public WindowManager.LayoutParams floatLayoutParams;
	public WindowManager.LayoutParams centerLayoutParams;
	public Handler hideHandler;
	/**
	 * Set by initViews to 53 dp in pixels. It also sets the half-width and half-height of the
	 * removal zone, and it stays 0 until initViews runs.
	 */
	public static int floatSize;
	public int statusBarHeight;
	/**
	 * Last raw point at which the drop target's visibility was decided. While either coordinate is
	 * 0, the next move only records the point.
	 */
	public int downX;
	public int downY;
	/**
	 * Must be a compile-time constant, because handleMessage uses it as a case label.
	 */
	public final int messageHideWhat = 1;
	public long downTime = 0;
	public long upTime = 0;
	/**
	 * Returned from the image's onTouch. When it is true on ACTION_UP, the event is consumed and
	 * the click listener does not fire.
	 */
	public boolean touchConsumed = false;
	public boolean animating = false;
	public boolean docked = false;
	public boolean expanded = false;
	public Context context;

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized FloatView getInstance() {
		if (instance == null)
			instance = new FloatView();
		return instance;
	}

	public FloatView() {
		// The no-argument Handler binds to the Looper of the constructing thread, so the hide
		// message and posted runnables run on that thread.
		hideHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case messageHideWhat:
					if (windowManager == null || floatLayout == null)
						return;
					animating = true;
					// A left-docked button sits at x 0, or at the nav bar offset in landscape. It
					// shifts by minus half its width, for example -70 for a 140 px image, while
					// any other x shifts it +70 to the right.
					float start = (floatLayoutParams.x == 0 || floatLayoutParams.x == getNavBarHeight()) ? -0.5f : 0.5f;
					float target = start * floatImage.getMeasuredWidth();
					SimpleAnimateUtils.objectAnimate(floatImage, target).addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							animating = false;
							// Once docked is true, the next tap or touch is redirected to
							// animateCenterHide instead of being treated as a click or drag.
							docked = true;
						}
					});

					if (centerLayout != null) {
						centerLayout.setVisibility(View.GONE);
						windowManager.updateViewLayout(centerLayout, centerLayoutParams);
					}
					break;

				default:
					break;
				}

			}
		};
	}

	/**
	 * Needs context set first (init does this). Screen size and status bar height are read once
	 * here, and the later drag and snap math relies on these values.
	 */
	public final void initViews() {
		screenWidth = DimensionUtil.getWidth(context);
		screenHeight = DimensionUtil.getHeight(context);
		statusBarHeight = getStatusBarHeight(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		FloatView.floatSize = DimensionUtil.dip2px(context, 53);

		LayoutInflater layoutInflater = LayoutInflater.from(context);

		centerLayoutParams = createLayoutParams();
		// Gravity START|CENTER_VERTICAL makes y an offset from the vertical center. For example,
		// on 1080x1920 with floatSize 159 the values are x = 540-79 = 461 and y = 960-159 = 801,
		// which places the target near the bottom middle.
		centerLayoutParams.x = ((screenWidth / 2) - FloatView.floatSize / 2);
		centerLayoutParams.y = (screenHeight / 2) - FloatView.floatSize;

		centerLayout = (RelativeLayout) layoutInflater
				.inflate(MResource.getIdByName(context, "layout", "braronix_layout_view_bootm"), null);

		// Returning false leaves touches on the drop target unconsumed.
		centerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		centerImage = centerLayout
				.findViewById(MResource.getIdByName(context, "id", "braronix_id_float_iv_float"));
		centerLayout.setVisibility(View.GONE);
		windowManager.addView(centerLayout, centerLayoutParams);

		// Float
		floatLayoutParams = createLayoutParams();
		// With the shared gravity, (0, 0) places the button at the left edge, vertically centered.
		floatLayoutParams.x = 0;
		floatLayoutParams.y = 0;
		floatLayout = (RelativeLayout) layoutInflater
				.inflate(MResource.getIdByName(context, "layout", "braronix_layout_view_float"), null);

		floatLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int what = event.getAction();
				// ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH, so a touch elsewhere
				// restarts the hide countdown.
				if (what == MotionEvent.ACTION_OUTSIDE) {
					scheduleHide();
				}
				return false;
			}
		});
		// Both windows are added invisible, and showFloat makes the button visible.
		floatLayout.setVisibility(View.GONE);
		windowManager.addView(floatLayout, floatLayoutParams);

		// "float" listener
		bindFloatListeners();

		// Start float "hide timer"
		scheduleHide();
	}

	/**
	 * Returns a nonzero offset only when a nav bar is detected and the orientation is not
	 * portrait, which is the case where it occupies the left inset used by the drag and snap math.
	 */
	public final int getNavBarHeight() {

		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		int height = resources.getDimensionPixelSize(resourceId);
		if (isShowNavBar(context) && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			return height;
		} else {
			return 0;
		}
	}

	/**
	 * Reads the framework dimen through reflection and returns -1 if any step throws.
	 */
	public final int getStatusBarHeight(Context context) {
		int statusBarHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Not focusable, so input focus stays with the app while the overlay still gets its own
	 * touches.
	 */
	public final WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		return params;
	}

	public final void bindFloatListeners() {
		floatImage = floatLayout.findViewById(MResource.getIdByName(context, "id", "braronix_id_float_iv_float"));

		// Measuring with UNSPECIFIED gives getMeasuredWidth and getMeasuredHeight real values
		// before layout, and the hide offset and drag positions depend on them.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		floatLayout.measure(widthMeasureSpec, heightMeasureSpec);

		floatImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A tap on a docked image only restores it. Otherwise each tap toggles expanded,
				// and the activity starts only when expanded turns true; FloatActivity.onDestroy
				// clears it.
				if (docked) {
					animateCenterHide();
				} else {
					scheduleHide();
					if (expanded) {
						expanded = false;
					} else {
						expanded = true;
						ViewManager.startFloatActivity(context);
					}
				}
			}
		});

		floatImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touches during any slide are swallowed so positions are not changed
				// mid-animation.
				if (animating) {
					return true;
				}

				// Any touch on a docked button only restores it and consumes the event, so a drag
				// can begin only with a later gesture.
				if (docked) {
					animateCenterHide();
					return true;
				}

				int curX = (int) event.getRawX();
				int curY = (int) event.getRawY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					FloatView.this.touchConsumed = false;
					downTime = System.currentTimeMillis();
					// Posted to the handler so the pending hide is cancelled and the image reset
					// on the handler's thread.
					hideHandler.post(new Runnable() {
						@Override
						public void run() {
							hideHandler.removeMessages(FloatView.this.messageHideWhat);
							floatImage.setImageResource(MResource.getIdByName(context, "drawable", "braronix_image_float_normal"));
							if (null != centerLayout) {
								centerLayout.setVisibility(View.GONE);
								windowManager.updateViewLayout(centerLayout, centerLayoutParams);
							}
						}
					});
					break;
				case MotionEvent.ACTION_MOVE:
					floatLayoutParams.alpha = 10.0F;
					int moveX;
					int moveY;
					// In landscape, x centers the image on the finger, corrected by the nav bar
					// and notch, and y is turned into a center offset. In portrait the image sits
					// left of the finger. For example, rawY 1200 on a 1920 screen with a 150 px
					// image gives y = 1200-960-75 = 165.
					if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						moveX = (int) event.getRawX() - floatImage.getMeasuredWidth() / 2 - getNavBarHeight()
								+ (ScreenFactory.createScreen().isNotchSupport(context) ? ScreenFactory.createScreen().getNotchHeight(context) : 0);
						moveY = (int) event.getRawY();
						floatLayoutParams.x = moveX;
						floatLayoutParams.y = moveY - screenHeight / 2;
					} else {
						moveX = (int) event.getRawX() - floatImage.getMeasuredWidth();
						moveY = (int) event.getRawY() - screenHeight / 2;
						floatLayoutParams.x = moveX;
						floatLayoutParams.y = moveY - floatImage.getMeasuredHeight() / 2;
					}
					if (downX == 0 || downY == 0) {
						downX = curX;
						downY = curY;
						centerLayout.setVisibility(View.GONE);
					} else if (Math.abs(downX - curX) > 50 || Math.abs(downY - curY) > 50) {
						downX = curX;
						downY = curY;
						centerLayout.setVisibility(View.VISIBLE);
					}
					// The removal zone lies within floatSize of the horizontal center and within
					// the bottom 2*floatSize. On 1080x1920 with floatSize 159 that is x 381..699
					// and y 1602..1920, and a finger inside it shows the red image.
					boolean inX = curX >= screenWidth / 2 - floatSize && curX <= screenWidth / 2 + floatSize;
					boolean inY = curY >= screenHeight - floatSize * 2 && curY <= screenHeight;
					String drawableName;
					if (inX && inY) {
						drawableName = "braronix_float_hide_view_red";
						centerImage.setImageDrawable(Util.getContextDrawable(context,drawableName));
					} else {
						drawableName = "braronix_float_hide_view";
						centerImage.setImageDrawable(Util.getContextDrawable(context,drawableName));
					}
					windowManager.updateViewLayout(floatLayout, floatLayoutParams);
					break;
				case MotionEvent.ACTION_UP:
					upTime = System.currentTimeMillis();
					// A press held longer than 200 ms counts as a drag and suppresses the click.
					if (upTime - downTime > 200) {
						FloatView.this.touchConsumed = true;
					}
					// The button snaps to the nearer side: 0 for the left half, and for the right
					// half the screen width in landscape or the width minus twice the nav bar
					// height otherwise.
					float target = curX > screenWidth / 2 ? (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? screenWidth : screenWidth - getNavBarHeight() * 2) : 0;
					animating = true;
					boolean locx = curX >= screenWidth / 2 - floatSize && curX <= screenWidth / 2 + floatSize;
					boolean locy = curY >= screenHeight - floatSize * 2 && curY <= screenHeight;
					// Dropping in the removal zone asks for confirmation, and confirming removes
					// both windows. The snap animation below still starts.
					if (locx && locy) {
						ShakeUtils.getInstance().showShakeDialog(context,new ShakeDialog.Callback() {
							@Override
							public void confirm() {
								hideFloat();
							}
						});
					}
					// Each animated value is written to x and pushed to the window, and animating
					// stays true until the last frame.
					SimpleAnimateUtils.floatAnimate(floatLayoutParams.x, target, new SimpleAnimateUtils.SimpleFloatCallback() {
						@Override
						public void onValue(float animatedValue) {
							floatLayoutParams.x = (int) animatedValue;
							windowManager.updateViewLayout(floatLayout, floatLayoutParams);
						}

						@Override
						public void onFinish() {
							animating = false;
						}
					});
					// Restarts the countdown, so the button docks 3 s after release.
					scheduleHide();
					break;
				}
				return FloatView.this.touchConsumed;
			}
		});
	}

	/**
	 * Animates the image back to 0, undoing the half-width offset applied by the hide handler, and
	 * clears docked when the animation ends.
	 */
	public final void animateCenterHide() {
		animating = true;

		SimpleAnimateUtils.objectAnimate(floatImage, 0f).addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animating = false;
				docked = false;
			}
		});

		if (centerLayout != null) {
			centerLayout.setVisibility(View.GONE);
			windowManager.updateViewLayout(centerLayout, centerLayoutParams);
		}
	}

	public final void scheduleHide() {
		// Removing first keeps at most one pending hide, so each call restarts the full 3000 ms
		// delay.
		hideHandler.removeMessages(messageHideWhat);

		Message msg = hideHandler.obtainMessage(messageHideWhat);
		hideHandler.sendMessageDelayed(msg, 3000);
	}

	public int getRealHeight() {
		WindowManager systemService = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		// getRealSize gives the full display height, including areas taken by system bars.
		systemService.getDefaultDisplay().getRealSize(point);
		return point.y;
	}

	/**
	 * hide the float center circle layout
	 */
	public void hideCenter() {
		// The attach check avoids removing a view that is not in the window manager. Nulling the
		// fields drops the references so the next initViews builds fresh views.
		if (centerLayout != null && centerLayout.isAttachedToWindow()) {
			centerLayout.setVisibility(View.GONE);
			windowManager.removeViewImmediate(centerLayout);
		}
		centerLayout = null;
		centerImage = null;
	}

	/**
	 * hide float layout
	 */
	public void hideFloat() {
		if (floatLayout != null && floatLayout.isAttachedToWindow()) {
			floatLayout.clearAnimation();
			floatLayout.setVisibility(View.GONE);
			windowManager.removeViewImmediate(floatLayout);
		}
		// A null floatLayout is what showFloat and showOrHideFloatView take to mean "not shown".
		floatLayout = null;

		hideCenter();
	}

	/**
	 * initialization of the float
	 */
	public void init(Context context) {
		this.context = context;
		initViews();
	}

	public boolean isShowNavBar(Context context) {
		if (context == null) {
			return false;
		}
		Rect rect = new Rect();
		try {
			// Only an Activity context can report its visible frame. Any other context is treated
			// as having no nav bar.
			Activity activity = (Activity) context;
			Window window = activity.getWindow();
			View decorView = window.getDecorView();
			decorView.getWindowVisibleDisplayFrame(rect);
		} catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		}

		int bottom = rect.height();

		int statusBarHeight = getStatusBarHeight(this.context);
		int realHeight = getRealHeight();
		// A visible frame shorter than real height minus status bar counts as a shown nav bar. For
		// example, real 2340, status 80 and visible 2130 give 2130 != 2260, so the result is true.
		return (bottom != realHeight - statusBarHeight);
	}

	/**
	 * remove float layout and the center circle layout
	 */
	public void removeFloat() {
		if (floatLayout != null) {
			floatLayout.setVisibility(View.GONE);
		}

		if (windowManager != null && floatLayout != null) {
			// Unlike hideFloat, this calls removeView without checking isAttachedToWindow.
			windowManager.removeView(floatLayout);
		}
		floatLayout = null;

		hideCenter();
	}

	/**
	 * Show float
	 */
	public void showFloat() {
		// Views are rebuilt only for a logged-in user with no existing float. Otherwise
		// floatLayout may stay null, and the hide message then returns early.
		if (UserManager.getInstance().isLogin() && floatLayout == null)
			initViews();
		if (floatLayout != null && floatLayout.getVisibility() != View.VISIBLE) {
			floatLayout.setVisibility(View.VISIBLE);
			windowManager.updateViewLayout(floatLayout, floatLayoutParams);
		}
		scheduleHide();
	}

	/**
	 * show/ hide float which depend on float added
	 */
	public void showOrHideFloatView() {
		String flag;
		// The float counts as shown only while floatLayout is non-null.
		if (floatLayout == null) {
			showFloat();
			flag = "  show mFloatLayout";
		} else {
			hideFloat();
			flag = "  hide mFloatLayout";
		}
		MgLog.msgTag("float",flag);
	}

	public static int getFloatSize() {
		return FloatView.floatSize;
	}

}
