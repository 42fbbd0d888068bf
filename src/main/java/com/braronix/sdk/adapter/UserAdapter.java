/*
 * Shows saved login users as rows holding a name and a delete icon. prepare loads the list from
 * UserManager into the adapter. getView reuses row views through a ViewHolder kept in the view
 * tag, and each delete icon removes the matching user from the list and from UserManager's
 * quick-user store before refreshing.
 */
package com.braronix.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.util.MResource;

public class UserAdapter extends SimpleDataAdapter<UserEntity> {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserAdapter.ViewHolder holder = null;
        // A null convertView means no recycled row exists, so the layout is inflated by name and a
        // holder is cached in its tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_userlogininfo_list_item"), parent, false);
            holder = new UserAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserAdapter.ViewHolder) convertView.getTag();
        }

        UserEntity user = this.getItems().get(position);

        if (user != null) {
            holder.bind(user, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches by username rather than by the captured position, so the row removed
                    // is the one named whatever its current position; the loop breaks right after
                    // removing, so the for-each iterator is not advanced over the changed list.
                    for (UserEntity entity : getItems()) {
                        if (entity.username.equals(user.username)) {
                            getItems().remove(entity);
                            UserManager.getInstance().deleteQuickUser(v.getContext(), entity.username);
                            break;
                        }
                    }
                    UserAdapter.this.notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /***
     * 准备数据
     * @param context
     */
    public void prepare(Context context) {
        this.setData(UserManager.getInstance().getLoginUserList(context));
    }

    public static class ViewHolder {
        public TextView nameView;
        public ImageView deleteView;

        public ViewHolder(View view) {
            nameView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_userlogininfolv_tv_name"));
            deleteView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_userlogininfolv_iv_delete"));
        }

        public void bind(UserEntity entity, View.OnClickListener listener) {
            nameView.setText(entity.username);
            deleteView.setOnClickListener(listener);
        }

    }

}
