/*
 * Wraps a click listener in a dynamic proxy that drops any onClick that comes within 1500 ms of
 * the last click it let through. Every other method called on the proxy, such as equals or
 * toString, goes straight to the wrapped listener. Each call to setOnClickListener makes its own
 * handler with its own lastClickTime, so separate wrappers never share a window.
 */
package com.braronix.sdk.view;

import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * check onClick in 1500ms
 */
public class OnClick {

    public static View.OnClickListener setOnClickListener(final View.OnClickListener listener) {
        return (View.OnClickListener) Proxy.newProxyInstance(View.OnClickListener.class.getClassLoader(), new Class[]{View.OnClickListener.class}, new InvocationHandler() {
            // Starts at 0, so the first click is always far past the window and goes through.
            private long lastClickTime;
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                if ("onClick".equals(method.getName())) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A dropped click does not update lastClickTime, so the window is counted from
                    // the last accepted click. For example, accepted at 10000 and a click at 11200
                    // gives 1200, which is dropped; a click at 11500 gives 1500 and passes.
                    if (currentTimeMillis - lastClickTime < 1500) {
                        return null;
                    }
                    lastClickTime = currentTimeMillis;
                }
                return method.invoke(listener, args);
            }
        });
    }
}
