/*
 * Hosts the gift screen: a back button and a TabLayout bound to a ViewPager2 that pages between
 * MyGiftChild1Fragment and MyGiftChild2Fragment. The tab labels and the fragments are added in the
 * same order. "Not expired" sits at the position of the type "1" list and "Expired" at the
 * position of the type "2" list. FragmentAdapter supplies the pages from the fragments field.
 */
package com.braronix.sdk.ui.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGiftFragment extends BaseFirstFragment {

    /**
     * The pages for the pager, filled in initView; their order sets which tab position shows which
     * list.
     */
    List<Fragment> fragments = new ArrayList<>();

    public MyGiftFragment() {

    }

    @Override
    public void initFragment() {
        initView();
    }

    private void initView() {
        List<String> list = new ArrayList<>();
        list.add("未过期");
        list.add("已过期");
        MyGiftChild1Fragment fragment1 = new MyGiftChild1Fragment();
        MyGiftChild2Fragment fragment2 = new MyGiftChild2Fragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        ImageView back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_my_gift_back"));
        // The back click casts mContext to FloatActivity, so this fragment must be hosted by that
        // activity or the cast throws.
        back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_tabLayout"));
        ViewPager2 viewPager2 = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_viewPager"));
        //适配器
        FragmentAdapter fragmentAdapter = new FragmentAdapter(this, fragments);
        // The tabs are created from the labels and bound to the pager before the pager receives
        // its adapter.
        tabLayout.initView(list);
        tabLayout.bindViewPager(viewPager2);
        viewPager2.setAdapter(fragmentAdapter);
    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),
                "layout", "braronix_layout_fragment_my_gift"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }
}
