/*
 * Lets a shop's visitor search products by typed keywords, by a tapped suggestion, or by a picked
 * image; each path starts CommonSearchResultActivity with the shop user, a result type, and an
 * "extra_ref" naming this class, then sets RESULT_OK and finishes. Typing goes through
 * runTagSearch, which starts a SearchTagTask to fill the MyAdapter list with suggestions, while
 * clearing the text shows the shop's own keywords again. shopType is fixed once in onCreate from
 * the "extra_shop_user" extra and picks both the suggestion model and the result type. Keyboard
 * visibility follows window focus after a 500 ms delay.
 */
package com.bramerix.seller.ui.search;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.content.ContextCompat;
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
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.ToastUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ProductSearchEntryActivity extends BaseActivity {

    private View tagsContainer;
    private EditText searchInput;
    private MyAdapter adapter;
    /**
     * The single suggestion query in flight; runTagSearch replaces it, and empty input and
     * onDestroy cancel it.
     */
    SearchTagTask searchTagTask;

    /**
     * The shop's own keywords, or null when the shop user has none; the companion $$Icicle class
     * writes and reads this field under "mSearchTags".
     */
    ArrayList<String> searchTags = null;
    /**
     * 1 for a flower shop, 0 for a cloth shop, and also 0 by default for any other kind, so it
     * only ever holds 0 or 1; it selects "Cloth" or "Flower" for suggestions and result type 10 or
     * 11.
     */
    private int shopType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search_entry);
        actionBar.hide();
        tagsContainer = findViewById(R.id.tags_container);

        final User shopUser = getIntent().getParcelableExtra("extra_shop_user");

        // Without a shop user no views are wired and searchInput and adapter stay null, which is
        // why onWindowFocusChanged checks searchInput first.
        if (shopUser == null) {
            return;
        }
        
        if (shopUser.isFlowerShop()) {
            shopType = 1;
        } else if (shopUser.isClothShop()){
            shopType = 0;
        }

        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Non-empty text loses all inner spaces before querying, so " red  rose " trims to
            // "red  rose" and is sent as "redrose"; empty text cancels the pending query and shows
            // the shop keywords, which does nothing when searchTags is null or empty and leaves
            // the current list.
            @Override public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    text = text.replace(" ", "");
                    runTagSearch(text);
                } else {
                    if (searchTagTask != null) searchTagTask.cancel(true);
                    showSearchTags(searchTags);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = v.getText().toString().trim();
                    setSoftInputVisible(searchInput, false);
                    // An empty query is still sent on, as "".
                    keywords = TextUtils.isEmpty(keywords) ? "" : keywords;
                    Intent intent = new Intent(ProductSearchEntryActivity.this, CommonSearchResultActivity.class);
                    intent.putExtra("extra_keywords", keywords);
                    intent.putExtra("extra_shop_user", (Parcelable) getIntent().getParcelableExtra("extra_shop_user"));
                    // Because shopType is only 0 or 1, exactly one result type is added: 10 for
                    // cloth, 11 for flower.
                    if (shopType == 0) {
                        intent.putExtra("extra_result_type", 10);
                    } else if (shopType == 1) {
                        intent.putExtra("extra_result_type", 11);
                    }
                    intent.putExtra("extra_ref", ProductSearchEntryActivity.class.getName());
                    startActivity(intent);
                    // The caller is told a search was launched, and finishing keeps this entry
                    // screen off the back stack.
                    setResult(Activity.RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
        // The text watcher is already attached, so a preset key immediately runs a suggestion
        // query for it.
        if (getIntent().hasExtra("extra_search_key")) {
            String key = getIntent().getStringExtra("extra_search_key");
            searchInput.setText(key);
        }

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(final AdapterView<?> parent, View view, final int position, final long id) {
                String keywords = (String) parent.getAdapter().getItem(position);
                // Setting the text also starts a suggestion query through the watcher; the finish
                // below leads to onDestroy, which cancels it.
                searchInput.setText(keywords);
                setSoftInputVisible(searchInput, false);
                keywords = TextUtils.isEmpty(keywords) ? "" : keywords;
                Intent intent = new Intent(ProductSearchEntryActivity.this, CommonSearchResultActivity.class);
                intent.putExtra("extra_keywords", keywords);
                intent.putExtra("extra_shop_user", (Parcelable) getIntent().getParcelableExtra("extra_shop_user"));
                if (shopType == 0) {
                    intent.putExtra("extra_result_type", 10);
                } else if (shopType == 1) {
                    intent.putExtra("extra_result_type", 11);
                }
                intent.putExtra("extra_ref", ProductSearchEntryActivity.class.getName());
                startActivity(intent);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.search_image).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openImagePicker();
            }
        });

        // shopUser is non-null here because of the early return. Shop keywords take priority;
        // otherwise an empty input fetches default suggestions with "", while a preset key has
        // already queried through the watcher.
        if (shopUser != null && shopUser.hasSellerKeywords()) {
            searchTags = new ArrayList<>();
            searchTags.addAll(shopUser.getKeywords());
            showSearchTags(searchTags);
        } else if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            runTagSearch("");
        }
    }
    /**
     * The list is copied because MyAdapter keeps the list it is given and onPostExecute clears
     * adapter.items in place, which would otherwise empty searchTags. A null or empty list changes
     * nothing.
     */
    private void showSearchTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            tagsContainer.setVisibility(View.VISIBLE);
            adapter.setItems(new ArrayList<>(tags));
        }
    }

    /**
     * Each focus change posts its own runnable and earlier ones are not removed. On gaining focus
     * the cursor moves to the end of the text and the keyboard is shown; on losing it focus is
     * cleared and the keyboard hidden.
     */
    @Override public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (searchInput == null) return;
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if (hasFocus) {
                    searchInput.requestFocus();
                    searchInput.setSelection(searchInput.getText().length());
                    setSoftInputVisible(searchInput, true);
                } else {
                    searchInput.clearFocus();
                    setSoftInputVisible(searchInput, false);
                }
            }
        }, 500);
    }

    private void openImagePicker() {
        // From Jelly Bean onward, read access to storage is checked (0 is PERMISSION_GRANTED); if
        // missing it is requested with code 101, otherwise a single-image picker with a camera
        // option opens under request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "图片搜索需要您提供本地图片", 101);
        } else {
            MultiImageSelector.create()
                    .showCamera(true)
                    .single()
                    .start(this, 1);
        }
    }

    @Override public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Only a grant retries the picker; a denial leaves the screen as it is.
            if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            }
        }
    }

    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results (code 1) with RESULT_OK are handled; the first selected path is
        // used, and the result screen gets "extra_file" instead of keywords.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                if (path == null || path.size() <= 0) return;
                if (path.get(0) != null) {
                    final File file = new File(path.get(0));
                    // A path whose file is gone shows an error toast and keeps this screen open.
                    if (file.exists()) {
                        Intent intent = new Intent(ProductSearchEntryActivity.this, CommonSearchResultActivity.class);
                        intent.putExtra("extra_file", file.getAbsolutePath());
                        intent.putExtra("extra_shop_user", (Parcelable) getIntent().getParcelableExtra("extra_shop_user"));
                        if (shopType == 0) {
                            intent.putExtra("extra_result_type", 10);
                        } else if (shopType == 1) {
                            intent.putExtra("extra_result_type", 11);
                        }
                        intent.putExtra("extra_ref", ProductSearchEntryActivity.class.getName());
                        startActivity(intent);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showMessage("搜索图片异常");
                    }
                }
            }
        }
    }

    /**
     * Showing posts showKeyboardRunnable to the view's queue; hiding first removes any pending
     * show, so a queued show cannot reopen the keyboard right after it is hidden.
     */
    private void setSoftInputVisible(View v, boolean visible) {
        if (visible) {
            v.post(showKeyboardRunnable);
        } else {
            v.removeCallbacks(showKeyboardRunnable);
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Try the hidden unchecked variant first, then the public call
                try {
                    // getMethod throws when this hidden method is absent; that and any invoke
                    // failure are printed and ignored, and the public showSoftInput below runs in
                    // every case.
                    Method showSoftInputUnchecked = InputMethodManager.class.getMethod(
                            "showSoftInputUnchecked", int.class, ResultReceiver.class);
                    showSoftInputUnchecked.invoke(imm, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imm.showSoftInput(searchInput, 0);
            }
        }
    };

    /**
     * Cancelling the previous task with cancel(true) keeps its onPostExecute from running, so a
     * slower, older response cannot overwrite the list for the newer text.
     */
    private void runTagSearch(String keywords) {
        keywords = TextUtils.isEmpty(keywords) ? "" : keywords;
        if (searchTagTask != null) {
            searchTagTask.cancel(true);
            searchTagTask = null;
        }
        searchTagTask = new SearchTagTask(keywords);
        searchTagTask.execute();
    }

    /**
     * Raw AsyncTask: onPreExecute runs on the main thread, doInBackground queries the Api off it,
     * and onPostExecute fills or clears the list.
     */
    class SearchTagTask extends AsyncTask {
        private String keyword;

        SearchTagTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The tags container is hidden while a real keyword is looked up and shown for the
            // empty default query.
            if (!TextUtils.isEmpty(keyword)) {
                tagsContainer.setVisibility(View.GONE);
            } else {
                tagsContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<String> doInBackground(Object... params) {
            List<String> results = null;
            ResponseListWrapper wrapper = null;
            Api api = Api.getInstance();
            try {
                if (shopType == 0) {
                    wrapper = api.getKeys(keyword, "Cloth");
                } else if (shopType == 1){
                    wrapper = api.getKeys(keyword, "Flower");
                } else {
                    wrapper = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wrapper != null && wrapper.success == 1) {
                results = wrapper.result;
            }
            return results;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // doInBackground returns only a List<String> or null, so this cast holds.
            List<String> tags = (List<String>) o;
            if (tags != null && tags.size() > 0) {
                adapter.setItems(tags);
            } else {
                // An empty answer clears the adapter's current list in place, which after
                // showSearchTags is the copy and not searchTags.
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onPostExecute from touching views of a destroyed activity.
        if (searchTagTask != null) {
            searchTagTask.cancel(true);
            searchTagTask = null;
        }
        super.onDestroy();
    }

    /**
     * Holds its list by reference; setItems ignores null, and getItemId uses the position as the
     * id.
     */
    class MyAdapter extends BaseAdapter {
        List<String> items = new ArrayList<>();

        public final void setItems(List<String> items) {
            if (items != null) {
                this.items = items;
                notifyDataSetChanged();
            }
        }

        @Override public int getCount() {
            return items.size();
        }

        @Override public Object getItem(final int position) {
            return items.get(position);
        }

        @Override public long getItemId(final int position) {
            return position;
        }

        @Override public View getView(final int position, View convertView, final ViewGroup parent) {
            // Rows are inflated only when no recycled view is offered; a recycled view just gets
            // its text replaced.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_search_entry, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(items.get(position));
            return convertView;
        }
    }
}
