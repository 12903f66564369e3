/*
 * Lets the user type a search term, shows matching suggestions fetched in the background, and
 * passes the chosen term on to SearchDemandActivity. Every edit of the input starts a
 * SearchTagTask. Its onPreExecute hides or shows the history view depending on whether the term is
 * empty, and its onPostExecute fills MyAdapter or empties it. The IME search action, the search
 * button and a tapped suggestion all go through startSearch, which hides the keyboard, opens the
 * next screen and finishes this one. The keyboard follows window focus after a 500 ms delay.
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

import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;
import com.bramerix.seller.ui.base.BaseActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字界面
 */
public class SearchKeywordsActivity extends BaseActivity {

    /**
     * Shown while the current term is empty and hidden otherwise; only SearchTagTask.onPreExecute
     * changes it.
     */
    View historyView;
    private ListView keywordList;
    private ImageButton backButton;
    EditText searchInput;
    TextView searchButton;
    /**
     * SearchTagTask.onPostExecute reaches this field through its activity reference, so onCreate
     * assigns it before the first task is executed.
     */
    MyAdapter adapter;

    /**
     * Showing is posted to the view's message queue rather than run at once. Hiding first removes
     * any pending show, so a queued showKeyboardTask cannot reopen the keyboard after the hide
     * call.
     */
    final void setKeyboardVisible(View view, boolean shouldShow) {
        if (shouldShow) {
            view.post(showKeyboardTask);
        } else {
            view.removeCallbacks(showKeyboardTask);
            InputMethodManager immHide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (immHide != null) {
                immHide.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * A single instance is kept so that removeCallbacks in setKeyboardVisible matches the exact
     * runnable that was posted.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            final InputMethodManager imm = (InputMethodManager) SearchKeywordsActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // 通过反射调用隐藏的 showSoftInputUnchecked 强制显示软键盘
                try {
                    Method m = InputMethodManager.class.getMethod("showSoftInputUnchecked",
                            int.class, ResultReceiver.class);
                    m.invoke(imm, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imm.showSoftInput(searchInput, 0);
            }
        }
    };

    /**
     * The term is passed as-is under "extra_keywords", including an empty string. finish() closes
     * this screen once the next activity has been started.
     */
    final void startSearch(String keywords) {
        setKeyboardVisible(searchInput, false);
        Intent intent = new Intent(getContext(), SearchDemandActivity.class);
        intent.putExtra("extra_keywords", keywords);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_keywords);
        historyView = findViewById(R.id.searchHistoryView);
        searchInput = (EditText) findViewById(R.id.searchInput);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "  red silk " trims to "red silk", and the replace below turns it into
                // "redsilk" for the request. Only plain spaces are removed. Blank input falls to
                // the else branch and sends "", which shows the history view.
                String keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    // Earlier tasks are not cancelled, so each one replaces the list when its
                    // onPostExecute runs, in the order they finish.
                    new SearchTagTask(
                            SearchKeywordsActivity.this,
                            keyword.replace(" ", "")
                    ).execute();
                } else {
                    new SearchTagTask(SearchKeywordsActivity.this, "").execute();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false leaves every other editor
                // action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = v.getText().toString().trim();
                    startSearch(keywords);
                    return true;
                } else {
                    return false;
                }
            }
        });
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton = (TextView) findViewById(R.id.searchButton);
        // The click handler below compares against this same text, so a click does anything only
        // while the label reads exactly this.
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("搜索".equals(searchButton.getText().toString())) {
                    String keywords = searchInput.getText().toString().trim();
                    startSearch(keywords);
                }
            }
        });
        keywordList = (ListView) findViewById(R.id.keywordList);

        adapter = new MyAdapter(this);
        keywordList.setAdapter(adapter);
        keywordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are the adapter's Strings. Writing the term into the input also fires
                // afterTextChanged, which starts one more SearchTagTask before the screen
                // finishes.
                String keywords = (String) parent.getAdapter().getItem(position);
                searchInput.setText(keywords);
                startSearch(keywords);
            }
        });
        // The first query uses an empty term: it shows the history view and loads whatever the
        // server returns for "".
        new SearchTagTask(this, "").execute();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The Handler is created on the main thread here, so the delayed runnable also runs there
        // and can touch the views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasFocus) {
                    searchInput.requestFocus();
                    // Moves the caret to the end of the text. For "abc" the length is 3, so the
                    // selection is placed at 3.
                    searchInput.setSelection(searchInput.getText().length());
                    setKeyboardVisible(searchInput, true);
                } else {
                    searchInput.clearFocus();
                    setKeyboardVisible(searchInput, false);
                }
            }
        }, 500);
    }

    /**
     * Backs the suggestion list with Strings. setKeywords keeps the given list reference and
     * clear() empties whichever list is currently held.
     */
    static class MyAdapter extends BaseAdapter {
        private List<String> keywords = new ArrayList<>();

        final SearchKeywordsActivity activity;

        MyAdapter(SearchKeywordsActivity activity) {
            this.activity = activity;
        }

        public void clear() {
            keywords.clear();
            notifyDataSetChanged();
        }

        public void setKeywords(List<String> kw) {
            this.keywords = kw;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return keywords.size();
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when there is no view to reuse. The row's root view
                // is cast to TextView below, so that layout's root must be a TextView.
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_search_keyword, parent, false);
            }
            ((TextView) convertView).setText(keywords.get(position));
            return convertView;
        }
    }

    /**
     * The term comes in through the constructor, and the execute() varargs are ignored.
     * doInBackground runs the network call on a worker thread, while onPreExecute and
     * onPostExecute run on the main thread and update the activity's views.
     */
    static class SearchTagTask extends AsyncTask<String, Void, List<String>> {
        private String keyword;

        final SearchKeywordsActivity activity;

        SearchTagTask(SearchKeywordsActivity activity, String keyword) {
            this.activity = activity;
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!TextUtils.isEmpty(keyword)) {
                activity.historyView.setVisibility(View.GONE);
            } else {
                activity.historyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<String> doInBackground(String... params) {
            Api api = new Api();
            ResponseListWrapper listApiWrapper = api.searchTags(keyword);
            // A result is kept only when the wrapper exists and success equals 1. Otherwise null
            // is returned, which onPostExecute treats as no suggestions.
            if (listApiWrapper != null && listApiWrapper.success == 1) {
                return listApiWrapper.result;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> keywords) {
            super.onPostExecute(keywords);
            // A null result and an empty list both clear the adapter, so old suggestions never
            // outlive a failed or empty query.
            if (keywords != null && keywords.size() > 0) {
                activity.adapter.setKeywords(keywords);
            } else {
                activity.adapter.clear();
            }
        }
    }
}
