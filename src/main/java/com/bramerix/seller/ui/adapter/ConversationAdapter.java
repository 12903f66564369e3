/*
 * Backs a conversation list with the public conversations list, which the constructor seeds by
 * calling loadStoreConversation. That method clears the list and, when the store-message
 * preference is on, puts one fixed entry at the top whose unread count is the stored notify count.
 * getView reuses rows through ViewHolder tags and picks between two row styles. Entries with a
 * conversationId show a peer avatar or a tagged bundled avatar, while entries without one show the
 * notification avatar. Calling loadStoreConversation again drops every entry that callers added.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.common.views.R;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.dao.tables.Conversation;
import com.bramerix.service.preferences.Preferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {

    /**
     * Created once from the context and used for every row inflation in getView.
     */
    private LayoutInflater inflater;
    /**
     * Public and mutated in place, and getCount and getItem read it directly, so callers that
     * change it must call notifyDataSetChanged themselves.
     */
    public List<Conversation> conversations = new ArrayList<Conversation>();

    /**
     * Read by loadStoreConversation for the visibility flag and the notify count.
     */
    public Preferences preferences;

    /**
     * Passed to Picasso both as the loader context and as the request tag, which groups every
     * avatar request of this adapter under that context.
     */
    private Context context;
    public ConversationAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.preferences = new Preferences(context);
        this.context = context;
        loadStoreConversation();
    }

    // Resets the list to the pinned store-message entry, if it is enabled
    public final void loadStoreConversation() {
        // Clearing first means each reload leaves at most the store entry, and it removes all
        // conversations added earlier.
        conversations.clear();
        boolean showStore = this.preferences.isStoreMessageVisible();
        if(showStore) {
            Conversation conversation = new Conversation();
            conversation.reveiverAvatar = "";
            conversation.reveiverName = "店铺消息";
            conversation.receiverId = "store_message";
            conversation.lastMessage = "暂无店铺消息";
            // lastUpdate is stamped with the current time on every reload, so the row shows the
            // reload time rather than the time of a message.
            conversation.lastUpdate = System.currentTimeMillis();
            conversation.unread = this.preferences.getNotifyCounts();
            // Inserting at index 0 of a just-cleared list puts the store entry first, and entries
            // appended later with add land below it.
            conversations.add(0,conversation);
        }
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conversation_list_item,
                    parent, false);
            // The ViewHolder constructor stores itself as the view's tag, which is what the getTag
            // branch reads back on reuse.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            Conversation conversation = (Conversation) getItem(position);
            if (conversation != null) {
                // A null or empty conversationId selects the notification-style row, and the store
                // entry built in loadStoreConversation assigns no conversationId.
                if (!TextUtils.isEmpty(conversation.conversationId)) {
                    // A receiverType above 1 shows the user tag and a bundled avatar, while 0 or 1
                    // hides the tag and loads the avatar url resized to 200.
                    if (conversation.receiverType > 1) {
                        holder.userTag.setVisibility(View.VISIBLE);
                        holder.avatar.setImageResource(R.drawable.defaullt_user_avatar);
                    } else {
                        holder.userTag.setVisibility(View.GONE);
                        Picasso.with(context)
                                .load(Utils.getResizedUrl(conversation.reveiverAvatar, 200))
                                .placeholder(Config.placeholderImage)
                                .error(Config.fallbackImage)
                                .tag(context)
                                .into(holder.avatar, null);
                    }

                    holder.name.setText(conversation.reveiverName);
                    holder.time.setText(new TimeUtils().formatChatTime(conversation.lastUpdate));
                    holder.message.setText(conversation.lastMessage);

                    // Any non-zero count, negative included, shows the badge with the raw number,
                    // and zero hides it so a recycled row drops an old badge.
                    if (conversation.unread == 0) {
                        holder.unread.setVisibility(View.GONE);
                    } else {
                        holder.unread.setVisibility(View.VISIBLE);
                        holder.unread.setText(String.valueOf(conversation.unread));
                    }
                } else {
                    holder.avatar.setImageResource(R.drawable.im_notify_user_avatar);
                    holder.name.setText(conversation.reveiverName);

                    // A lastUpdate of 0 counts as unset, so the time falls back to lastTime.
                    if(conversation.lastUpdate != 0) {
                        holder.time.setText(new TimeUtils().formatChatTime(conversation.lastUpdate));
                    } else {
                        holder.time.setText(new TimeUtils().formatChatTime(conversation.lastTime));
                    }
                    holder.message.setText(conversation.lastMessage);

                    if (conversation.unread == 0) {
                        holder.unread.setVisibility(View.GONE);
                    } else {
                        holder.unread.setVisibility(View.VISIBLE);
                        holder.unread.setText(String.valueOf(conversation.unread));
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so that reused rows skip findViewById lookups.
     */
    private class ViewHolder {
        ImageView avatar;
        TextView time;
        TextView name;
        TextView message;
        TextView unread;
        TextView userTag;

        View divider;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            message = (TextView) view.findViewById(R.id.last_message);
            unread = (TextView) view.findViewById(R.id.unread);
            userTag = (TextView) view.findViewById(R.id.user_tag);

            divider = view.findViewById(R.id.divider);

            view.setTag(this);
        }
    }

}
