/*
 * Keeps a local table of chat conversations matched by conversation_id, and posts a
 * ConversationCacheChangeEvent on the default EventBus after each successful insert or update.
 * saveConversation looks the id up with findConversation, then either updates the stored row and
 * raises its unread count by one, or inserts the new conversation with an unread count of 1
 * through insertConversation. getConversations lists rows with the most unread first, then the
 * most recently updated. Each instance owns a DatabaseHelper that close releases; SQL errors are
 * printed and yield null or false.
 */
package com.bramerix.service.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.service.dao.tables.Conversation;
import com.bramerix.service.jobs.events.ConversationCacheChangeEvent;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

public class ConversationCacher {

    /**
     * Opened per instance by the constructor and set to null by close.
     */
    public DatabaseHelper databaseHelper;
    
    public ConversationCacher(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    public final void close() {
        try {
            if (databaseHelper != null) {
                databaseHelper.close();

                databaseHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到会话列表
     * 
     * @return
     */
    public final List<Conversation> getConversations() {
        // Remains null if the query fails, so callers must handle null as well as an empty list.
        List<Conversation> list = null;
        try {
            final QueryBuilder<Conversation, Integer> builder = databaseHelper
                    .getConversationDao()
                    .queryBuilder();
            // Both orders are descending: higher unread_times come first, and last_update only
            // orders rows with equal unread counts.
            builder.orderBy("unread_times", false);
            builder.orderBy("last_update", false);
            list = databaseHelper.getConversationDao().query(
                    builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存或更新对话
     * 
     * @param conversation
     */
    public final void saveConversation(Conversation conversation) {
        final String id = conversation.conversationId;
        final Conversation dbConversation = findConversation(id);
        // For an existing row, each listed column is overwritten from the incoming object and
        // unread_times becomes the stored count plus one, e.g. 3 becomes 4; the incoming unread
        // value is not used.
        if (dbConversation != null) {
            try {
                final UpdateBuilder<Conversation, Integer> builder = databaseHelper
                        .getConversationDao().updateBuilder();
                builder.updateColumnValue("unread_times",
                        dbConversation.unread + 1);
                builder.updateColumnValue("last_message",
                        conversation.lastMessage);
                builder.updateColumnValue("receiver_name",
                        conversation.reveiverName);
                builder.updateColumnValue("receiver_avatar",
                        conversation.reveiverAvatar);
                builder.updateColumnValue("receiver_type",
                        conversation.receiverType);
                builder.updateColumnValue("receiver_level",
                        conversation.receiverLevel);
                builder.updateColumnValue("last_update",
                        conversation.lastUpdate);
                // The where clause limits the update to rows with this conversation_id; without it
                // every row in the table would be overwritten.
                final Where<Conversation, Integer> where = builder
                        .where();
                where.eq("conversation_id", id);
                builder.setWhere(where);
                databaseHelper.getConversationDao().update(builder.prepare());
                // Posted only after the update succeeds; an SQLException skips the event.
                EventBus.getDefault().post(new ConversationCacheChangeEvent());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // A new conversation starts at one unread message, whatever unread value it arrived
            // with.
            conversation.unread = 1;
            insertConversation(conversation);
        }
    }

    /**
     * 找出聊天记录缓存
     * 
     * @param id 对话id
     * @return 缓存数据
     */
    public final Conversation findConversation(String id) {
        try {
            final QueryBuilder<Conversation, Integer> builder = databaseHelper
                    .getConversationDao().queryBuilder();
            final Where<Conversation, Integer> where = builder.where();
            where.eq("conversation_id", id);
            builder.setWhere(where);
            // When several rows share the id, the first one returned is used.
            List<Conversation> caches = databaseHelper.getConversationDao().query(builder.prepare());
            if (caches != null && caches.size() > 0) {
                return caches.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 插入一条对话
     * 
     * @param currentCache 缓存模型
     */
    public final void insertConversation(Conversation currentCache) {
        try {
            // Inserts without checking for an existing id, so a direct call can add a second row
            // for the same conversation; saveConversation checks first.
            databaseHelper.getConversationDao().create(currentCache);
            EventBus.getDefault().post(new ConversationCacheChangeEvent());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断该对话记录是否存在
     * 
     * @param id
     * @return true：存在，false：没存在
     */
    public final boolean hasConversation(String id) {
        // Runs the same query as findConversation but only reports whether a row exists; an SQL
        // error reads as false.
        try {
            final QueryBuilder<Conversation, Integer> builder = databaseHelper
                    .getConversationDao().queryBuilder();
            final Where<Conversation, Integer> where = builder.where();
            where.eq("conversation_id", id);
            builder.setWhere(where);
            List<Conversation> caches = databaseHelper.getConversationDao().query(builder.prepare());

            if (caches != null && caches.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }
}
