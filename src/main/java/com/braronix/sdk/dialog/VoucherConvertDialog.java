/*
 * Voucher redemption dialog that collects a typed code and passes it, trimmed, to a callback set
 * through setCallback. A text watcher enables the convert button only while the trimmed input is
 * non-empty. Confirm does not dismiss, so the dialog stays open until the close button, back press
 * or an outside touch closes it, or the caller dismisses it.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class VoucherConvertDialog extends BaseNothingDialog {

    /**
     * Not set by the constructor; setCallback must be called before the convert button is clicked.
     */
    private Callback mCallBack;

    public VoucherConvertDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "braronix_layout_dialog_voucher_convert"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        EditText codeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_code"));

        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_close"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_convert"));
        // The button's enabled state changes only on edits, so before the first keystroke it keeps
        // whatever the layout sets.
        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "   " trims to empty and disables the button, while " AB12 "
                // enables it and later sends "AB12".
                confirmView.setEnabled(!TextUtils.isEmpty(codeView.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The code is trimmed again on click rather than reusing the watcher's result, so
                // the callback always gets the current trimmed text.
                mCallBack.confirm(codeView.getText().toString().trim());
            }
        }));
    }

    /**
     * Can be called before or after the dialog is shown, since mCallBack is read only when convert
     * is clicked.
     */
    public void setCallback(Callback callBack) {
        mCallBack = callBack;
    }

    public interface Callback {
        void confirm(String code);
    }
}
