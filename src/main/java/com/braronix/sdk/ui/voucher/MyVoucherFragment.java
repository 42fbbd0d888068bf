/*
 * Shows the user's own vouchers as three tabbed pages (未使用, 已使用, 已失效) in a ViewPager2, with a back
 * button and a redeem-by-code dialog. initFragment builds the views first and creates the
 * presenter second. The redeem callback reads the presenter only when a code is confirmed, so that
 * order works. After a successful redeem the dialog closes and the first page, the unused one, is
 * refreshed.
 */
package com.braronix.sdk.ui.voucher;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.dialog.VoucherConvertDialog;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.presenter2.voucher.MyVoucherPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.gift.FragmentAdapter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的代金券
 */
public class MyVoucherFragment extends BaseFirstFragment {

    private MyVoucherPresenter presenter;

    @Override
    public View getContentView() {
        // Inflates without a parent and keeps the root in mContentView, which initView then
        // searches for the back button, the tabs and the pager.
        return mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_voucher"), null);
    }

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    /**
     * Child pages in tab order: fragments.get(i) is shown under titles.get(i), so both lists must
     * be kept in the same order and length.
     */
    List<Fragment> fragments = new ArrayList<>();

    private void initView() {
        List<String> titles = new ArrayList<>();
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已失效");
        // Kept in a final local so the redeem callback below can refresh this unused page after a
        // code is converted.
        final MyVoucherChild1Fragment fragment1 = new MyVoucherChild1Fragment();
        fragments.add(fragment1);
        fragments.add(new MyVoucherChild2Fragment());
        fragments.add(new MyVoucherChild3Fragment());

        // Expects mContext to be a FloatActivity, because the cast in the listener would fail
        // otherwise; back returns to the previous child fragment there.
        mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_my_voucher_back")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_convert_voucher")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final VoucherConvertDialog dialog = new VoucherConvertDialog(mContext);
                dialog.setCallback(new VoucherConvertDialog.Callback() {
                    @Override
                    public void confirm(String code) {
                        presenter.voucherConvert(code, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean success) {
                                // On failure nothing happens here, so the dialog stays open and
                                // the user can enter the code again.
                                if (success) {
                                    showToast("兑换成功");
                                    dialog.dismiss();
                                    fragment1.refresh();
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        }));

        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_tabLayout"));
        ViewPager2 viewPager2 = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_viewPager"));

        // The adapter is hosted by this fragment and serves the three child pages from the shared
        // list.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(this, fragments);

        tabLayout.initView(titles);
        tabLayout.bindViewPager(viewPager2);
        viewPager2.setAdapter(fragmentAdapter);
    }

    private void initData() {
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
    }


    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view that initData attached to the presenter.
        presenter.detachView();
    }
}
