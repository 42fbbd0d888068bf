/*
 * Turns a payment-result broadcast with action aoy.wx.BroadcastRecevier into a call on one
 * registered listener. Code 0 means success and -2 means cancel. Any other code, including the -1
 * default for a missing extra, is an error that carries the message extra. A result that arrives
 * with no listener set is dropped.
 */
package com.braronix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PayReceiver extends BroadcastReceiver {

    public interface  onPayInfoListener{
        void onSuccess(Context context);
        void onError(String msg);
        void onCancel();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        System.out.println("Thread ="+Thread .currentThread().getName());
        if (intent.getAction().equals("aoy.wx.BroadcastRecevier")) {
            int errCode = intent.getIntExtra("code", -1);
            String errMsg = intent.getStringExtra("message");

            if (errCode == 0) {
                if (listener!=null){
                    listener.onSuccess(context);
                }

            }else if (errCode == -2) {
                if (listener!=null){
                    listener.onCancel();
                    System.out.println("pay");
                }
            }else {
                if (listener!=null) {
                    listener.onError(errMsg);
                }
            }

        }
    }

    /**
     * Holds one listener; setOnPayInfoListener replaces any earlier one, and recycleListener
     * clears it.
     */
    public onPayInfoListener listener;
    public void setOnPayInfoListener(onPayInfoListener listener){
        this.listener=listener;
    }
    public void recycleListener(){
        listener =null;
    }
}
