/*
 * Shows one agreement text under a caller-given title and reports the user's choice back as an
 * activity result. onCreate binds views by resource name through MResource and wires the back,
 * cancel and confirm controls. It then asks PrivacyPolicyPresenter for the policy texts and
 * renders, as HTML, the one selected by the content extra. The presenter is attached in onCreate
 * and detached in onDestroy.
 */
package com.braronix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.bean.PrivacyPolicyBean;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.braronix.sdk.util.MResource;

public class AgreementActivity extends BaseActivity {
    /**
     * Intent extra keys: title and content are read on start, and result carries CONFIRM or CANCEL
     * back to the caller.
     */
    public static final String KEY_TITLE_EXTRA = "title";
    public static final String KEY_CONTENT_EXTRA = "content";
    public static final String KEY_RESULT_EXTRA = "result";
    public static final String CONFIRM = "confirm";
    public static final String CANCEL = "cancel";

    private PrivacyPolicyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "braronix_layout_fragment_agreement"));
        ImageView ivBack;
        TextView tvTitle;
        final TextView agreementContentTv;

        TextView btnCancel;
        TextView btnConfirm;
        ivBack = findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_agreement_back"));
        tvTitle = findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_agreement_title"));
        agreementContentTv = findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_agreement_content"));

        btnCancel = findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_agreement_btn_cancel"));
        btnConfirm = findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_agreement_btn_confirm"));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets RESULT_CANCELED with no data
                // instead of a result extra.
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_EXTRA, CANCEL);
                // Cancel and confirm both report RESULT_OK; the caller tells them apart only by
                // the result extra.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_EXTRA, CONFIRM);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        Intent intent = getIntent();
        final String title = intent.getStringExtra(KEY_TITLE_EXTRA);
        final String content = intent.getStringExtra(KEY_CONTENT_EXTRA);
        presenter = new PrivacyPolicyPresenter();
        presenter.attachView(this);
        presenter.privacyPolicy(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean success, Object obj) {
                // On failure the callback does nothing, and the content view keeps whatever the
                // layout gave it.
                if (success) {
                    PrivacyPolicyBean policy = (PrivacyPolicyBean) obj;
                    String fromHtml;
                    // The content extra picks the policy field: privacy_agreement, user_agreement
                    // or anti_addiction_agreement; any other key shows an empty text.
                    switch (content) {
                        case "privacy_agreement":
                            fromHtml = policy.privacyAgreement;
                            break;
                        case "user_agreement":
                            fromHtml = policy.userAgreement;
                            break;
                        case "anti_addiction_agreement":
                            fromHtml = policy.preventing;
                            break;
                        default:
                            fromHtml = "";
                            break;
                    }
                    // Drops a carriage return that comes just before a break tag, so a carriage
                    // return followed by <br /> becomes just <br />.
                    String message = fromHtml.replace("\r<br />", "<br />");
                    message = message.replace(" "," ");
                    // Rendered with no image getter and with SizeLabel as the tag handler for tags
                    // that Html does not handle itself.
                    agreementContentTv.setText(Html.fromHtml(
                            message,
                            null,
                            new SizeLabel(AgreementActivity.this.getContext())
                    ));
                    // LinkMovementMethod makes links in the rendered text respond to taps.
                    agreementContentTv.setClickable(true);
                    agreementContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
        // The title is set whether or not the policy request succeeds.
        tvTitle.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
