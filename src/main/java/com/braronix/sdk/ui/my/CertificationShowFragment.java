/*
 * Shows the current user's real-name verification record as read-only text. initFragment copies
 * the real name and ID card number from UserManager's stored user info into two labels. It also
 * wires the back icon to return to the previous child page. No request is made, and the values are
 * read once, when the view is set up.
 */
package com.braronix.sdk.ui.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class CertificationShowFragment extends BaseFirstFragment {
	private void initView(){
		ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_certification_back"));
		TextView nameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_certification_name"));
		TextView idNumberView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_certification_id_number"));
		// Values are copied at init time; later changes to the stored user info do not update
		// these labels while the page stays open.
		nameView.setText(UserManager.getInstance().getUserInfo().userInfo.realName);
		idNumberView.setText(UserManager.getInstance().getUserInfo().userInfo.idCard);

		backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((FloatActivity) mContext).goChildFragmentBack();
			}
		}));
	}

	@Override
	public View getContentView() {
		// mContentView is stored before returning because initView looks up every child view
		// through it.
		mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_certification_show"), null);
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
		initView();
	}
}
