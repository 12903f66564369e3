/*
 * Lists notification messages, each with an avatar, a title or nickname, the text, the time, and
 * action buttons chosen by the message model. ClothUser, BuyUser and Buy show two buttons and the
 * divider. One button opens the sender's profile, and the other opens either a product preview or
 * a purchase-demand detail for the message's object id. Any other model shows only the profile
 * button. The profile button goes through ViewUserListener, which checks the user id and maps the
 * user type to a display flag before opening the profile screen.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.common.views.R;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.IMUserInfoActivity;
import com.bramerix.seller.ui.ProductPreviewActivity;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.Message;
import com.bramerix.service.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    /**
     * Public and read directly by getCount and getItem, so callers that change it must refresh the
     * list themselves.
     */
    public ArrayList<Message> messages = new ArrayList<Message>();

    /**
     * Package-private, and the click listeners start activities through it.
     */
    Context context;
    private LayoutInflater inflater;

    public MessageAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_list_item, parent, false);
            // The ViewHolder tags itself onto the new row, which the reuse branch reads back.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            final Message message = (Message) getItem(position);
            if (message != null) {
                // A missing head url shows the bundled default avatar, and otherwise the url is
                // resized to 200 with the placeholder also used on error.
                if (!TextUtils.isEmpty(message.getHeadUrl())) {
                    Picasso.with(context)
                            .load(Utils.getResizedUrl(message.getHeadUrl(), 200))
                            .placeholder(Config.placeholderImage)
                            .error(Config.placeholderImage)
                            .tag(context)
                            .into(holder.avatar, null);
                } else {
                    holder.avatar.setImageResource(R.drawable.default_avatar);
                }

                // The title is set first and then replaced by the nickname when one exists, and
                // every model branch below does this.
                holder.name.setText(message.getTitle());
                holder.content.setText(message.getMsg());
                holder.time.setText(new TimeUtils().formatDate(message.getCreateTime()));

                // Model names are matched without regard to case, so a model of "clothuser" also
                // takes this branch.
                if ("ClothUser".equalsIgnoreCase(message.getModel())) {
                    // Each branch sets the visibility of both buttons and of the divider, so a
                    // recycled row never keeps the buttons of the previous message.
                    holder.userButton.setVisibility(View.VISIBLE);
                    holder.fabricButton.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);

                    holder.userButton.setText("查看用户");

                    if (!TextUtils.isEmpty(message.getNickName())) {
                        holder.name.setText(message.getNickName());
                    }

                    // The id and type are captured on each bind, so a recycled row's button acts
                    // on the message now shown.
                    holder.userButton.setOnClickListener(new ViewUserListener(message.getUserId(), message.getUserType()));
                    holder.fabricButton.setText("查看布料");
                    // The listener captures the final message and passes its object id as the
                    // product to preview.
                    holder.fabricButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MessageAdapter.this.context, ProductPreviewActivity.class);
                            intent.putExtra("extra_obj_id", message.getObjectId());
                            MessageAdapter.this.context.startActivity(intent);
                        }
                    });
                } else if ("BuyUser".equalsIgnoreCase(message.getModel())) {
                    holder.userButton.setVisibility(View.VISIBLE);
                    holder.fabricButton.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(message.getNickName())) {
                        holder.name.setText(message.getNickName());
                    }

                    holder.userButton.setText("查看用户");
                    holder.userButton.setOnClickListener(new ViewUserListener(message.getUserId(), message.getUserType()));

                    holder.fabricButton.setText("查看采购");
                    holder.fabricButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MessageAdapter.this.context, DemandDetailActivity.class);
                            intent.putExtra("needs_id", message.getObjectId());
                            MessageAdapter.this.context.startActivity(intent);
                        }
                    });
                } else if ("Buy".equalsIgnoreCase(message.getModel())) {
                    holder.userButton.setVisibility(View.VISIBLE);
                    holder.fabricButton.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(message.getNickName())) {
                        holder.name.setText(message.getNickName());
                    }

                    holder.userButton.setText("查看用户");
                    holder.userButton.setOnClickListener(new ViewUserListener(message.getUserId(), message.getUserType()));

                    holder.fabricButton.setText("查看采购");
                    holder.fabricButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MessageAdapter.this.context, DemandDetailActivity.class);
                            intent.putExtra("needs_id", message.getObjectId());
                            MessageAdapter.this.context.startActivity(intent);
                        }
                    });
                } else {
                    // Other models, including a null model, get only the profile button, and the
                    // divider is hidden along with the second button.
                    holder.userButton.setVisibility(View.VISIBLE);
                    holder.fabricButton.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(message.getNickName())) {
                        holder.name.setText(message.getNickName());
                    }

                    holder.userButton.setText("查看用户");
                    holder.userButton.setOnClickListener(new ViewUserListener(message.getUserId(), message.getUserType()));
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views, and the constructor stores the holder as the row's tag.
     */
    class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;

        TextView userButton;
        TextView fabricButton;
        View divider;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.user_avatar);
            name = (TextView) view.findViewById(R.id.user_name);
            content = (TextView) view.findViewById(R.id.message);
            time = (TextView) view.findViewById(R.id.time);

            userButton = (TextView) view.findViewById(R.id.user_button);
            fabricButton = (TextView) view.findViewById(R.id.fabric_button);
            divider = view.findViewById(R.id.divider);

            view.setTag(this);
        }
    }

    /**
     * Opens the profile screen for one user and is built on each bind from the message's user id
     * and type.
     */
    private class ViewUserListener implements View.OnClickListener {
        private String userId;
        private int userType;

        public ViewUserListener(String userId, int userType) {
            this.userId = userId;
            this.userType = userType;
        }

        @Override
        public void onClick(View v) {
            // A null or empty id shows a fixed toast instead of opening the screen.
            if (!TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(MessageAdapter.this.context, IMUserInfoActivity.class);
                intent.putExtra("user_id", userId);
                // Type 0 maps to show type 0 and every other value maps to 1, so for example type
                // 2 opens with show type 1.
                if (userType == 0) {
                    intent.putExtra("extra_show_type", 0);
                } else {
                    intent.putExtra("extra_show_type", 1);
                }
                MessageAdapter.this.context.startActivity(intent);
            } else {
                ToastUtils.showMessage("该用户不存在");
            }
        }
    }

}
