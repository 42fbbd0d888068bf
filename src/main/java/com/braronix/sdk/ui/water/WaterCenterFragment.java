/*
 * Shows a pull-to-refresh list of orders filtered by month and by payment type, using a
 * RecyclerView backed by WaterAdapter and data fetched through OrderPresenter. initFragment finds
 * the views, then sets up listeners and the adapter, then creates the presenter and asks for the
 * first page. The presenter answers through the IOrderView methods, which stop the active
 * indicator and replace the contents of the list the adapter shares. Tapping the month label or
 * the type label opens a dialog picker, and each choice updates the month or type field and
 * reloads from the first page. The isDismiss flag, together with disabling the other label, keeps
 * only one picker open at a time.
 */
package com.braronix.sdk.ui.water;

import android.app.Dialog;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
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
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.entity.PayTypeItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.water.OrderPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.DisplayUtil;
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

public class WaterCenterFragment extends BaseFirstFragment implements IViewContract.IOrderView {

  private FrameLayout frameLayout;
  private RecyclerView recyclerView;
  private TextView monthView;
  private TextView gamePayView;
  /**
   * The same list instance is handed to WaterAdapter, so orderList must clear and refill it rather
   * than assign a new list.
   */
  public List<OrderItem> list = new ArrayList<>();
  private WaterAdapter adapter;
  private SmartRefreshLayout refreshLayout;
  private OrderPresenter presenter;
  private TimePickerView pvTime;
  private OptionsPickerView pvOptions;
  /**
   * Holds the yyyy-MM text chosen in the time picker and is sent with every order request.
   */
  private String month = "";
  /**
   * The default "1" matches the first option in payTypeView, which is the one preselected through
   * selectedTypeIndex = 0.
   */
  private String type = "1";
  /**
   * Index of the chosen type in the picker options, passed to setSelectOptions so the picker
   * reopens on the last choice.
   */
  private int selectedTypeIndex = 0;
  /**
   * True when no picker dialog is showing. Each picker sets it false before showing, and only its
   * dismiss listener sets it back to true.
   */
  private Boolean isDismiss = true;

  @Override
  public View getContentView() {
    // Stored in mContentView because initView and the picker layouts resolve their ids through it.
    mContentView = LayoutInflater.from(getActivity())
        .inflate(MResource.getIdByName(getActivity(),"layout", "braronix_layout_fragment_water_center"), null);
    return mContentView;
  }

  @Override public void firstLoadData() {

  }

  /**
   * The order matters. initListener needs the views that initView finds, and initData's first
   * refresh needs both the presenter and the adapter to exist.
   */
  @Override
  public void initFragment() {
    initView();
    initListener();
    initData();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    presenter.detachView();
  }

  /**
   * Builds and shows a year-and-month picker limited to dates between 1900-01-01 and today. A
   * confirmed choice is stored in month and triggers a reload.
   */
  private void dateView() {
    Date currentDate = new Date(System.currentTimeMillis());
    // Each pattern has a trailing space. Double.parseDouble accepts it because it trims
    // surrounding whitespace, then the value is cast to int.
    int year = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(currentDate));
    int month = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(currentDate));
    int date = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(currentDate));
    Calendar selectedDate = Calendar.getInstance(); //系统当前时间
    Calendar startDate = Calendar.getInstance();
    startDate.set(1900, 0, 1);
    Calendar endDate = Calendar.getInstance();
    // Calendar months are zero-based, so the one-based MM value is reduced by one before it
    // becomes the latest selectable date.
    endDate.set(year, month - 1, date);
    // The guard comes after the dates are computed, so a second tap while the picker is open does
    // nothing except that work.
    if(!isDismiss){
      return;
    }
    isDismiss = false;
    pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {
        String month = DateFormat.format("yyyy-MM", date).toString();
        monthView.setText(month);
        WaterCenterFragment.this.month = month;
        refresh();
      }
      }).setContentTextSize(16)
        .setTextColorCenter(Color.parseColor("#ff333333"))
        .setLineSpacingMultiplier(2.4f)
        .isCenterLabel(false)
        .setType(new boolean[]{true, true, false, false, false, false})
        .setLabel("年", "月", "", "", "", "")
        .isDialog(true)
        .setLayoutRes(MResource.getIdByName(mContext,"layout", "braronix_pickerview_time"), new CustomListener() {

          @Override
          public void customLayout(View v) {
            final TextView tvCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "btnCancel"));
            final TextView tvSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "btnSubmit"));
            final TextView tvTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "tvTitle"));
            tvTitle.setText("选择日期");
            tvSubmit.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // returnData delivers the current wheel values to onTimeSelect, which refreshes
                // before the dialog closes.
                pvTime.returnData();
                pvTime.dismiss();
              }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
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
        .build()
    ;
    // Undoes what the month click did: re-enables the type label, puts back the down arrow and
    // clears the open-picker flag.
    pvTime.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(Object o) {
        isDismiss = true;
        gamePayView.setEnabled(true);
        monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext,"drawable", "braronix_ic_triangle_down"), 0);
      }
    });
    // The dialog window is styled after build because isDialog(true) is what makes getDialog
    // return a dialog. The null checks cover the case where it does not.
    Dialog mDialog = pvTime.getDialog();
    if (mDialog != null) {
      Window dialogWindow = mDialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext,"drawable", "braronix_drawable_white_round_small"));
        dialogWindow.setDimAmount(0.5f);
      }
    }
    pvTime.show();
  }

  private void initData() {
    presenter = new OrderPresenter();
    presenter.attachView(this);
    refresh();
  }

  private void initListener() {
    GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder().setOrientation(
        LinearLayoutManager.VERTICAL).drawTopEdgeDivider(true).drawBottomEdgeDivider(true).drawLREdgesDivider(true).setDividerColor(Color.TRANSPARENT).setSideDividerColor(Color.TRANSPARENT).setDividerThickness(DisplayUtil.dp2px(mContext, 12)).build();

    // Tapping a row opens the details fragment with the current type and that order's id. This
    // requires mContext to be a FloatActivity.
    adapter = new WaterAdapter(list, new WaterAdapter.Callback() {
      @Override public void callback(OrderItem item) {
        WaterDetailsFragment waterDetailsFragment = new WaterDetailsFragment(type,item.orderId + "");
        ((FloatActivity)mContext).goChildFragmentForWord(waterDetailsFragment);

      }

      // After a successful cancel, a toast is shown and the list reloads from the first page. A
      // failed call shows nothing.
      @Override public void cancelOrder(String orderId) {
        presenter.cancelOrder(type, orderId, new OnInterfaceCalled() {
          @Override public void onCall(boolean success) {
            if (success) {
              showToast("取消成功");
              refresh();
            }
          }
        });
      }
    });
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    recyclerView.addItemDecoration(gridLayoutDivider);
    refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
    refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down asks for the first page again, while load-more passes false to fetch the
        // next page with the same month and type.
        presenter.order(true, month,type);
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.order(false, month,type);
      }
    });
  }

  private void initView() {
    refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "braronix_refresh_layout"));
    recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "braronix_recyclerView"));
    monthView =  mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "braronix_month"));
    gamePayView =  mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "braronix_game_pay"));
    frameLayout =  mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "braronix_frameLayout"));
    monthView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View view) {
        // The type label is disabled while the month picker is open. dateView's dismiss listener
        // re-enables it.
        gamePayView.setEnabled(false);
        monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(view.getContext(),"drawable", "braronix_ic_triangle_up"), 0);
        dateView();
      }
    }));
    gamePayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener()
    {
      // Mirrors the month handler: the month label stays disabled until the type picker is
      // dismissed.
      @Override public void onClick(View view) {
        monthView.setEnabled(false);
        gamePayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(view.getContext(),"drawable", "braronix_ic_triangle_up"), 0);
        payTypeView();
      }
    }));
  }

  /**
   * Offers two fixed payment types whose codes are 1 and 2. Choosing one, for example the second
   * at options1 = 1, sets type to 2, relabels gamePayView, remembers index 1 and reloads.
   */
  private void payTypeView() {
    final List<PayTypeItem> payTypeBeanList = new ArrayList<>();
    List<String> typeOptions = new ArrayList<>();
    payTypeBeanList.add(new PayTypeItem("游戏充值","1"));
    payTypeBeanList.add(new PayTypeItem("平台币","2"));

    for (PayTypeItem item : payTypeBeanList) {
      typeOptions.add(item.name);
    }
    // The option lists are built before this guard, so a blocked second tap only rebuilds two
    // small lists.
    if(!isDismiss){
      return;
    }
    isDismiss = false;
    pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3, View v) {
        selectedTypeIndex = options1;
        type = payTypeBeanList.get(options1).type;
        gamePayView.setText(payTypeBeanList.get(options1).name);
        refresh();
      }
    }).setLayoutRes(MResource.getIdByName(mContext,"layout","braronix_pickerview_options"), new CustomListener() {
      @Override
      public void customLayout(View v) {
        final TextView tvCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "btnCancel"));
        final TextView tvSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "btnSubmit"));
        final TextView tvTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "tvTitle"));
        tvTitle.setText("选择充值类型");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            pvOptions.returnData();
            pvOptions.dismiss();
          }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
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
    .setSubCalSize(14)
    .setTitleSize(14)
    .setCancelColor(Color.parseColor("#ff999999"))
    .setSubmitColor(Color.parseColor("#ff3269fe"))
    .setTitleColor(Color.parseColor("#ff323233"))
    .setTitleBgColor(Color.WHITE)
        .setContentTextSize(16)
        .setTextColorCenter(Color.parseColor("#ff333333"))
        .setLineSpacingMultiplier(2.4f)
        .isCenterLabel(false)
        .setCyclic(false, false, false)
        .setSelectOptions(selectedTypeIndex)
        .isDialog(true)
        .setOutSideCancelable(false)
        .build()
    ;
    // The options are set after build. The picker shows a single column holding the two type
    // names.
    pvOptions.setPicker(typeOptions);
    pvOptions.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(Object o) {
        isDismiss = true;
        monthView.setEnabled(true);
        gamePayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext,"drawable", "braronix_ic_triangle_down"), 0);
      }
    });
    Dialog mDialog = pvOptions.getDialog();
    if (mDialog != null) {
      Window dialogWindow = mDialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext,"drawable", "braronix_drawable_white_round_small"));
        dialogWindow.setDimAmount(0.5f);
      }
    }
    pvOptions.show();
  }

  /**
   * Always requests the first page with the current month and type. Every filter change and cancel
   * goes through here.
   */
  private void refresh() {
    presenter.order(true, month,type);
  }

  @Override public void enableNoMore(boolean noMore) {
    // Once the presenter reports no more pages, load-more is switched off until a later report
    // turns it back on.
    refreshLayout.setEnableLoadMore(!noMore);
  }

  /**
   * Whichever indicator is active is stopped: refresh if it is refreshing, otherwise load-more.
   * The shared list is then replaced with exactly the given items, for refresh and load-more
   * alike.
   */
  @Override public void orderList(List<OrderItem> list) {
    if (refreshLayout.isRefreshing()) {
      refreshLayout.finishRefresh();
    } else {
      refreshLayout.finishLoadMore();
    }
    this.list.clear();
    this.list.addAll(list);
    adapter.notifyDataSetChanged();
  }


  @Override public void closePageFragment() {

  }

  @Override public void showLoading() {
    // While the pull-down or load-more indicator is already running, the base loading view is not
    // shown on top of it.
    if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
      return;
    }
    super.showLoading();
  }
}
