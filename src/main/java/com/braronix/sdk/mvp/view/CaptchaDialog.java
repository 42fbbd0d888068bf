/*
 * Shows a captcha image with an input field and passes the typed code to a Callback, together with
 * the token used to fetch that image. Each load makes a fresh token, stores it in the random field
 * and requests the image for it with Glide caching turned off. Tapping the image repeats the load.
 * The confirm button hands the trimmed input and the current token to the callback and then
 * dismisses the dialog.
 */
package com.braronix.sdk.mvp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MD5Util;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.Random;

public class CaptchaDialog extends BaseNothingDialog {

    /**
     * MD5 token of the latest captcha request. Every reload replaces it, so confirm sends the
     * token of the most recent request.
     */
    public String random;
    public final Callback callback;

    public CaptchaDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    public final void loadCaptcha(ImageView captchaView) {
        // This local int hides the field. It is added to the current time in milliseconds as a
        // long before hashing, so a time of 1000 and a draw of 5 hash the string "1005".
        int random = new Random().nextInt(65535);
        this.random = MD5Util.MD5(String.valueOf(System.currentTimeMillis() + random));
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(captchaView.getContext(), "drawable", "braronix_ic_gift_head"))
                .error(MResource.getIdByName(captchaView.getContext(), "drawable", "braronix_ic_gift_head"));
        // Both caches are skipped so every load goes to the network. The same placeholder drawable
        // also stands in when the request fails.
        Glide.with(captchaView.getContext())
                .asBitmap()
                .load(Constants.API_BASE_URL + "/v2.Captcha/getCaptcha?random=" + this.random)
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(captchaView);
    }

    /**
     * Called from initDialog() after onCreate() has set mContentView, which every lookup here
     * depends on. The first captcha loads as soon as the views are found.
     */
    public final void bindListeners() {
        ImageView close = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_close"));
        close.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        ImageView captchaView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_captcha_iv"));
        EditText captchaInput = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_captcha_et"));
        TextView confirmButton = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_confirm"));
        loadCaptcha(captchaView);
        captchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha(captchaView);
            }
        });
        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is only enabled for a five-character code
                confirmButton.setEnabled(captchaInput.getText().toString().trim().length() == 5);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here random is the field, so the token sent is the one from the latest
                // loadCaptcha() call.
                callback.confirm(captchaInput.getText().toString().trim(), String.valueOf(random));
                dismiss();
            }
        });
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(getBaseContext()).inflate(MResource.getIdByName(getBaseContext(), "layout", "braronix_layout_dialog_captcha"), null);
    }

    @Override
    public void initDialog() {
        bindListeners();
    }

    public interface Callback {
        void confirm(String value, String random);
    }
}
