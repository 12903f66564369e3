/*
 * Shows the user's chat conversations from a local cache in a swipeable list and lets the user
 * open or delete them. LoadConversationTask reads the cache off the main thread, then fills the
 * adapter. It may then fetch the newest store message from the REST API and show it in a row with
 * an empty conversationId at the top of the list. Deleting a chat hides it on the server first,
 * then drops it from the list and the cache; deleting the store row only removes it and clears a
 * preference flag. ConversationMessageHandler writes incoming messages to the cache, and
 * cache-change and message events reload the list.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.seller.App;
import com.bramerix.seller.R;
import com.bramerix.seller.Statistics;
import com.bramerix.seller.im.AVIMLinkMessage;
import com.bramerix.seller.im.MessageHandlerManager;
import com.bramerix.seller.jobs.events.HandlerRegisterEvent;
import com.bramerix.seller.jobs.events.IMNotifyNumChangeEvent;
import com.bramerix.seller.jobs.events.MessageReceivedEvent;
import com.bramerix.seller.ui.MessageCenterActivity;
import com.bramerix.seller.ui.adapter.ConversationAdapter;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.ui.delegate.PicassoScrollListener;
import com.bramerix.seller.utils.IntentHelper;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.dao.ConversationCacher;
import com.bramerix.service.dao.tables.Conversation;
import com.bramerix.service.jobs.events.ConversationCacheChangeEvent;
import com.bramerix.service.jobs.events.ViewMessageEvent;
import com.bramerix.service.pojo.Message;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.RestfulUtils;
import com.bramerix.service.utils.ToastUtils;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageFragment extends BaseFragment {

	/**
	 * Holds the conversations list that the handlers here edit in place; each edit is followed by
	 * notifyDataSetChanged so the list view redraws.
	 */
	ConversationAdapter adapter;

	/**
	 * Created in onActivityCreated but only registered or unregistered when a HandlerRegisterEvent
	 * names this class.
	 */
	private ConversationMessageHandler messageHandler;

	/**
	 * Hidden once a load returns any rows; nothing here shows it again.
	 */
	private View emptyView;

	@Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_im_message, container, false);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		SwipeMenuListView lvConversation = (SwipeMenuListView) findViewInContent(R.id.conversation_listview);
		adapter = new ConversationAdapter(getActivity());

		emptyView = findViewInContent(R.id.empty_view);


		// Adds exactly one item, so menu index 0 is always delete, which the switch in the menu
		// click listener relies on.
		lvConversation.setMenuCreator(new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				deleteItem
						.setBackground(new ColorDrawable(Color
								.parseColor("#FE502D")));
				// 80 dp is converted to pixels so the button keeps the same physical width on
				// every screen density.
				deleteItem.setWidth(MeasureUtils.dpToPx(getActivity(), 80));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		});

		lvConversation.setAdapter(adapter);
		lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Conversation conversation = (Conversation) parent.getAdapter().getItem(position);
				if (conversation != null) {
					// A row with an empty conversationId is the store-message row, so it records a
					// statistics event and opens MessageCenterActivity instead of a chat.
					if (!TextUtils.isEmpty(conversation.conversationId)) {
						IntentHelper.startChatWithConversation(getActivity(), conversation);
					} else {
						Statistics.recordEvent(getActivity(), "80001");
						Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		lvConversation.setOnScrollListener(new PicassoScrollListener(getActivity(), null));

		lvConversation.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// Only index 0 exists, so other indexes fall through and do nothing.
				switch (index) {
					case 0:

						// The swipe position indexes the adapter directly; a null row makes the
						// click a no-op.
						final Conversation conversation = (Conversation) adapter.getItem(position);
						if (conversation != null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("系统提示").setMessage(
									String.format("您确定删除与%s的对话吗？",
											conversation.reveiverName))
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

											if (!TextUtils.isEmpty(conversation.conversationId)) {
												// The chat is hidden on the server by setting its
												// "isVisible" attribute to 0. Local removal happens
												// only if that update succeeds; on failure the row
												// stays and a toast is shown.
												AVIMConversation imConversation = App.getInstance().getAVIMClient()
														.getConversation(conversation.conversationId);
												imConversation.setAttribute("isVisible", 0);
												imConversation.updateInfoInBackground(
																new AVIMConversationCallback() {
																	@Override
																	public void done(
																			AVIMException e) {
																		if (e == null) {
																			// The row is looked up again by conversation id when the
																			// callback arrives, because the list may have been
																			// reloaded while the update ran.
																			for (int i = adapter.conversations.size() - 1; i >= 0; i--) {
																				Conversation item = adapter.conversations.get(i);
																				if (item != null && TextUtils.equals(item.conversationId, conversation.conversationId)) {
																					adapter.conversations.remove(i);
																				}
																			}
																			adapter.notifyDataSetChanged();
																			// A cacher is opened for this one delete and closed
																			// in finally; database errors are only logged, so
																			// the list may already be updated while the cache
																			// row remains.
																			ConversationCacher cacher = null;
																			try {
																				cacher = new ConversationCacher(getActivity());
																				if (conversation != null) {
																					String conversationId = conversation.conversationId;
																					if (!TextUtils.isEmpty(conversationId)) {
																						try {
																							// Deletes every cached row whose conversation_id
																							// column equals this id, so duplicate rows for one
																							// chat are all removed.
																							DeleteBuilder<Conversation, Integer> deleteBuilder = cacher.databaseHelper
																									.getConversationDao().deleteBuilder();
																							Where<Conversation, Integer> where = deleteBuilder.where();
																							where.eq("conversation_id", conversationId);
																							deleteBuilder.setWhere(where);
																							cacher.databaseHelper.getConversationDao().delete(deleteBuilder.prepare());
																						} catch (SQLException sqlException) {
																							sqlException.printStackTrace();
																						}
																					}
																				}
																			} catch (Exception ex) {
																				ex.printStackTrace();
																			} finally {
																				if (cacher != null) {
																					cacher.close();
																				}
																			}
																		} else {
																			ToastUtils
																					.showMessage("删除会话失败…");
																		}
																	}
																});
											} else {
												// The store row has no conversationId, so it is found by that
												// rather than by equals, which compares conversationIds.
												for (int i = adapter.conversations.size() - 1; i >= 0; i--) {
													// Removes every row with an empty id, not only the
													// tapped one.
													if (TextUtils.isEmpty(adapter.conversations.get(i).conversationId)) {
														adapter.conversations.remove(i);
													}
												}
												adapter.notifyDataSetChanged();
												// With this flag off, ViewMessageEvent and
												// GetLastMessageTask skip the store row.
												preferences.setStoreMessageShown(false);
											}
										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.create()
									.show();

						}
						break;
				}
				// Returning false lets SwipeMenuListView close the menu after the click.
				return false;
			}
		});

		messageHandler = new ConversationMessageHandler();

		// First load; later loads come from cache-change and message-received events.
		loadConversations();
	}

	public void onEventMainThread(ViewMessageEvent event) {
		// Status 1 clears the unread badge of the store-message row. This only applies when that row
		// is shown and sits first in the list.
		if (event.status == 1) {
			if (preferences.isStoreMessageShown()) {
				// Checks for an empty list so get(0) cannot throw.
				Conversation conversation = adapter.conversations.isEmpty() ? null : adapter.conversations.get(0);
				if (conversation != null && TextUtils.isEmpty(conversation.conversationId)) {
					conversation.unread = 0;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	//会话缓存数据改变后做更新adapter
	public void onEventMainThread(ConversationCacheChangeEvent event) {
		// The new Handler is bound to the main looper because this runs on the main thread. Each
		// event schedules its own reload 500 ms later, so several events close together cause
		// several loads.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadConversations();
			}
		},500);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(HandlerRegisterEvent event) {
		// Compares the full class name, so only events aimed at this fragment class toggle the
		// handler.
		if (this.getClass().getName().equals(event.handlerName)) {
			if (event.enabled) {
				MessageHandlerManager.getInstance(getActivity()).resigterHandler(messageHandler);
			} else {
				MessageHandlerManager.getInstance(getActivity()).unRegisterHandler(messageHandler);
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(IMNotifyNumChangeEvent event) {
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 is handled. The result's "conversation_id" picks the first row with
		// that id and clears its unread count. If the extra is missing, TextUtils.equals treats
		// null as equal to a null id.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String conversationId = data.getStringExtra("conversation_id");
				int position = -1;
				if (adapter.conversations != null && adapter.conversations.size() > 0) {
					for (int i = 0; i < adapter.conversations.size(); i++) {
						if (TextUtils.equals(adapter.conversations.get(i).conversationId, conversationId)) {
							position = i;
							break;
						}
					}
				}
				if (position != -1) {
					adapter.conversations.get(position).unread = 0;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Writes a summary of one incoming message into the conversation cache on a background thread;
	 * the list itself is not touched here.
	 */
	private class UpdateCacheTask extends AsyncTask<Void, Void, Void> {
		private String conversationId;
		private AVIMMessage message;

		UpdateCacheTask(String conversationId, AVIMMessage message) {
			this.conversationId = conversationId;
			this.message = message;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Without an id or a message there is nothing to key or describe, so the task ends
			// early.
			if (TextUtils.isEmpty(conversationId) || message == null) {
				return null;
			}
			Conversation conversation = new Conversation();
			conversation.conversationId = conversationId;
			// The preview is the body for text messages, a fixed placeholder for image, audio and
			// link messages, and the raw content for any other type.
			if (message instanceof AVIMTextMessage) {
				AVIMTextMessage textMessage = (AVIMTextMessage) message;
				conversation.lastMessage = textMessage.getText();
			} else if (message instanceof AVIMImageMessage) {
				conversation.lastMessage = "[图片]";
			} else if (message instanceof AVIMAudioMessage) {
				conversation.lastMessage = "[语音]";
			} else if (message instanceof AVIMLinkMessage) {
				conversation.lastMessage = "[链接]";
			} else {
				conversation.lastMessage = message.getContent();
			}
			// Sender details come from the "_lcattrs" object inside the message JSON. If any of
			// the five keys is missing, getString or getInt throws JSONException, and the whole
			// conversation is not saved. For example, content without userLevel caches nothing.
			String content = message.getContent();
			try {
				JSONObject json = new JSONObject(content);
				JSONObject lcattrs = json.getJSONObject("_lcattrs");
				String userId = lcattrs.getString("userId");
				String userName = lcattrs.getString("userName");
				String userAvatar = lcattrs.getString("userAvatar");
				int userType = lcattrs.getInt("userType");
				int userLevel = lcattrs.getInt("userLevel");
				conversation.receiverId = userId;
				conversation.reveiverName = userName;
				conversation.reveiverAvatar = userAvatar;
				conversation.receiverType = userType;
				conversation.receiverLevel = userLevel;
				// The message timestamp becomes the row's lastUpdate value.
				conversation.lastUpdate = message.getTimestamp();
				ConversationCacher cacher = null;
				try {
					cacher = new ConversationCacher(getActivity());
					cacher.saveConversation(conversation);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cacher != null) {
						cacher.close();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Loads all cached conversations in the background and appends them to the adapter on the main
	 * thread.
	 */
	class LoadConversationTask extends AsyncTask<Void, Void, List<Conversation>> {

		@Override
		protected List<Conversation> doInBackground(Void... params) {
			return queryConversations();
		}

		@Override
		protected void onPostExecute(List<Conversation> conversations) {
			super.onPostExecute(conversations);

			// Clears the loading state set in onPreExecute, whether or not any rows came back.
			hideStates();

			// A null or empty result leaves the adapter and empty view unchanged.
			if (!ListUtils.isEmpty(conversations)) {
				emptyView.setVisibility(View.GONE);
				if (conversations != null) {
					// The store conversation is loaded into the adapter before the cached rows are
					// added, so it comes before them in the list.
					adapter.loadStoreConversation();
					adapter.conversations.addAll(conversations);
					adapter.notifyDataSetChanged();
				}
			}
			// The flag is cleared before the fetch starts, so one set flag triggers one fetch even
			// if that fetch fails.
			if (preferences.needsStoreMessageRefresh()) {
				preferences.clearStoreMessageRefresh();
				new GetLastMessageTask().execute();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showLoading();
		}

		/**
		 * Returns null if the cache cannot be opened or read; the exception is only logged.
		 */
		private List<Conversation> queryConversations() {
			List<Conversation> items = null;
			ConversationCacher cacher = null;
			try {
				cacher = new ConversationCacher(getActivity().getApplicationContext());
				items = cacher.getConversations();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cacher != null) {
					cacher.close();
				}
			}
			return items;
		}
	}

	private void loadConversations() {
		LoadConversationTask task = new LoadConversationTask();
		task.execute();
	}

	/**
	 * Fetches the newest store message and either updates the store row at the top of the list or
	 * inserts one there.
	 */
	class GetLastMessageTask extends AsyncTask<String, Void, ResponseWrapper<Message>> {

		@Override
		protected ResponseWrapper<Message> doInBackground(String... params) {
			return fetchLastMessage();
		}

		@Override
		protected void onPostExecute(ResponseWrapper<Message> wrapper) {
			super.onPostExecute(wrapper);

			hideStates();

			// A null wrapper or any success value other than 1 changes nothing.
			if (wrapper != null && wrapper.success == 1) {
				List<Message> items = wrapper.page.result;
				if (items != null && items.size() > 0) {
					Message item = items.get(0);
					String msg = item.getMsg();
					long createTime = item.getCreateTime();
					// Nothing is shown unless the store row is enabled. If the first row is
					// already the store row it is updated in place; otherwise a new row is
					// inserted at index 0 with its unread count taken from preferences.
					if (adapter.preferences.isStoreMessageShown()) {
						Conversation conversation = adapter.conversations.isEmpty() ? null : adapter.conversations.get(0);
						if (conversation != null && TextUtils.isEmpty(conversation.conversationId)) {
							conversation.lastMessage = msg;
							conversation.lastTime = createTime;
							conversation.lastUpdate = 0L;
							adapter.notifyDataSetChanged();
						} else {
							Conversation storeConversation = new Conversation();
							storeConversation.reveiverAvatar = "";
							storeConversation.reveiverName = "店铺消息";
							storeConversation.receiverId = "store_message";
							storeConversation.lastMessage = msg;
							storeConversation.lastTime = createTime;
							storeConversation.lastUpdate = 0L;
							storeConversation.unread = adapter.preferences.getStoreMessageUnread();
							adapter.conversations.add(0, storeConversation);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}

		/**
		 * Page 1 with page size 1 requests a single message. Any network or parse failure is
		 * logged and returns null.
		 */
		private ResponseWrapper<Message> fetchLastMessage() {
			ResponseWrapper<Message> t = null;
			try {
				Api api = Api.getInstance();
				JSONObject body = new JSONObject();
				body.put("pageNumber", 1);
				body.put("pageSize", 1);
				String json = api.client.get(RestfulUtils.buildUrl("/msg"), body);
				Type type = new TypeToken<ResponseWrapper<Message>>(){}.getType();
				t = api.gson.fromJson(json, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return t;
		}
	}

	/**
	 * Reloads the list from the cache each time a message-received event arrives.
	 */
	public void onEventMainThread(MessageReceivedEvent event) {
		loadConversations();
	}

	/**
	 * Handles typed IM messages by passing each one to UpdateCacheTask on a background thread.
	 */
	public class ConversationMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {

		@Override
		public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
			super.onMessage(message, conversation, client);
			new UpdateCacheTask(conversation.getConversationId(), message)
					.execute();
		}
	}
}
