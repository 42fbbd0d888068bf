/*
 * A drop-down list of saved accounts. load adds one row per entity to accountLayout and shows a
 * tick on the row whose index equals selectPos. Tapping a row's name reports that entity and its
 * list index to the Callback, then dismisses the popup. Rows are only ever added here, so calling
 * load again without clearing accountLayout appends a second set.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronix.sdk.bean.account.UserNumberEntity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.DisplayUtil;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class PopupWindowName extends PopupWindow {

    /**
     * Public so callers can reach the row container directly, for example to remove existing rows.
     */
    public final LinearLayout accountLayout;

    public PopupWindowName(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(MResource.getIdByName(context, "layout", "braronix_layout_dialog_user_list"), null);
        accountLayout = contentView.findViewById(MResource.getIdByName(
                context, "id", "braronix_account_linearLayout"));
        setContentView(contentView);

        //设置window的宽高
        int width = DisplayUtil.dip2px(context, 180);
        setWidth(width);
        // The popup is fixed at 180 by 110 dp, however many rows are added.
        setHeight(DisplayUtil.dip2px(context, 110));

        setOutsideTouchable(true);
        //页面可获取焦点
        setFocusable(true);
        //设置空背景，使点击外部可关闭
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Each row is inflated from the content view's context. Example: with three entities and
     * selectPos 1, only the second row shows the tick; with selectPos -1, none does.
     */
    public final void addUserItem(final UserNumberEntity entity, int selectPos, final int index, final Callback callback) {
        View view = LayoutInflater.from(getContentView().getContext()).inflate(MResource.getIdByName(getContentView().getContext(), "layout", "braronix_layout_item_name"), null);
        TextView textView = view.findViewById(MResource.getIdByName(getContentView().getContext(), "id", "braronix_account_name_tv"));
        ImageView imageView = view.findViewById(MResource.getIdByName(getContentView().getContext(), "id", "braronix_account_select_iv"));

        textView.setText(entity.username);
        textView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the popup is dismissed.
                callback.callback(entity, index);
                PopupWindowName.this.dismiss();
            }
        }));
        // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned whether or not
        // they are selected.
        imageView.setVisibility(selectPos == index ? View.VISIBLE : View.INVISIBLE);
        accountLayout.addView(view);
    }

    public void show(View v) {
    }

    public void load(List<UserNumberEntity> entities, int selectPos, Callback callback) {
        // A null or empty list adds no rows and never invokes the callback.
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                addUserItem(entities.get(i), selectPos, i, callback);
            }
        }
    }

    public interface Callback {
        void callback(UserNumberEntity entity, int select);
    }
}
