/*
 * Shows the text of one agreement in a child page of the floating window. The constructor stores a
 * header title and a key. initFragment binds the views and then asks PrivacyPolicyPresenter for
 * the policy bean. When the callback succeeds, the key picks one of the bean's three HTML texts,
 * which is rendered into the content view with tappable links. The presenter attached in initData
 * is detached again in onDestroy.
 */
package com.braronix.sdk.ui.my;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.PrivacyPolicyBean;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class AgreementDetailsFragment extends BaseFirstFragment {
	private String title;
	/**
	 * Holds a key, not the text itself; the switch in initData matches it against
	 * "anti_addiction_agreement", "privacy_agreement" and "user_agreement".
	 */
	private String content;
	private TextView titleView;
	private TextView contentView;
	private PrivacyPolicyPresenter presenter;
	
	public AgreementDetailsFragment(String title, String content) {
		this.title = title;
		this.content = content;
	}
	
	private void initData() {
		presenter = new PrivacyPolicyPresenter();
		presenter.attachView(this);
		presenter.privacyPolicy(new OnInterfaceCalledData() {
			@Override
			public void onCall(boolean success, Object o) {
				// On failure the content view keeps whatever the layout gave it, while the title
				// is still set below.
				if (!success) {
					return;
				}
				PrivacyPolicyBean bean = (PrivacyPolicyBean) o;
				// This local shadows the content field; a key that matches no case leaves it
				// empty, so the page shows no text.
				String content = "";
				switch (AgreementDetailsFragment.this.content) {
					case "anti_addiction_agreement":
						content = bean.preventing;
						break;
					case "privacy_agreement":
						content = bean.privacyAgreement;
						break;
					case "user_agreement":
						content = bean.userAgreement;
						break;
				}
				// Each "\r<br />" sequence is collapsed to a plain "<br />" before the string is
				// parsed as HTML.
				String html = content.replace("\r<br />", "<br />");
				contentView.setText(Html.fromHtml(html));
				contentView.setClickable(true);
				// With LinkMovementMethod, the link spans produced by Html.fromHtml respond to
				// taps instead of being inert text.
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		});
		// This runs right after the request is issued and does not wait for the callback, so the
		// header shows even if loading fails.
		titleView.setText(title);
	}
	
	private void initView() {
		ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_agreement_details_back"));
		backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((FloatActivity) mContext).goChildFragmentBack();
			}
		}));
		titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_agreement_details_title"));
		contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_content"));
	}
	
	@Override
	public View getContentView() {
		mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_agreement_details"), null);
		return mContentView;
	}
	
	@Override
	public void firstLoadData() {
	
	}
	
	@Override
	public void closePageFragment() {
	
	}
	
	@Override
	public void initFragment() {
		// initView must run first, because initData writes to titleView and contentView.
		initView();
		initData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// presenter is only created in initData, so this depends on initFragment having run.
		presenter.detachView();
	}
}
