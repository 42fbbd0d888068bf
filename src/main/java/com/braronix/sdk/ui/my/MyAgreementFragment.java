/*
 * Lists three agreements; tapping a row opens AgreementDetailsFragment with a header title and a
 * key that selects which policy text it loads. initFragment first binds the three rows and the
 * back icon, then gives each row its label and click handler through NormalItemView.load. Each tap
 * builds a new detail fragment and pushes it as a child page of FloatActivity.
 */
package com.braronix.sdk.ui.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.NormalItemView;

public class MyAgreementFragment extends BaseFirstFragment {
	private NormalItemView privacyAgreementView;
	private NormalItemView userAgreementView;
	private NormalItemView antiAddictionAgreementView;
	
	private void initListener() {
		// The first argument is the row label; the title passed to AgreementDetailsFragment
		// becomes that page's header. The key must match one of its switch cases, or the detail
		// page stays empty.
		privacyAgreementView.load("隐私协议", "", new NormalItemView.ItemClickListener() {
			@Override
			public void onItemClick() {
				AgreementDetailsFragment fragment = new AgreementDetailsFragment("隐私协议", "privacy_agreement");
				((FloatActivity) mContext).goChildFragmentForWord(fragment);
			}
		});
		userAgreementView.load("用户协议", "", new NormalItemView.ItemClickListener() {
			@Override
			public void onItemClick() {
				// Here the detail header differs from the row label, while the other two rows
				// reuse the same string for both.
				AgreementDetailsFragment fragment = new AgreementDetailsFragment("星辰用户协议", "user_agreement");
				((FloatActivity) mContext).goChildFragmentForWord(fragment);
			}
		});
		antiAddictionAgreementView.load("星辰网络防沉迷相关规则", "", new NormalItemView.ItemClickListener() {
			@Override
			public void onItemClick() {
				// "anti_addiction_agreement" selects the bean's preventing text in
				// AgreementDetailsFragment.
				AgreementDetailsFragment fragment = new AgreementDetailsFragment("星辰网络防沉迷相关规则", "anti_addiction_agreement");
				((FloatActivity) mContext).goChildFragmentForWord(fragment);
			}
		});
	}
	
	private void initView() {
		privacyAgreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_privacy_agreement"));
		userAgreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_user_agreement"));
		antiAddictionAgreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_anti_addiction_agreement"));
		ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_agreement_back"));
		backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((FloatActivity) mContext).goChildFragmentBack();
			}
		}));
	}
	
	@Override
	public View getContentView() {
		// The inflated view is returned directly; initView later finds the rows through
		// mContentView.
		return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_agreement"), null);
	}
	
	@Override
	public void firstLoadData() {
	
	}
	
	@Override
	public void closePageFragment() {
	
	}
	
	
	@Override
	public void initFragment() {
		// initView has to come first, because initListener calls load on the row fields it
		// assigns.
		initView();
		initListener();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
