/*
 * Shows a paged list of payment records that can be filtered by month and by record type.
 * initFragment finds the views, wires the list and the pull-to-refresh layout, then creates the
 * presenter and asks for the first page. The two pickers write the shared month and type fields
 * and call refresh, and pull-down and load-more gestures reuse the same fields. The presenter
 * answers through platformPayList and enableNoMore. The isDismiss flag, together with disabling
 * the other filter view, keeps only one picker open at a time.
 */
package com.braronix.sdk.ui.pay;

import android.app.Dialog;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.entity.PayTypeItem;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PayDetailsFragment extends BaseFirstFragment implements IViewContract.IPlatformPayView {
    /**
     * Holds the same list instance as the adapter, so the list is refilled in place rather than
     * swapped for a new one.
     */
    public List<PayDetailsItem> list = new ArrayList<>();
    private PlatformMoneyPresenter presenter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private PayDetailsAdapter adapter;
    private TextView monthView, typeView;
    private FrameLayout frameLayout;
    /**
     * The month stays empty until one is picked and is passed to the presenter as it is; the type
     * starts at "0", which is the code of the first option built in typeView.
     */
    private String month = "", type = "0";
    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;
    /**
     * Remembers the last chosen wheel row, so that the next type picker opens on it.
     */
    private int selectedTypeIndex = 0;
    /**
     * True while no picker is showing; opening a picker sets it to false and that picker's dismiss
     * listener sets it back.
     */
    private Boolean isDismiss = true;

    /**
     * Builds and shows a year-and-month picker whose range runs from the first day of 1900 up to
     * today.
     */
    private void dateView() {
        Date nowDate = new Date(System.currentTimeMillis());
        // Each formatted pattern ends in a space; Double.parseDouble ignores surrounding
        // whitespace, so the text still parses as a number.
        int currentYear = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(nowDate));
        int currentMonth = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(nowDate));
        int currentDay = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(nowDate));
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from zero while the "MM" pattern counts from one, so the month is
        // reduced by one (month 3 becomes index 2).
        endDate.set(currentYear, currentMonth - 1, currentDay);

        // A second tap while a picker is already showing returns here without building another
        // one.
        if (!isDismiss) {
            return;
        }
        isDismiss = false;

        // Only the year and month wheels are enabled in the type array, and the chosen date is
        // formatted back to "yyyy-MM" text, which becomes both the label and the month filter.
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String s = DateFormat.format("yyyy-MM", date).toString();
                monthView.setText(s);
                month = s;
                // A new month asks for the list again from the first page.
                refresh();
            }
        }).setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .isDialog(true)
                .setLayoutRes(MResource.getIdByName(mContext, "layout", "braronix_pickerview_time"), new CustomListener() {
                    // The custom layout replaces the builder's own buttons, so each button must be
                    // wired here.
                    @Override
                    public void customLayout(View v) {
                        TextView submitView = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                        TextView cancelView = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                        TextView titleView = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                        titleView.setText("选择日期");
                        submitView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect; it has to come before dismiss, or
                                // the selection would be lost.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(false)
                .build();

        // Undoes what the month click did: it clears the open flag, enables the type view again
        // and turns the arrow back down.
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isDismiss = true;
                typeView.setEnabled(true);
                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "braronix_ic_triangle_down"), 0);
            }
        });

        // getDialog can return null, so the window styling is applied only when a dialog and its
        // window both exist.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.5f);
            }
        }
        pvTime.show();
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        // The view is inflated without a parent and stored in mContentView, which initView and the
        // picker layouts look up ids from.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_pay_details"), null);
        return mContentView;
    }

    /**
     * The order matters: initListener needs the views that initView finds, and initData calls
     * refresh, which needs both the presenter and the adapter to be in place.
     */
    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }

    @Override
    public void firstLoadData() {

    }

    private void initData() {
        presenter = new PlatformMoneyPresenter();
        // The presenter must be attached before the first request, so that its callbacks reach
        // this fragment.
        presenter.attachView(this);
        refresh();
    }

    private void initListener() {
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayoutManager.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .build();

        // The adapter receives the field list itself, which is why platformPayList refills that
        // list instead of assigning a new one.
        adapter = new PayDetailsAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(gridLayoutDivider);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // A pull-down passes true, the same call refresh makes; load-more below passes false with
        // the same month and type.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.platformPayDetails(true, month, type);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.platformPayDetails(false, month, type);
            }
        });
    }

    private void initView() {
        // The back handler casts mContext to FloatActivity, so this fragment only works when
        // hosted by that activity.
        ImageView back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_details_back"));
        back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        monthView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_month"));
        typeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_type"));
        frameLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_frameLayout"));

        monthView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type view is disabled while the month picker is open; the month picker's
                // dismiss listener enables it again.
                typeView.setEnabled(false);
                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_triangle_up"), 0);
                dateView();
            }
        }));
        typeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthView.setEnabled(false);
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_triangle_up"), 0);
                typeView();
            }
        }));
        // The starting label matches the starting type "0", which is the first option in typeView.
        typeView.setText("全部");
    }

    private void refresh() {
        presenter.platformPayDetails(true, month, type);
    }

    /**
     * Builds a single-wheel picker for the record type; choosing a row stores its code in type and
     * reloads the list.
     */
    private void typeView() {
        List<PayTypeItem> payTypeBeanList = new ArrayList<>();
        List<String> typeLis = new ArrayList<>();
        // The second value of each item is the code sent as type ("0" to "3"), and the first is
        // the text shown in the wheel and in the label.
        payTypeBeanList.add(new PayTypeItem("全部", "0"));
        payTypeBeanList.add(new PayTypeItem("充值", "1"));
        payTypeBeanList.add(new PayTypeItem("消费", "2"));
        payTypeBeanList.add(new PayTypeItem("回退", "3"));
        for (PayTypeItem item : payTypeBeanList) {
            typeLis.add(item.name);
        }
        // This guard comes after the option lists are built, so a blocked tap still creates those
        // lists but shows nothing.
        if (!isDismiss) {
            return;
        }
        isDismiss = false;

        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index in payTypeBeanList; for example row 2 gives type "2"
                // and its label.
                selectedTypeIndex = options1;
                type = payTypeBeanList.get(options1).type;
                typeView.setText(payTypeBeanList.get(options1).name);
                refresh();
            }
        }).setLayoutRes(MResource.getIdByName(mContext, "layout", "braronix_pickerview_options"), new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView submitView = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                TextView cancelView = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                TextView titleView = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                titleView.setText("选择充值类型");
                submitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As with the month picker, returnData must run before dismiss, so that
                        // onOptionsSelect receives the choice.
                        pvOptions.returnData();
                        pvOptions.dismiss();
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvOptions.dismiss();
                    }
                });
            }
        })
                .setTitleText("选择充值类型")
                .setSubmitText("确认")
                .setCancelText("取消")
                .setSubCalSize(14).setTitleSize(14)
                .setCancelColor(Color.parseColor("#ff999999"))
                .setSubmitColor(Color.parseColor("#ff3269fe"))
                .setTitleColor(Color.parseColor("#ff323233"))
                .setTitleBgColor(Color.WHITE).setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f).isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(selectedTypeIndex)
                .isDialog(true).setOutSideCancelable(false)
                .build();
        // Passing a single list gives a picker with one wheel; the second and third selection
        // values are unused.
        pvOptions.setPicker(typeLis);

        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Mirrors the month picker's dismiss listener, this time enabling the month view
                // again and resetting the type arrow.
                isDismiss = true;
                monthView.setEnabled(true);
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "braronix_ic_triangle_down"), 0);
            }
        });

        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "braronix_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.5f);
            }
        }
        pvOptions.show();
    }

    @Override
    public void showLoading() {
        // While a pull-down or load-more animation is running, the base class loading indicator is
        // skipped, so two indicators never appear at once.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void platformPayList(List<PayDetailsItem> list) {
        // Only the animation that started this request is stopped; when no refresh is running, the
        // load-more footer is finished.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The contents are replaced rather than added to, so whatever list the presenter passes is
        // everything that is displayed.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean is) {
        // When the presenter reports that no more pages exist, the load-more gesture is turned
        // off; a later false turns it back on.
        refreshLayout.setEnableLoadMore(!is);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached after the base teardown so that late presenter callbacks do not
        // reach a destroyed fragment.
        presenter.detachView();
    }
}
