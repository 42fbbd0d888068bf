/*
 * Turns a hard shake of the device into a toggle of the floating view, gated by vibrate and
 * body-sensor permissions. All state is static. showShakeDialog asks the user,
 * requestShakePermissions checks or requests both permissions under code 10, and
 * onRequestPermissionsResult, which the host activity must forward, starts the sensor once both
 * are granted. Each accepted accelerometer reading vibrates and posts message 10 to shakeHandler,
 * which shows or hides FloatView, but only while UserManager's shake switch is on.
 */
package com.braronix.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.dialog.ShakeDialog;
import com.braronix.sdk.util.MgLog;

public class ShakeUtils {

    /**
     * Lazily created by getInstance; it holds no state of its own, since every field here is
     * static and shared across the process.
     */
    public static ShakeUtils instance;
    //传感管理
    public static SensorManager sensorManager;
    //震动
    public static Vibrator vibrator;

    public static ShakeDialog shakeDialog;

    public static ShakeUtils getInstance() {
        if (instance == null) {
            synchronized (ShakeUtils.class) {
                if (instance == null) {
                    instance = new ShakeUtils();
                }
            }
        }
        return instance;
    }

    public static Vibrator getVibrator() {
        return vibrator;
    }

    //上一次摇一摇的时间
    public static long lastShakeTime;

    public static long getLastShakeTime() {
        return lastShakeTime;
    }

    public static long setLastShakeTime(long lastShakeTime) {
        ShakeUtils.lastShakeTime = lastShakeTime;
        return lastShakeTime;
    }

    /**
     * 请求震动和传感器权限
     *
     * @param context
     */
    public final void requestShakePermissions(Context context) {
        // When both permissions are already held, the shake switch is turned on directly without
        // initializing the sensor. Otherwise the context must be an Activity, since it is cast to
        // one to request both permissions under code 10.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED) {
            //都已授权则直接开启摇一摇
            UserManager.getInstance().setShakeOpen(true, context);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.VIBRATE, Manifest.permission.BODY_SENSORS}, 10);
        }
    }
    public void initSensorManager(Context context) {
        // The null check makes this run once per process; if the system returns no sensor service,
        // nothing is registered and a later call tries again.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Service.SENSOR_SERVICE);
            vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            if (sensorManager != null) {
                // 参数三，检测的精准度
                sensorManager.registerListener(sensorListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            UserManager.getInstance().initShakeOpenStatus(context);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MgLog.msgTag("onRequestPermissionsResult", "requestCode:" + requestCode);
        // 因为是一起请求的权限，所以在权限返回的时候只做统一的处理
        if (requestCode == 10) {
            // An interrupted request returns empty arrays: then nothing is granted.
            boolean granted = grantResults != null && grantResults.length == 2;
            // So the result counts as granted only when two results came back and, if both
            // permissions are listed, each result is PERMISSION_GRANTED; a single denial fails it.
            if (permissions != null && permissions.length == 2
                    && grantResults != null && grantResults.length == 2) {
                // 说明两个权限都请求了
                for (int i = 0; i < grantResults.length; i++) {
                    MgLog.msgTag("grantResults", "grantResults:" + grantResults[i]);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
            }
            if (granted) {
                //初始化传感器
                initSensorManager(activity);
                //开启传感开关
                UserManager.getInstance().setShakeOpen(true, activity);
            } else {
                Toast.makeText(activity,"传感器权限未授权,部分功能未开启",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!UserManager.getInstance().isShakeOpen()) {
                return;
            }
            float x = event.values[0];
            // x轴方向的重力加速度，向右为正
            float y = event.values[1];
            // y轴方向的重力加速度，向前为正
            float z = event.values[2];
            // z轴方向的重力加速度，向上为正
            int medumValue = 18;// 如果不敏感请自行调低该数值,低于10的话就不行了,因为z轴上的加速度本身就已经达到10了
            // The summed magnitude of the three axes must exceed 54. A phone at rest reads about
            // 9.8 in total, while a shake reading 30, 20 and 10 sums to 60 and passes.
            if (Math.abs(x) + Math.abs(y) + Math.abs(z) > 3 * medumValue) {
                long currentTime = System.currentTimeMillis();
                //控制摇动时的时间间隔，避免摇动一次触发多次
                boolean isActionTimeTooShort = false;
                //第一次摇一摇时lastShakeTime==0
                long elapsedMillis = 0;
                // A value of 0 means no earlier shake, so the first shake is never throttled.
                // Later shakes within 600 ms of the last accepted one are dropped.
                if (getLastShakeTime() != 0) {
                    elapsedMillis = (currentTime - getLastShakeTime());
                    if (elapsedMillis < 600) {
                        isActionTimeTooShort = true;
                    }
                }

                // Example: with the last shake at 1000 ms, a reading at 1400 gives 400 and is
                // dropped without updating lastShakeTime, while one at 1700 gives 700 and is
                // accepted.
                if (isActionTimeTooShort) {
                    MgLog.msgTag("Sensor", "摇动间隔时间过短" + "seconds:" + elapsedMillis);
                    return;
                }
                //记录上一次摇一摇的时间
                setLastShakeTime(currentTime);
                // Uses the vibrator fetched in initSensorManager, the same call that registered
                // this listener.
                getVibrator().vibrate(200); // 震动
                Message msg = new Message();
                msg.what = 10;
                getShakeHandler().sendMessage(msg);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Created without a looper, so it is tied to the looper of the thread that loads this class;
     * only message code 10 is acted on.
     */
    public static Handler shakeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    //显示或者隐藏悬浮框
                    FloatView.getInstance().showOrHideFloatView();
                    break;
            }
        }
    };

    public static Handler getShakeHandler() {
        return shakeHandler;
    }

    public static ShakeDialog setShakeDialog(ShakeDialog shakeDialog) {
        ShakeUtils.shakeDialog = shakeDialog;
        return shakeDialog;
    }


    /**
     * 弹框提示传感器相关权限，点击确定后请求震动权限和传感器权限
     *
     * @param context
     */
    public void showShakeDialog(Context context, ShakeDialog.Callback callback) {
        // The dialog is built once and reused until confirm clears it or another context asks.
        // While it is held, a callback passed in later with the same context is ignored.
        if (shakeDialog == null || shakeDialog.mContext != context) {
            shakeDialog = new ShakeDialog(context, new ShakeDialog.Callback() {
                @Override
                public void confirm() {
                    // The caller's callback runs before the permission request, and the held
                    // dialog is then cleared so the next call builds a fresh one.
                    if (callback != null) {
                        callback.confirm();
                    }
                    //请求传感权限
                    ShakeUtils.this.requestShakePermissions(context);
                    //点击确定后，弹窗销毁
                    setShakeDialog(null);
                }
            });
        }
        // The dialog is shown only for an Activity that is not destroyed; otherwise it is still
        // kept in shakeDialog and reused by the next call with the same context.
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            shakeDialog.show();
        }
    }
}
