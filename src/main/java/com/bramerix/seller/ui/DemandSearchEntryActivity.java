/*
 * Runs a demand search entry screen with an input box, a header block of server-supplied hot tags,
 * and a list that shows either stored search history or server keyword suggestions. Each edit of
 * the box starts a suggestion query, and clearing the box reloads the hot tags and history. The
 * IME search key, the search button, a list row and a hot tag all lead to the same outcome. When
 * the screen was opened with extra_ref naming AllDemandGridFragment, the keyword is handed back as
 * the activity result; otherwise CommonSearchResultActivity is started for result and the keyword
 * is recorded in the SearchHistory table. Background work runs in AsyncTasks whose onPostExecute
 * steps write the shared adapter and hotTags state on the main thread.
 */
package com.bramerix.seller.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.AllDemandGridFragment;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.dao.SearchHistoryKeeper;
import com.bramerix.service.dao.tables.SearchHistory;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.ui.R;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.flowlayout.FlowLayout;

public class DemandSearchEntryActivity extends BaseActivity {
    private ListView listView;
    private EditText searchInput;
    private ImageButton backButton;
    private TextView searchButton;
    /**
     * A single adapter is shared by the suggestion and history tasks, so whichever of them
     * finishes last decides what the list shows.
     */
    private MyAdapter adapter;
    /**
     * Created lazily on first use, either on the main thread by a search action or on a background
     * thread by SearchHistoryTask.
     */
    private SearchHistoryKeeper historyKeeper;
    private FlowLayout hotTagLayout;
    private TextView hotTagTitle;
    /**
     * Holds the latest non-empty hot tag list from the server, or null after an empty or failed
     * response; renderHotTags rebuilds the flow layout from it.
     */
    private List<String> hotTags;
    /**
     * In the code shown it is only ever hidden, at the start of each background task.
     */
    private View loadingView;

    /**
     * Wires the input, buttons, list header and listeners, then starts the initial hot tag and
     * history load so the screen has content before anything is typed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_search_keywords);
        actionBar.hide();
        loadingView = findViewById(R.id.feedback);
        searchInput = (EditText) findViewById(R.id.input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit. Non-empty text queries suggestions with all spaces removed,
            // e.g. " steel pipe " trims to "steel pipe" and is sent as "steelpipe"; text that
            // trims to empty, whitespace only included, reloads hot tags and history instead. Each
            // edit starts a new task, and execute() queues them on AsyncTask's default serial
            // executor.
            public void afterTextChanged(Editable s) {
                final String keywords = s.toString().trim();
                if (!TextUtils.isEmpty(keywords)) {
                    SearchTagTask task = new SearchTagTask(keywords.replace(" ", ""), "Buy");
                    task.execute();
                } else {
                    loadSuggestions("Buy", "采购");
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed by returning true; other
                // actions return false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String keywords = v.getText().toString().trim();
                    setKeyboardVisible(searchInput, false);
                    // The caller's extra_ref decides the outcome: for AllDemandGridFragment the
                    // keyword goes back as extra_result and no history is written, while any other
                    // or absent ref opens the result screen and records the search.
                    if (getIntent().hasExtra("extra_ref") &&
                            TextUtils.equals(getIntent().getStringExtra("extra_ref"), AllDemandGridFragment.class.getName())) {
                        Intent result = new Intent();
                        result.putExtra("extra_result", keywords);
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        // The extras give the result screen the keyword, this class name as the
                        // source and result type 9.
                        Intent intent = new Intent(DemandSearchEntryActivity.this, CommonSearchResultActivity.class);
                        intent.putExtra("extra_keywords", keywords);
                        intent.putExtra("extra_ref", DemandSearchEntryActivity.this.getClass().getName());
                        intent.putExtra("extra_result_type", 9);
                        // Request code 202 is what onActivityResult checks when deciding whether
                        // this screen should close as well.
                        startActivityForResult(intent, 202);
                        //save history
                        if (historyKeeper == null) {
                            historyKeeper = new SearchHistoryKeeper(DemandSearchEntryActivity.this);
                        }
                        SearchHistoryKeeper keeper = historyKeeper;
                        SearchHistory history = keeper.findHistory(keywords, "采购");
                        // A first search creates a record with times 1 and the current time; a
                        // repeat search, found by keyword and type, gets its counter bumped (3
                        // becomes 4) and its date refreshed.
                        if (history == null) {
                            history = new SearchHistory();
                            history.times = 1;
                            history.date = System.currentTimeMillis();
                            history.keyword = keywords;
                            history.type = "采购";
                            keeper.saveHistory(history);
                        } else {
                            history.times++;
                            history.date = System.currentTimeMillis();
                            try {
                                // The update rewrites every listed column of the row whose _id
                                // matches the found record; the keyword goes through SelectArg so
                                // ORMLite binds it as a statement argument instead of placing it
                                // in the SQL text.
                                UpdateBuilder<SearchHistory, Integer> update = keeper.databaseHelper.getSearchHistoryDao().updateBuilder();
                                update.updateColumnValue("image_path", history.path);
                                update.updateColumnValue("image_url", history.url);
                                update.updateColumnValue("search_times", history.times);
                                update.updateColumnValue("search_date", history.date);
                                update.updateColumnValue("search_type", history.type);
                                update.updateColumnValue("search_key_word", new SelectArg(history.keyword));
                                Where<SearchHistory, Integer> where = update.where();
                                where.eq("_id", history.id);
                                update.setWhere(where);
                                PreparedUpdate<SearchHistory> pu = update.prepare();
                                keeper.databaseHelper.getSearchHistoryDao().update(pu);
                            } catch (SQLException e) {
                                // A failed update is only printed; the result screen was already
                                // started above, so the search itself goes on.
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Goes through the overridden finish, which hides the keyboard first.
        backButton = (ImageButton) findViewById(R.id.left0);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton = (TextView) findViewById(R.id.action0);
        searchButton.setText("搜索");
        // Acts only while the label still equals the text set just above, then runs the same
        // return-or-search flow as the IME search key on the trimmed input.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = searchButton.getText().toString();
                if ("搜索".equals(title)) {
                    final String keywords = searchInput.getText().toString().trim();
                    setKeyboardVisible(searchInput, false);
                    if (getIntent().hasExtra("extra_ref") &&
                            TextUtils.equals(getIntent().getStringExtra("extra_ref"), AllDemandGridFragment.class.getName())) {
                        Intent result = new Intent();
                        result.putExtra("extra_result", keywords);
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        Intent intent = new Intent(DemandSearchEntryActivity.this, CommonSearchResultActivity.class);
                        intent.putExtra("extra_keywords", keywords);
                        intent.putExtra("extra_ref", DemandSearchEntryActivity.this.getClass().getName());
                        intent.putExtra("extra_result_type", 9);
                        startActivityForResult(intent, 202);
                        //save history
                        if (historyKeeper == null) {
                            historyKeeper = new SearchHistoryKeeper(DemandSearchEntryActivity.this);
                        }
                        SearchHistoryKeeper keeper = historyKeeper;
                        SearchHistory history = keeper.findHistory(keywords, "采购");
                        if (history == null) {
                            history = new SearchHistory();
                            history.times = 1;
                            history.date = System.currentTimeMillis();
                            history.keyword = keywords;
                            history.type = "采购";
                            keeper.saveHistory(history);
                        } else {
                            history.times++;
                            history.date = System.currentTimeMillis();
                            try {
                                UpdateBuilder<SearchHistory, Integer> update = keeper.databaseHelper.getSearchHistoryDao().updateBuilder();
                                update.updateColumnValue("image_path", history.path);
                                update.updateColumnValue("image_url", history.url);
                                update.updateColumnValue("search_times", history.times);
                                update.updateColumnValue("search_date", history.date);
                                update.updateColumnValue("search_type", history.type);
                                update.updateColumnValue("search_key_word", new SelectArg(history.keyword));
                                Where<SearchHistory, Integer> where = update.where();
                                where.eq("_id", history.id);
                                update.setWhere(where);
                                PreparedUpdate<SearchHistory> pu = update.prepare();
                                keeper.databaseHelper.getSearchHistoryDao().update(pu);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        listView = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter();

        ListView mListView = listView;
        // The hot tag block is inflated with the list as parent for its layout params but not
        // attached; it becomes the list header below.
        View view = LayoutInflater.from(this).inflate(R.layout.hottag_autocomplete_layout, listView, false);
        hotTagTitle = (TextView) view.findViewById(R.id.flowlayout_title);
        hotTagLayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        renderHotTags();
        // Added before setAdapter, which older platform versions require for header views; passing
        // false makes the header non-selectable, so it does not raise item clicks.
        mListView.addHeaderView(view, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads through the parent's adapter, which wraps MyAdapter together with the
                // header, so a position that counts the header as 0 maps to the right keyword.
                // setText fires the TextWatcher, so a suggestion query for this keyword starts
                // too.
                final String keyword = (String) parent.getAdapter().getItem(position);
                searchInput.setText(keyword);
                setKeyboardVisible(searchInput, false);
                if (getIntent().hasExtra("extra_ref") &&
                        TextUtils.equals(getIntent().getStringExtra("extra_ref"), AllDemandGridFragment.class.getName())) {
                    Intent result = new Intent();
                    result.putExtra("extra_result", keyword);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    Intent intent = new Intent(DemandSearchEntryActivity.this, CommonSearchResultActivity.class);
                    intent.putExtra("extra_keywords", keyword);
                    intent.putExtra("extra_ref", DemandSearchEntryActivity.this.getClass().getName());
                    intent.putExtra("extra_result_type", 9);
                    startActivityForResult(intent, 202);
                    //save history
                    if (historyKeeper == null) {
                        historyKeeper = new SearchHistoryKeeper(DemandSearchEntryActivity.this);
                    }
                    SearchHistoryKeeper keeper = historyKeeper;
                    SearchHistory history = keeper.findHistory(keyword, "采购");
                    if (history == null) {
                        history = new SearchHistory();
                        history.times = 1;
                        history.date = System.currentTimeMillis();
                        history.keyword = keyword;
                        history.type = "采购";
                        keeper.saveHistory(history);
                    } else {
                        history.times++;
                        history.date = System.currentTimeMillis();
                        try {
                            UpdateBuilder<SearchHistory, Integer> update = keeper.databaseHelper.getSearchHistoryDao().updateBuilder();
                            update.updateColumnValue("image_path", history.path);
                            update.updateColumnValue("image_url", history.url);
                            update.updateColumnValue("search_times", history.times);
                            update.updateColumnValue("search_date", history.date);
                            update.updateColumnValue("search_type", history.type);
                            update.updateColumnValue("search_key_word", new SelectArg(history.keyword));
                            Where<SearchHistory, Integer> where = update.where();
                            where.eq("_id", history.id);
                            update.setWhere(where);
                            PreparedUpdate<SearchHistory> pu = update.prepare();
                            keeper.databaseHelper.getSearchHistoryDao().update(pu);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Initial load with an empty keyword: hot tags of type "Buy" and the history stored under
        // "采购".
        loadSuggestions("Buy", "采购");
    }

    /**
     * Starts the hot tag task and the history task, both with an empty keyword, so the hot tag
     * block is shown at once and the list switches to history rows when that query returns.
     */
    private void loadSuggestions(String tag, String history) {
        SearchHotTagTask tagTask = new SearchHotTagTask("", tag);
        tagTask.execute();
        SearchHistoryTask historyTask = new SearchHistoryTask("", history);
        historyTask.execute();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final Handler hanlder = new Handler();
        hanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasFocus) {
                    searchInput.requestFocus();
                    searchInput.setSelection(searchInput.getText().length());
                    setKeyboardVisible(searchInput, true);
                } else {
                    searchInput.clearFocus();
                    setKeyboardVisible(searchInput, false);
                }
            }
        }, 500);
    }

    @Override
    public void finish() {
        setKeyboardVisible(searchInput, false);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 202) {
            if (resultCode == 10) {
                //do nothing
            } else if (resultCode == 11) {
                finish();
            }
        }
    }

    /**
     * Fetches hot tags of the given type for the given keyword and refreshes the header block; it
     * never touches the list adapter.
     */
    class SearchHotTagTask extends AsyncTask {
        private String keyword;
        private String type;

        SearchHotTagTask(String keyword, String type) {
            this.keyword = keyword;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so an empty keyword shows the hot tag block
            // before the server answers.
            loadingView.setVisibility(View.GONE);
            updateHotTagVisibility(keyword);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            List<String> items = null;
            ResponseListWrapper wrapper = null;
            try {
                wrapper = Api.getInstance().getKeys(keyword, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wrapper != null && wrapper.success == 1) {
                items = (List<String>) wrapper.result;
            }
            return items;
        }

        @Override
        protected void onPostExecute(Object result) {
            List<String> its = (List<String>) result;
            super.onPostExecute(its);
            // A non-empty list is kept and shown, and null or empty clears hotTags and hides the
            // block; either way the flow layout is then rebuilt from hotTags.
            if (its != null && its.size() > 0) {
                hotTags = its;
                showHotTags();
            } else {
                hotTags = null;
                hideHotTags();
            }
            renderHotTags();
        }
    }

    /**
     * Sends the same server query as SearchHotTagTask but for typed text; its results fill the
     * list as "noicon" rows instead of the header.
     */
    class SearchTagTask extends AsyncTask {
        private String keyword;
        private String type;

        SearchTagTask(String keyword, String type) {
            this.keyword = keyword;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.GONE);
            // A non-empty keyword hides the hot tag block while suggestions are shown.
            updateHotTagVisibility(keyword);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            List<String> items = null;
            ResponseListWrapper wrapper = null;
            try {
                wrapper = Api.getInstance().getKeys(keyword, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wrapper != null && wrapper.success == 1) {
                items = (List<String>) wrapper.result;
            }
            return items;
        }

        @Override
        protected void onPostExecute(Object result) {
            List<String> its = (List<String>) result;
            super.onPostExecute(its);
            if (its != null && its.size() > 0) {
                // An empty or failed result clears the list instead of leaving the previous rows.
                adapter.setData(its, "noicon");
            } else {
                adapter.clearData();
            }
        }
    }

    /**
     * Reads stored keywords of the given type from the local database on a background thread and
     * shows them in the list as "hasicon" rows.
     */
    class SearchHistoryTask extends AsyncTask {
        private String keyword;
        private String type;

        SearchHistoryTask(String keyword, String type) {
            this.keyword = keyword;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.GONE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // May create historyKeeper here, on the background thread, if no search action has
            // done so yet.
            if (historyKeeper == null) {
                historyKeeper = new SearchHistoryKeeper(DemandSearchEntryActivity.this);
            }
            return historyKeeper.searchKeywords(keyword, type);
        }

        @Override
        protected void onPostExecute(Object result) {
            List<String> histories = (List<String>) result;
            super.onPostExecute(histories);
            if (histories != null && histories.size() > 0) {
                adapter.setData(histories, "hasicon");
            } else {
                adapter.clearData();
            }
        }
    }

    /**
     * A single instance is kept so that setKeyboardVisible(false) can cancel a pending show with
     * removeCallbacks.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                try {
                    // Looks up showSoftInputUnchecked by reflection, since it is not in the public
                    // SDK. If the lookup or the call throws, the error is printed and the public
                    // showSoftInput request below is still made.
                    Method getMethod = InputMethodManager.class.getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
                    getMethod.invoke(imm, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imm.showSoftInput(searchInput, 0);
            } // end if
        }
    }; // end showKeyboardRunnable

    /**
     * Showing is posted to the view's message queue. Hiding first removes any queued show, because
     * a show posted just before would otherwise reopen the keyboard after it was hidden.
     */
    private void setKeyboardVisible(View view, boolean visible) {
        if (visible) {
            view.post(showKeyboardRunnable);
        } else {
            view.removeCallbacks(showKeyboardRunnable);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } // end if
        }
    }

    /**
     * Holds either suggestion or history strings; iconType selects the row layout for all rows at
     * once.
     */
    class MyAdapter extends BaseAdapter {

        private List<String> items = new ArrayList<>();
        private String iconType = "noicon";

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (iconType.equals("noicon")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keywords_search_history_item_widget, parent, false);
                TextView textView = (TextView) convertView;
                textView.setText(items.get(position));
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keywords_search_history_item_widget_noicon, parent, false);
                TextView textView = (TextView) convertView;
                textView.setText(items.get(position));
            }
            return convertView;
        }

        /**
         * Keeps the caller's list itself, not a copy, and records the row type before refreshing
         * the list.
         */
        public final void setData(List<String> items, String type) {
            this.items = items;
            iconType = type;
            notifyDataSetChanged();
        }

        /**
         * Empties in place whatever list was last passed to setData, so that list object is
         * cleared as well; the row type stays as it was.
         */
        public final void clearData() {
            this.items.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Shows the hot tag block only for null or empty text; any other text hides it.
     */
    public final void updateHotTagVisibility(String text) {
        if (!TextUtils.isEmpty(text)) {
            hideHotTags();
        } else {
            showHotTags();
        }
    }

    private void showHotTags() {
        hotTagLayout.setVisibility(View.VISIBLE);
        hotTagTitle.setVisibility(View.VISIBLE);
    }

    private void hideHotTags() {
        hotTagLayout.setVisibility(View.GONE);
        hotTagTitle.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the flow layout from hotTags. With null or empty hotTags it only removes the old
     * views, which is what happens in onCreate before any response arrives.
     */
    private void renderHotTags() {
        hotTagLayout.removeAllViews();
        if (hotTags != null && hotTags.size() > 0) {
            for (int i = 0; i < hotTags.size(); i++) {
                final String tag = hotTags.get(i);
                FlowLayout.LayoutParams tagParams = new FlowLayout.LayoutParams();
                // Each tag becomes a clickable, centred TextView at least 48 by 30 dp, with 14 sp
                // text.
                TextView textView = new TextView(this);
                textView.setLayoutParams(tagParams);
                textView.setClickable(true);
                textView.setMinWidth(MeasureUtils.dpToPx(this, 48));
                textView.setMinHeight(MeasureUtils.dpToPx(this, 30));
                textView.setBackgroundResource(R.drawable.phone_bg_flow_tag);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColorStateList(R.color.text_search_flow_tag_color));
                textView.setTextSize(14);
                textView.setText(tag);
                // A tap runs the same return-or-search flow as the search key, but leaves the
                // input text unchanged.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setKeyboardVisible(searchInput, false);
                        if (getIntent().hasExtra("extra_ref") &&
                                TextUtils.equals(getIntent().getStringExtra("extra_ref"), AllDemandGridFragment.class.getName())) {
                            Intent result = new Intent();
                            result.putExtra("extra_result", tag);
                            setResult(RESULT_OK, result);
                            finish();
                        } else {
                            Intent intent = new Intent(DemandSearchEntryActivity.this, CommonSearchResultActivity.class);
                            intent.putExtra("extra_keywords", tag);
                            intent.putExtra("extra_ref", DemandSearchEntryActivity.this.getClass().getName());
                            intent.putExtra("extra_result_type", 9);
                            startActivityForResult(intent, 202);
                            //save history
                            if (historyKeeper == null) {
                                historyKeeper = new SearchHistoryKeeper(DemandSearchEntryActivity.this);
                            }
                            SearchHistoryKeeper keeper = historyKeeper;
                            SearchHistory history = keeper.findHistory(tag, "采购");
                            if (history == null) {
                                history = new SearchHistory();
                                history.times = 1;
                                history.date = System.currentTimeMillis();
                                history.keyword = tag;
                                history.type = "采购";
                                keeper.saveHistory(history);
                            } else {
                                history.times++;
                                history.date = System.currentTimeMillis();
                                try {
                                    UpdateBuilder<SearchHistory, Integer> update = keeper.databaseHelper.getSearchHistoryDao().updateBuilder();
                                    update.updateColumnValue("image_path", history.path);
                                    update.updateColumnValue("image_url", history.url);
                                    update.updateColumnValue("search_times", history.times);
                                    update.updateColumnValue("search_date", history.date);
                                    update.updateColumnValue("search_type", history.type);
                                    update.updateColumnValue("search_key_word", new SelectArg(history.keyword));
                                    Where<SearchHistory, Integer> where = update.where();
                                    where.eq("_id", history.id);
                                    update.setWhere(where);
                                    PreparedUpdate<SearchHistory> pu = update.prepare();
                                    keeper.databaseHelper.getSearchHistoryDao().update(pu);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                hotTagLayout.addView(textView);
            }
        }
    }
}
