/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by Maven Central).
 * Shows the caller's layout (setLayoutRes) in a Dialog (isDialog(true)) or, otherwise, at the
 * bottom of the activity over a dimmed layer. The layout names its parts by id:
 * "pickerWheels" (a ViewGroup, LinearLayout preferred) gets the android.widget.NumberPicker
 * wheels; "tvTitle", "btnSubmit", "btnCancel" (TextViews) and "pickerTopBar" take the title bar
 * settings, when the layout has them. The caller's CustomListener then wires its own buttons.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

public class BasePickerView {
    protected final PickerOptions options;
    protected final Context context;
    /** The caller's layout. */
    protected final View contentView;
    /** Its "pickerWheels" container. */
    protected final ViewGroup wheels;
    private final FrameLayout holder;
    private Dialog dialog;
    private FrameLayout overlay;
    private boolean showing;
    private OnDismissListener onDismissListener;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        context = options.context;
        holder = new FrameLayout(context);
        contentView = LayoutInflater.from(context).inflate(options.layoutRes, holder, false);
        holder.addView(contentView);
        wheels = (ViewGroup) find("pickerWheels");

        style((TextView) find("tvTitle"), options.textContentTitle, options.textSizeTitle, options.textColorTitle);
        style((TextView) find("btnSubmit"), options.textContentConfirm, options.textSizeSubmitCancel, options.textColorConfirm);
        style((TextView) find("btnCancel"), options.textContentCancel, options.textSizeSubmitCancel, options.textColorCancel);
        View topBar = find("pickerTopBar");
        if (topBar != null && options.bgColorTitle != null) {
            topBar.setBackgroundColor(options.bgColorTitle);
        }

        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(holder);
            dialog.setCanceledOnTouchOutside(options.outSideCancelable);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onDismissed();
                }
            });
        } else {
            overlay = new FrameLayout(context);
            overlay.setBackgroundColor(0x60000000);
            holder.setClickable(true); // taps on the picker itself don't reach the dimmed layer
            overlay.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BasePickerView.this.options.outSideCancelable) {
                        dismiss();
                    }
                }
            });
        }

        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    /**
     * Without a dialog, the overlay is added to the activity's content view at once, so the
     * context must be an Activity for the cast; the library's picker slides in with an animation
     * instead.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (!showing) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(overlay);
        }
        showing = true;
    }

    /** Closes the picker; the OnDismissListener hears of it (for a dialog, also on back). */
    public void dismiss() {
        // Without a dialog, the overlay is removed and the listener is told at once; the library
        // first plays an exit animation and removes the view when it ends.
        if (dialog != null) {
            dialog.dismiss();
        } else if (showing) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            onDismissed();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /** The dialog the picker shows in; null unless built with isDialog(true). */
    public Dialog getDialog() {
        return dialog;
    }

    private void onDismissed() {
        showing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    private View find(String idName) {
        return contentView.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    private void style(TextView view, String text, Integer sizeSp, Integer color) {
        if (view == null) {
            return;
        }
        if (text != null) {
            view.setText(text);
        }
        if (sizeSp != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        if (color != null) {
            view.setTextColor(color);
        }
    }

    /**
     * Adds a wheel to "pickerWheels", styled from the options. A non-empty label goes beside it
     * when isCenterLabel, else the subclass puts it on every row.
     */
    protected NumberPicker addWheel(String label) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // scroll only, no typing
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (options.textSizeContent != null) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics());
            // NumberPicker has setTextSize and setTextColor only from Android 10, so on older
            // devices the wheel keeps the system text size and color, and only the height uses the
            // text size; the library's own wheel applies these options on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextSize(px);
            }
            if (options.lineSpacingMultiplier != null) {
                height = Math.round(3 * px * options.lineSpacingMultiplier); // the wheel shows 3 rows
            }
        }
        if (options.textColorCenter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(options.textColorCenter);
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, height, 1f));
        if (options.isCenterLabel && label != null && !label.isEmpty()) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            style(labelView, null, options.textSizeContent, options.textColorCenter);
            wheels.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return wheel;
    }

    /** Gives the wheel the values min.. with these row texts, keeping its value in range. */
    protected static void fill(NumberPicker wheel, int min, String[] rows, boolean wrap) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(min + rows.length - 1);
        wheel.setDisplayedValues(rows);
        wheel.setWrapSelectorWheel(wrap);
    }
}
