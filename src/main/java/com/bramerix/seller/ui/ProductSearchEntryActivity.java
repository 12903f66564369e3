/*
 * Search entry screen that fetches suggestions from the server as the user types; a chosen keyword
 * or picked photo either goes back to the caller or opens a results screen. If the caller's
 * extra_ref names ShopHomeFragment, the keyword or image path is returned with RESULT_OK and the
 * screen finishes. Otherwise keyword searches need extra_shop_id and open
 * CommonSearchResultActivity with request 202. SearchTagTask fills the same adapter that shows the
 * caller-supplied searchTags, and drops replies that no longer match the input. The soft keyboard
 * follows window focus after a 500 ms delay through toggleKeyboard.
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

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.ShopHomeFragment;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ProductSearchEntryActivity extends BaseActivity {

   private EditText searchInput;
   private ImageButton backButton;
   private TextView searchButton;
   private ListView listView;
   private MyAdapter adapter;
   private View tagsContainer;
   /**
    * Tags passed in by the caller, shown again whenever the input is cleared; null unless the
    * caller passed them or saved state restored them. Package-private so the Icicle class can
    * reach it.
    */
   ArrayList<String> searchTags = null;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_product_search_entry);

      actionBar.hide();

      tagsContainer = findViewById(R.id.product_search_record_tags);
      searchInput = (EditText) findViewById(R.id.search_input);
      searchInput.addTextChangedListener(new TextWatcher() {

                         @Override
                         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                         }

                         @Override
                         public void onTextChanged(CharSequence s, int start, int before, int count) {

                         }

                         @Override
                         public void afterTextChanged(Editable s) {
                            // Each change starts a new SearchTagTask with all spaces removed, so "
                            // red dress " becomes "reddress". Cleared input shows the caller's
                            // tags again; when there are none, the list keeps its last contents.
                            String key = s.toString().trim();
                            if (!TextUtils.isEmpty(key)) {
                               new SearchTagTask(key.replace(" ", "")).execute();
                            } else {
                               showSearchTags(searchTags);
                            }
                         }
                      });
      searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed; returning false lets the editor handle any other
            // action. The keyword keeps its inner spaces, unlike suggestion requests.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
               String keyword = v.getText().toString().trim();
               toggleKeyboard(searchInput, false);
               // From ShopHomeFragment the keyword goes back as the result. Otherwise results open
               // only when a shop id was passed; without one, the action just hides the keyboard.
               if (getIntent().hasExtra("extra_ref") && TextUtils.equals(getIntent().getStringExtra("extra_ref"), ShopHomeFragment.class.getName())) {
                  Intent intent = new Intent();
                  intent.putExtra("extra_result", keyword);
                  setResult(RESULT_OK, intent);
                  finish();
               } else {
                  String shopId = getIntent().getStringExtra("extra_shop_id");
                  if (!TextUtils.isEmpty(shopId)) {
                     Intent intent = new Intent(ProductSearchEntryActivity.this, CommonSearchResultActivity.class);
                     intent.putExtra("extra_keywords", keyword);
                     intent.putExtra("extra_shop_id", shopId);
                     intent.putExtra("extra_ref", ProductSearchEntryActivity.this.getClass().getName());
                     intent.putExtra("extra_result_type", 10);
                     // Request 202; onActivityResult finishes this screen when that one returns
                     // result code 11.
                     startActivityForResult(intent, 202);
                  }
               }
               return true;
            }
            return false;
         }
      });
      backButton = (ImageButton) findViewById(R.id.back);
      backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });

      searchButton = (TextView) findViewById(R.id.action0);
      searchButton.setText("搜索");
      searchButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The label is set just above, so this guard passes as long as nothing else changes
            // the text.
            if ("搜索".equals(searchButton.getText().toString())) {
               String keyword = searchInput.getText().toString().trim();
               toggleKeyboard(searchInput, false);
               if (getIntent().hasExtra("extra_ref") && TextUtils.equals(getIntent().getStringExtra("extra_ref"), ShopHomeFragment.class.getName())) {
                  Intent intent = new Intent();
                  intent.putExtra("extra_result", keyword);
                  setResult(RESULT_OK, intent);
                  finish();
               } else {
                  String shopId = getIntent().getStringExtra("extra_shop_id");
                  if (!TextUtils.isEmpty(shopId)) {
                     Intent intent = new Intent(ProductSearchEntryActivity.this, CommonSearchResultActivity.class);
                     intent.putExtra("extra_keywords", keyword);
                     intent.putExtra("extra_shop_id", shopId);
                     intent.putExtra("extra_ref", ProductSearchEntryActivity.this.getClass().getName());
                     intent.putExtra("extra_result_type", 10);
                     startActivityForResult(intent, 202);
                  }
               }
            }
         }
      });
      listView = (ListView) findViewById(R.id.lv);
      adapter = new MyAdapter();
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String item = (String) parent.getAdapter().getItem(position);
            // Setting the text fires afterTextChanged, which starts a suggestion task for the item
            // before this screen moves on.
            searchInput.setText(item);
            toggleKeyboard(searchInput, false);
            if (getIntent().hasExtra("extra_ref") && TextUtils.equals(getIntent().getStringExtra("extra_ref"), ShopHomeFragment.class.getName())) {
               Intent intent = new Intent();
               intent.putExtra("extra_result", item);
               setResult(RESULT_OK, intent);
               finish();
            } else {
               String shopId = getIntent().getStringExtra("extra_shop_id");
               if (!TextUtils.isEmpty(shopId)) {
                  Intent intent = new Intent(ProductSearchEntryActivity.this, CommonSearchResultActivity.class);
                  intent.putExtra("extra_keywords", item);
                  intent.putExtra("extra_shop_id", shopId);
                  intent.putExtra("extra_ref", ProductSearchEntryActivity.this.getClass().getName());
                  intent.putExtra("extra_result_type", 10);
                  startActivityForResult(intent, 202);
               }
            }
         }
      });
      findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(ProductSearchEntryActivity.this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("select_count_mode", 0);
            // Request 1; onActivityResult uses only the first selected path.
            startActivityForResult(intent, 1);
         }
      });
      // Caller-supplied tags are shown directly. Otherwise the request uses an empty keyword, and
      // its reply is applied only while the input is still empty.
      if (getIntent().hasExtra("extra_shop_search_string")) {
         searchTags = getIntent().getStringArrayListExtra("extra_shop_search_string");
         showSearchTags(searchTags);
      } else {
         //load tags from server
         new SearchTagTask("").execute();
      }
   }

   private void showSearchTags(ArrayList<String> tags) {
      if (tags != null && tags.size() > 0) {
         tagsContainer.setVisibility(View.VISIBLE);
         adapter.setItems(tags);
      }
   }

   @Override
   public void onWindowFocusChanged(final boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // Runs 500 ms later on the main thread, using hasFocus as it was at the call: focus shows
      // the keyboard with the cursor at the end, and losing focus hides it.
      new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
            if (hasFocus) {
               searchInput.requestFocus();
               searchInput.setSelection(searchInput.getText().length());
               toggleKeyboard(searchInput, true);
            } else {
               searchInput.clearFocus();
               toggleKeyboard(searchInput, false);
            }
         }
      }, 500);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 202) {
         // Result code 11 from the results screen finishes this screen too; other codes keep it
         // open.
         if (resultCode == 11) {
            finish();
         }
      } else if (requestCode == 1) {
         if (resultCode == RESULT_OK) {
            if (data != null) {
               ArrayList<String> selects = data.getStringArrayListExtra("select_result");
               // Only the first selected path is used; if that file does not exist, an error toast
               // is shown.
               File file = new File(selects.get(0));
               if (file.exists()) {
                  if (getIntent().hasExtra("extra_ref") && TextUtils.equals(getIntent().getStringExtra("extra_ref"), ShopHomeFragment.class.getName())) {
                     Intent intent = new Intent();
                     intent.putExtra("extra_result_file_path", file.getAbsolutePath());
                     setResult(RESULT_OK, intent);
                     finish();
                  } else {
                     //search by image
                     Intent intent = new Intent(ProductSearchEntryActivity.this, CommonSearchResultActivity.class);
                     // Started with startActivity, so no result comes back here. The shop id is
                     // optional, unlike in keyword search.
                     intent.putExtra("extra_file", file.getAbsolutePath());
                     String shopId = getIntent().getStringExtra("extra_shop_id");
                     if (!TextUtils.isEmpty(shopId)) {
                        intent.putExtra("extra_shop_id", shopId);
                     }
                     startActivity(intent);
                  }
               } else {
                  ToastUtils.showMessage("搜索图片异常");
               }
            }

         }
      }
   }

   /**
    * String list behind the suggestion rows. setItems keeps the list it is given, so showing the
    * caller's tags makes the adapter and searchTags share one list.
    */
   class MyAdapter extends BaseAdapter {
      List<String> items = new ArrayList<String>();

      public final void setItems(List<String> items) {
         this.items = items;
         notifyDataSetChanged();
      }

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
         // Reuses an offered row. The row layout's root must be a TextView because of the cast
         // below.
         if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_search_keyword_item, parent, false);
         }

         TextView tv = (TextView) convertView;
         tv.setText(items.get(position));

         return convertView;
      }
   }

   /**
    * Whether or not the reflective call succeeds, it then also calls the public showSoftInput for
    * the search field.
    */
   private Runnable showKeyboardTask = new Runnable() {
      @Override
      public void run() {
         InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         if (imm != null) {
            try {
               // hidden API, called by reflection
               Method method = InputMethodManager.class.getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
               method.invoke(imm, 0, null);
            } catch (Exception e) {
               e.printStackTrace();
            }
            imm.showSoftInput(searchInput, 0);
         }
      }
   };

   private void toggleKeyboard(View view, boolean status) {
      if (status) {
         // Showing is posted to the view's queue. Hiding removes a queued show first, so that show
         // cannot reopen the keyboard after the hide.
         view.post(showKeyboardTask);
      } else {
         view.removeCallbacks(showKeyboardTask);
         InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
         }
      }
   }

   /**
    * Raw AsyncTask that runs fetchTags off the main thread and applies the returned list to the
    * adapter on the main thread.
    */
   class SearchTagTask extends AsyncTask {

      private String keyword;

      SearchTagTask(String keyword) {
         this.keyword = keyword;
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         // A typed keyword hides the caller's tag area; an empty keyword shows it.
         if (!TextUtils.isEmpty(keyword)) {
            tagsContainer.setVisibility(View.GONE);
         } else {
            tagsContainer.setVisibility(View.VISIBLE);
         }
      }

      @Override
      protected Object doInBackground(Object[] params) {
         return fetchTags();
      }

      @Override
      protected void onPostExecute(Object o) {
         List<String> tags = (List<String>) o;
         super.onPostExecute(tags);
         // Results for a keyword that no longer matches the input are dropped.
         if (!TextUtils.equals(keyword, searchInput.getText().toString().trim().replace(" ", ""))) {
            return;
         }
         // A null or empty reply clears the list, so old suggestions do not stay on screen.
         if (tags != null && tags.size() > 0) {
            adapter.setItems(tags);
         } else {
            adapter.items = new ArrayList<String>();
            adapter.notifyDataSetChanged();
         }
      }

      private List<String> fetchTags() {
         ResponseListWrapper resp = null;
         try {
            // Asks the server for keys of type "Cloth"; an exception is printed and treated as no
            // reply.
            resp = Api.getInstance().getKeys(keyword, "Cloth");
         } catch (Exception e) {
            e.printStackTrace();
         }
         // Only success code 1 counts. Any other code or a failure returns null, and onPostExecute
         // treats null as an empty list.
         if (resp != null && resp.success == 1) {
            return resp.result;
         }
         return null;
      }
   }
}
