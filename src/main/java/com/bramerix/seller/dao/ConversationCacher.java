package com.bramerix.seller.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.seller.dao.tables.Conversation;
import com.bramerix.seller.jobs.events.ConversationCacheChangeEvent;
import com.bramerix.seller.preferences.Preferences;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores Conversation rows keyed by conversation_id. When isNotify is true, a successful change
 * posts a ConversationCacheChangeEvent on the default EventBus.
 */
public class ConversationCacher {

	private Preferences preferences;
	private DatabaseHelper databaseHelper;

	public ConversationCacher(Context context) {
		databaseHelper = new DatabaseHelper(context);
		preferences = new Preferences(context);
	}

	/**
	 * Always notifies after inserting.
	 */
	private void insertConversation(Conversation conversation) {
		insertConversationAndNotify(conversation, true);
	}

	/**
	 * Returns false both when no row matches and when the query fails.
	 */
	private boolean existsConversation(String conversationId) {
		try {
			QueryBuilder<Conversation, Integer> queryBuilder = databaseHelper
					.getConversationDao().queryBuilder();
			Where<Conversation, Integer> where = queryBuilder.where();
			where.eq("conversation_id", conversationId);
			queryBuilder.setWhere(where);
			PreparedQuery<Conversation> query = queryBuilder.prepare();

			List<Conversation> caches = databaseHelper.getConversationDao()
					.query(query);
			if (caches != null && caches.size() > 0)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void insertConversationAndNotify(Conversation conversation,
			boolean isNotify) {
		try {
			// The event is posted only after create returns. A SQLException skips it.
			databaseHelper.getConversationDao().create(conversation);
			if (isNotify) {
				ConversationCacheChangeEvent event = new ConversationCacheChangeEvent();
				EventBus.getDefault().post(event);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void closeHelper() {
		try {
			if (databaseHelper != null) {
				databaseHelper.close();
				databaseHelper = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveConversation(Conversation conversation) {
		saveConversation(conversation, true);
	}

	/**
	 * Records a new message. An existing row gets its unread count raised by one and its display
	 * fields overwritten. A new row starts with an unread count of 1.
	 */
	public void saveConversation(Conversation conversation, boolean isNotify) {
		String id = conversation.conversationId;
		/* update if exists */

		Conversation cacheConversation = findByConversationId(id);
		if (cacheConversation != null) {

			try {
				UpdateBuilder<Conversation, Integer> updateBuilder = databaseHelper
						.getConversationDao().updateBuilder();
				// The value comes from the row read above, so a cached 3 is written as 4. The
				// argument's own unread field is ignored here.
				updateBuilder.updateColumnValue("unread_times",
						cacheConversation.unread + 1);
				updateBuilder.updateColumnValue("last_message",
						conversation.lastMessage);
				updateBuilder.updateColumnValue("receiver_name",
						conversation.reveiverName);
				updateBuilder.updateColumnValue("receiver_avatar",
						conversation.reveiverAvatar);
				updateBuilder.updateColumnValue("receiver_type",
						conversation.receiverType);
				updateBuilder.updateColumnValue("receiver_level",
						conversation.receiverLevel);
				updateBuilder.updateColumnValue("last_update",
						conversation.lastUpdate);
				Where<Conversation, Integer> where = updateBuilder.where();
				where.eq("conversation_id", id);
				updateBuilder.setWhere(where);
				databaseHelper.getConversationDao().update(
						updateBuilder.prepare());

				if (isNotify) {
					ConversationCacheChangeEvent event = new ConversationCacheChangeEvent();
					EventBus.getDefault().post(event);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

		} else {
			// This sets the caller's object, not just the stored row.
			conversation.unread = 1;
			insertConversation(conversation);
		}
	}

	public void markAsRead(String conversationId) {
		markAsRead(conversationId, true);
	}

	/**
	 * Zeroes the unread count only when a row exists. When there is no row, nothing is updated and
	 * no event is posted.
	 */
	public void markAsRead(String conversationId, boolean isNotify) {
		/* update if exists */
		try {
			if (existsConversation(conversationId)) {
				UpdateBuilder<Conversation, Integer> updateBuilder = databaseHelper
						.getConversationDao().updateBuilder();
				updateBuilder.updateColumnValue("unread_times", 0);
				Where<Conversation, Integer> where = updateBuilder.where();
				where.eq("conversation_id", conversationId);
				updateBuilder.setWhere(where);
				databaseHelper.getConversationDao()
						.update(updateBuilder.prepare());

				if (isNotify) {
					ConversationCacheChangeEvent event = new ConversationCacheChangeEvent();
					EventBus.getDefault().post(event);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first matching row, or null when none matches or the query fails.
	 */
	public Conversation findByConversationId(String id) {
		try {
			QueryBuilder<Conversation, Integer> queryBuilder = databaseHelper
					.getConversationDao().queryBuilder();
			Where<Conversation, Integer> where = queryBuilder.where();
			where.eq("conversation_id", id);
			queryBuilder.setWhere(where);
			PreparedQuery<Conversation> query = queryBuilder.prepare();

			List<Conversation> caches = databaseHelper.getConversationDao()
					.query(query);
			if (caches != null && caches.size() > 0)
				return caches.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Highest unread count first, then the newest last_update. Returns null rather than an empty
	 * list when the query fails.
	 */
	public List<Conversation> listConversations() {
		List<Conversation> caches = null;
		try {
			QueryBuilder<Conversation, Integer> queryBuilder = databaseHelper
					.getConversationDao().queryBuilder();
			queryBuilder.orderBy("unread_times", false);
			queryBuilder.orderBy("last_update", false);
			PreparedQuery<Conversation> query = queryBuilder.prepare();

			caches = databaseHelper.getConversationDao().query(query);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return caches;
	}

	public void updateConversation(Conversation conversation) {
		updateConversation(conversation, true);
	}

	/**
	 * Unlike saveConversation, this leaves unread_times unchanged and also writes receiver_id. A
	 * missing row is inserted with whatever unread value the argument carries.
	 */
	public void updateConversation(Conversation conversation, boolean isNotify) {
		Conversation cache = findByConversationId(conversation.conversationId);
		try {
			if (cache != null) {
				UpdateBuilder<Conversation, Integer> updateBuilder = databaseHelper
						.getConversationDao().updateBuilder();
				updateBuilder.updateColumnValue("receiver_id",
						conversation.receiverId);
				updateBuilder.updateColumnValue("receiver_name",
						conversation.reveiverName);
				updateBuilder.updateColumnValue("receiver_avatar",
						conversation.reveiverAvatar);
				updateBuilder.updateColumnValue("receiver_type",
						conversation.receiverType);
				updateBuilder.updateColumnValue("receiver_level",
						conversation.receiverLevel);
				updateBuilder.updateColumnValue("last_message",
						conversation.lastMessage);
				updateBuilder.updateColumnValue("last_update",
						conversation.lastUpdate);
				Where<Conversation, Integer> where = updateBuilder.where();
				where.eq("conversation_id", cache.conversationId);
				updateBuilder.setWhere(where);
				databaseHelper.getConversationDao()
						.update(updateBuilder.prepare());
				if (isNotify) {
					ConversationCacheChangeEvent event = new ConversationCacheChangeEvent();
					EventBus.getDefault().post(event);
				}
			} else {
				// insertConversationAndNotify catches its own SQLException, so failures there
				// never reach the catch below.
				insertConversationAndNotify(conversation, isNotify);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearConversations() {
		try {
			DeleteBuilder<Conversation, Integer> deleteBuilder = databaseHelper
					.getConversationDao().deleteBuilder();
			Where<Conversation, Integer> where = deleteBuilder.where();
			where.gt("_id", 0);
			deleteBuilder.setWhere(where);
			databaseHelper.getConversationDao().delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null conversation or an empty id returns without deleting or notifying.
	 */
	public void deleteConversation(Conversation conversation, boolean isNotify) {
		if (conversation == null)
			return;

		String id = conversation.conversationId;
		if (TextUtils.isEmpty(id))
			return;

		try {
			DeleteBuilder<Conversation, Integer> deleteBuilder = databaseHelper
					.getConversationDao().deleteBuilder();
			Where<Conversation, Integer> where = deleteBuilder.where();
			where.eq("conversation_id", id);
			deleteBuilder.setWhere(where);
			databaseHelper.getConversationDao().delete(deleteBuilder.prepare());
			if (isNotify) {
				ConversationCacheChangeEvent event = new ConversationCacheChangeEvent();
				EventBus.getDefault().post(event);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
