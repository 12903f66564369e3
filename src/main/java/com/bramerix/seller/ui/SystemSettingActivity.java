/*
 * Shows a settings screen that opens message settings and reports and clears the size of a folder
 * under external storage named by FileUtils.appDir. onCreate starts GetCacheTask, which sums the
 * folder size off the main thread and writes it in megabytes to cacheSizeText. The clear button
 * starts ClearCacheTask, which deletes the folder in the background and then resets that text.
 * Both tasks touch the two view fields only in their main-thread callbacks, so onCreate must
 * assign those fields before either task runs.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.utils.FileUtils;

import java.io.File;

public class SystemSettingActivity extends BaseActivity {
    private View clearCacheButton;
    private TextView cacheSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.buttonMessageSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SystemSettingActivity.this, MessageSettingActivity.class);
                startActivity(intent);
            }
        });

        cacheSizeText = (TextView) findViewById(R.id.textViewCacheSize);
        clearCacheButton = findViewById(R.id.buttonClearCache);
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ClearCacheTask().execute();
            }
        });
        new GetCacheTask().execute();
    }

    class GetCacheTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            FileUtils fileUtils = new FileUtils();
            File folder = new File(Environment.getExternalStorageDirectory(), fileUtils.appDir);
            long size = fileUtils.getFolderSize(folder);
            return size;
        }

        @Override
        protected void onPostExecute(Object result) {
            // doInBackground returns an autoboxed long, so the cast to Long holds; e.g. 5,242,880
            // bytes / 1024 / 1024 = 5.00, shown as "5.00 M".
            long size = (Long) result;
            float megaSize = (size / 1024.0f) / 1024.0f;
            cacheSizeText.setText(String.format("%.2f M", megaSize));
        }

        @Override
        protected void onPreExecute() {
            cacheSizeText.setText("计算中…");
            super.onPreExecute();
        }
    }

    class ClearCacheTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            FileUtils fileUtils = new FileUtils();
            File folder = new File(Environment.getExternalStorageDirectory(), fileUtils.appDir);
            return fileUtils.deleteRecursively(folder);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The text is reset to zero without reading the deletion result, and the button
            // disabled in onPreExecute is re-enabled here, so taps cannot start a second delete
            // while one runs.
            cacheSizeText.setText("0.00 M");
            clearCacheButton.setEnabled(true);
            Toast.makeText(SystemSettingActivity.this, "清除缓存成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            clearCacheButton.setEnabled(false);
            super.onPreExecute();
        }
    }
}
