/*
 * Searches and saves a tag from a single text field. Each edit is first checked by validateTag,
 * which also enables or disables the confirm button. An edit that passes starts a SearchTagTask,
 * whose results fill the list. Tapping a row or confirming either returns the value at once when
 * no "extra_type" was given, or shows a progress dialog and queues a SaveTagJob. The job's
 * SaveTagEvent comes back on the main thread, where the returned tag tree is cached, the saved tag
 * is looked up in it and handed back to the caller. The keyboard follows window focus and is
 * hidden whenever the list scrolls.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.tables.ApiCache;
import com.bramerix.service.jobs.SaveTagJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.SaveTagEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.RestfulUtils;
import com.bramerix.service.utils.ToastUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Searches tags under the "extra_type" parent as the user types, saves the picked or typed tag
 * with SaveTagJob, and returns it to the caller. Without a parent id it only returns the value.
 */
public class DemandTagEditor extends BaseActivity {

	private Button confirmButton;
	private EditText searchInput;
	private ListView listView;

	private MyAdapter adapter;
	
	private ProgressDialog progressDialog;

	/**
	 * Tries the hidden showSoftInputUnchecked through reflection, where any failure is only
	 * printed, then always calls the public showSoftInput on the search field as well.
	 * toggleSoftInput posts this task so that a later hide can cancel it with removeCallbacks.
	 */
	private Runnable showKeyboardTask = new Runnable() {
		@Override
		public void run() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				try {
					Method showSoftInputUnchecked = InputMethodManager.class
							.getMethod("showSoftInputUnchecked", int.class,
									ResultReceiver.class);
					showSoftInputUnchecked.invoke(imm, 0, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				imm.showSoftInput(searchInput, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_demand_tag_editor);
		actionBar.setTitle(getIntent().getStringExtra("extra_title"));
		// A null type, meaning the caller passed no "extra_type", selects the return-only path in
		// both click handlers.
		final String type = getIntent().getStringExtra("extra_type");
		this.searchInput = (EditText) this.findViewById(R.id.demand_tag_editor_input);
		this.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("Bramerix", "change: " + s);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.d("Bramerix", "before: " + s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are removed everywhere, not just trimmed, so " red  silk " becomes
				// "redsilk". Every edit that passes validation starts its own SearchTagTask, and
				// none is cancelled.
				String key = s.toString().trim().replace(" ", "");
				if(validateTag(key))
					new SearchTagTask(type, key).execute();
			}});
		this.listView = (ListView) this.findViewById(R.id.demand_tag_editor_list);
		this.adapter = new MyAdapter();
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the row's name is used, so picking a row behaves like typing that name and
				// confirming.
				String tag = ((Tag) parent.getAdapter().getItem(position)).name;
				if (type == null) {
					returnValue(tag);
					return;
				}
				// This dialog is dismissed in onEventMainThread when the SaveTagEvent arrives.
				progressDialog = ProgressDialog.show(DemandTagEditor.this, null, "正在添加…");
				SaveTagJob job = new SaveTagJob(type, tag);
				jobManager.addJobInBackground(job);
			}});
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state hides the keyboard and drops focus so the list can be
				// seen in full.
				toggleSoftInput(searchInput, false);
				searchInput.clearFocus();
			}});
		this.confirmButton = (Button) findViewById(R.id.submit);
		// Stays disabled until the first edit passes validateTag.
		this.confirmButton.setEnabled(false);
		this.confirmButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Confirm sends the raw field text, not the space-stripped key used for searching.
				String tag = DemandTagEditor.this.searchInput.getText().toString();
				if (type == null) {
					returnValue(tag);
					return;
				}
				progressDialog = ProgressDialog.show(DemandTagEditor.this, null, "正在添加…");
				SaveTagJob job = new SaveTagJob(type, tag);
				jobManager.addJobInBackground(job);
			}});
	}
	
	/**
	 * The older tag screens pass a group number, not a parent id, and save the value under their
	 * group themselves: it goes back to them as they read it, under "data" and as a Tag.
	 */
	private void returnValue(String value) {
		Tag tag = new Tag();
		tag.name = value;
		Intent intent = new Intent();
		intent.putExtra("data", value);
		intent.putExtra("extra_result", tag);
		// Both return paths use RESULT_FIRST_USER + 1, so callers must test for that code rather
		// than RESULT_OK.
		setResult(RESULT_FIRST_USER + 1, intent);
		finish();
	}

	/**
	 * Checks the text against the "Global.tag" rules in order. The first rule that fails toasts
	 * its msg, disables confirm and returns false. A null rule list counts as a pass and enables
	 * confirm.
	 */
	private boolean validateTag(String text){
		@SuppressWarnings("unchecked")
		List<ValidInfo> validInfos = validator.parseValidInfos("Global.tag");
		if (validInfos != null) {
			for(ValidInfo validInfo : validInfos){
				if(!FuckValid.matches2(validInfo, text)){
					Toast.makeText(DemandTagEditor.this, validInfo.msg, Toast.LENGTH_SHORT).show();
					this.confirmButton.setEnabled(false);
					return false;
				}
			}
		}
		this.confirmButton.setEnabled(true);
		return true;
	}
	
	public void onEventMainThread(SaveTagEvent event) {
		// Dismissed before status is checked, so the dialog closes on success and failure alike.
		progressDialog.dismiss();
		// Only status 1 counts as success; any other status goes to showEventError.
		if ((event != null) && (event.status == 1)) {
			// A success that carries no tags does nothing: the screen stays open and no message is
			// shown.
			if(!ListUtils.isEmpty(event.tags)){
				ApiCacheKeeper apiCacheKeeper = null;
				try {
					apiCacheKeeper = new ApiCacheKeeper(this.getApplicationContext());
					ApiCache apiCache = new ApiCache();
					apiCache.date = System.currentTimeMillis();
					// "extra_date_type" picks the cache job name: 1 gives JOB_GET_TAG_DEMAND, and
					// 2 or a missing extra gives JOB_GET_TAG_SYS. Any other value leaves jobName
					// unset.
					int type = 2;
					if(this.getIntent().hasExtra("extra_date_type")){
						type = this.getIntent().getIntExtra("extra_date_type", 2);
					}
						switch(type){
						case 1:
							apiCache.jobName = "JOB_GET_TAG_DEMAND";
							break;
						case 2:
							apiCache.jobName = "JOB_GET_TAG_SYS";
							break;
						}
					apiCache.apiUrl = RestfulUtils.buildUrl("/tag");
					// The whole returned tag list is stored as Gson JSON against the /tag URL,
					// stamped with the current time.
					apiCache.response = new Gson().toJson(event.tags);
					apiCacheKeeper.saveCache(apiCache);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				finally{
					if(apiCacheKeeper != null)
						apiCacheKeeper.close();
				}
				Tag result = this.findTag(event.tags, event.tagName, event.tagId);
				if(result != null){
					Intent intent = new Intent();
					// The found Tag goes under "extra_result" and the event's tagName under
					// "extra_type". When no tag is found, an error is shown and the screen stays
					// open.
					intent.putExtra("extra_result", result);
					intent.putExtra("extra_type", event.tagName);
					this.setResult(RESULT_FIRST_USER + 1, intent);
					this.finish();
				}
				else{
					showEventError(event);
				}
			}
		} else {
			showEventError(event);
		}
	}
	
	/**
	 * A null or empty message falls back to a fixed failure text.
	 */
	private static void showEventError(BaseEvent event){
      	if(TextUtils.isEmpty(event.message))
  			ToastUtils.showMessage("添加标签失败"); 
      	else
      		ToastUtils.showMessage(event.message);
	}
	
	/**
	 * Walks the tree depth-first. A node whose id equals typeId has only its direct children's
	 * names compared with tagName. For example, [A(id "5", value [x, y])] with typeId "5" and
	 * tagName "y" returns y. Other nodes that have children are searched recursively. Returns null
	 * when nothing matches.
	 */
	private Tag findTag(List<Tag> tags, String typeId, String tagName){
		for(Tag tag : tags){
			if(TextUtils.equals(typeId, tag.id)){
				if(tag.value == null)
					continue;
				for(Tag t : tag.value){
					if(TextUtils.equals(tagName, t.name))
						return t;
				}
			}
			else if(tag.value != null && tag.value.size() > 0){
				Tag t = this.findTag(tag.value, typeId, tagName);
				if(t != null)
					return t;
			}
		}
		return null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			toggleSoftInput(this.searchInput, true);
		else
			toggleSoftInput(this.searchInput, false);
	}

	/**
	 * Hiding first removes any pending show task, so a queued show cannot reopen the keyboard
	 * after it has been hidden.
	 */
	private void toggleSoftInput(View v, boolean show) {
		if (show) {
			v.post(this.showKeyboardTask);
		} else {
			v.removeCallbacks(this.showKeyboardTask);
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Shows each Tag's name in a list_item_demand_tag row and reuses convertView when one is
	 * given.
	 */
	class MyAdapter extends BaseAdapter{
		
		List<Tag> tags = new ArrayList<Tag>();
		
		public void updateTags(List<Tag> tags){
			// Keeps the caller's list itself rather than a copy, then redraws.
			this.tags = tags;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.tags.size();
		}

		@Override
		public Object getItem(int position) {
			return this.tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null)
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_demand_tag, parent, false);
			((TextView)view).setText(this.tags.get(position).name);
			return view;
		}
	}
	
    /**
     * Posts the parent id and the keyword for the "Cloth" model to /tag in the background, and
     * shows the list only when results come back.
     */
    class SearchTagTask extends AsyncTask<Void, Void, List<Tag>>{
    	
    	private String type;
    	private String keyword;
 
		@Override
		protected void onPostExecute(List<Tag> result) {
			super.onPostExecute(result);
			// A null or empty result hides the whole list; the adapter keeps its old tags, but
			// they are not visible.
			if(result != null && result.size() > 0){
				listView.setVisibility(View.VISIBLE);
				adapter.updateTags(result);
			}
			else{
				listView.setVisibility(View.GONE);
			}
		}

		SearchTagTask(String type, String kw) {
    		this.type = type;
    		this.keyword = kw;
    	}

		@Override
		protected List<Tag> doInBackground(Void... params) {
			ResponseListWrapper<Tag> wrapper = null;
			try {
				Api api = Api.getInstance();
				JSONObject req = new JSONObject();
				req.put("_model", "Cloth");
				// With a null type, org.json's put with a null value removes the key, so no pid is
				// sent.
				req.put("pid", this.type);
				req.put("tag", this.keyword);
				String response = api.client.post(RestfulUtils.buildUrl("/tag"), req);
				if (!TextUtils.isEmpty(response)) {
					Type wrapperType = new TypeToken<ResponseListWrapper<Tag>>() {}.getType();
					wrapper = api.gson.fromJson(response, wrapperType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a parsed wrapper with success == 1 yields its result; every other case returns
			// null.
			return wrapper != null && wrapper.success == 1 ? wrapper.result : null;
		}
    }
}
