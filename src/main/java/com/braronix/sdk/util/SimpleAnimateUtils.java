/*
 * Wraps Android property animators for two uses: reporting a float sweeping between two values
 * through a callback, and sliding a view horizontally while dimming it. Each animator is started
 * before the method returns.
 */
package com.braronix.sdk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class SimpleAnimateUtils {

    /**
     * 完成度
     */
    public interface SimpleFloatCallback {
        void onValue(float value);
        void onFinish();
    }


    /**
     * 通过value改变float属性
     * @param start  起始点
     * @param end  目标点
     * @param callback      返回接口
     */
    public static void floatAnimate(float start, float end,SimpleFloatCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        float length = Math.abs(end-start);
        // The duration is |end - start| / 3 ms, for example 600 → 200 ms. Equal start and end give
        // a duration of 0.
        long time = (long) (length * 1000.0f / 3000.0f); //每秒3000px的速度
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A null callback is allowed; the animation still runs, but nothing is reported.
                if (callback != null) {
                    callback.onValue((float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        animator.start();
    }


    /**
     * 通过属性改变view
     * @param view
     * @return
     */
    public static AnimatorSet objectAnimate(View view,float end) {
        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator animator =
                ObjectAnimator.ofFloat(view,"translationX",end);
        // An end of 0 snaps the view back to its origin immediately at full opacity. Any other end
        // slides it there over 200 ms while fading it to 0.4 alpha.
        animator.setDuration(end == 0 ? 0 : 200);

        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(view,"alpha",end == 0 ? 1 : 0.4f);
        alphaAnimator.setDuration(end == 0 ? 0 : 200);

        // The slide and the fade run together. The started set is returned so the caller can
        // cancel it or add listeners to it.
        animSet.play(animator).with(alphaAnimator);

        animSet.start();
        return animSet;
    }

}
