/*
 * Pages through the image paths passed in extra_preview_data, starting at extra_preview_index, and
 * lets the user mark each one with a check box, up to extra_max images. selectedData is shared by
 * the page listener, the check listener and every exit path. The commit button returns it under
 * select_result with RESULT_OK, while the system back key and the back button return it with
 * RESULT_CANCELED. launch fills these extras from a fragment, which later receives the list in
 * onActivityResult under request code 101.
 */
package me.nereo.multi_image_selector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends FragmentActivity {

    private ViewPager viewPager;
    private TextView titleText;
    private CheckBox selectButton;
    private Button commitButton;

    /**
     * Paths shown by the pager; a page's index is the path's index in this list.
     */
    private ArrayList<String> previewData;
    /**
     * Paths marked so far, seeded from extra_selected_data and appended to in the order they are
     * checked; it is the list returned in either result.
     */
    private ArrayList<String> selectedData;
    /**
     * Upper bound on selectedData's size, 9 when the extra is missing.
     */
    private int maxAmount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_preview_activity);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleText = (TextView) findViewById(R.id.title_text);
        selectButton = (CheckBox) findViewById(R.id.select_button);
        commitButton = (Button) findViewById(R.id.commit);

        previewData = getIntent().getStringArrayListExtra("extra_preview_data");
        // With nothing to show the activity ends at once; selectedData has not been read yet, so
        // the result carries a null list.
        if (previewData == null || previewData.size() == 0) {
            cancelSelection();
            return;
        }

        viewPager.setAdapter(new MyAdapter(previewData));

        int previewIndex = getIntent().getIntExtra("extra_preview_index", 0);
        // The page listener is registered later and never sees this initial page, so the title is
        // set by hand: index 0 of five paths shows 1/5.
        viewPager.setCurrentItem(previewIndex);
        titleText.setText(String.format("%d/%d", previewIndex+1, previewData.size()));

        selectedData = getIntent().getStringArrayListExtra("extra_selected_data");
        if (selectedData == null) {
            selectedData = new ArrayList<>();
        }

        maxAmount = getIntent().getIntExtra("extra_max", 9);
        updateCommitText();

        // The box is checked before checkChangeListener is attached, so this initial state neither
        // adds the path again nor runs the limit check.
        if (selectedData.contains(previewData.get(previewIndex))) {
            selectButton.setChecked(true);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) { }

            @Override
            public void onPageSelected(int p) {
                titleText.setText(String.format("%d/%d", p + 1, previewData.size()));
                String imagePath = previewData.get(p);
                // The listener is removed while the box is synced from selectedData; otherwise a
                // programmatic uncheck would remove the path and a check could trigger the limit
                // toast.
                selectButton.setOnCheckedChangeListener(null);
                if (selectedData.contains(imagePath)) {
                    selectButton.setChecked(true);
                } else {
                    selectButton.setChecked(false);
                }
                // Reset the listener to listen for further "user" events
                selectButton.setOnCheckedChangeListener(checkChangeListener);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        selectButton.setOnCheckedChangeListener(checkChangeListener);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedData.size() == 0) {
                    // 没有选择图片则默认选择当前图片
                    String imagePath = previewData.get(viewPager.getCurrentItem());
                    selectedData.add(imagePath);
                }

                Intent intent = new Intent();
                intent.putStringArrayListExtra("select_result", selectedData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelection();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back sends the same cancelled result as the back button, so the caller still gets the
        // current selection.
        cancelSelection();
    }

    /**
     * The label shows count over limit, for example 3/9 after three picks. The button stays
     * enabled with nothing chosen because commit then picks the current image.
     */
    private void updateCommitText() {
        if (selectedData.size() > 0) {
            commitButton.setText(String.format("完成%d/%d", selectedData.size(), maxAmount));
        } else {
            commitButton.setText("完成");
        }
        commitButton.setEnabled(true);
    }

    private void cancelSelection() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", selectedData);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /**
     * Acts on the page the pager currently shows, so it should fire only for user taps;
     * onPageSelected detaches it while syncing the box.
     */
    private final CompoundButton.OnCheckedChangeListener checkChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    String imagePath = previewData.get(viewPager.getCurrentItem());

                    if (isChecked) {
                        int selectAmount = selectedData.size();
                        // 如果已经达到最大数量，则通知
                        if (selectAmount >= maxAmount) {
                            // Reverting the box re-enters this listener with false; the path was
                            // never added, so the contains check makes that pass a no-op apart
                            // from refreshing the label.
                            Toast.makeText(getApplicationContext(), R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
                            compoundButton.setChecked(false);
                            return;
                        }
                        // The contains check keeps a path from being listed twice.
                        if (!selectedData.contains(imagePath)) {
                            selectedData.add(imagePath);
                        }

                    } else {
                        if (selectedData.contains(imagePath)) {
                            selectedData.remove(imagePath);
                        }
                    }

                    updateCommitText();

                }
            };

    class MyAdapter extends FragmentPagerAdapter {

        private List<String> images = new ArrayList<>();

        /**
         * The adapter keeps the list it is given, so the pager pages over previewData itself.
         */
        public MyAdapter(List<String> paths) {
            super(PreviewActivity.this.getSupportFragmentManager());
            images = paths;
        }

        @Override
        public Fragment getItem(int i) {
            Bundle args = new Bundle();
            // The key must match the one ImageFragment reads, or that page shows its empty-path
            // toast instead of an image.
            args.putString("arg_image_path", images.get(i));
            return Fragment.instantiate(PreviewActivity.this, ImageFragment.class.getName(), args);
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }

    /**
     * The fragment must be attached, since its activity supplies the context. When no activity
     * resolves the intent, a toast is shown and nothing starts.
     */
    public static void launch(Fragment fragmentRef, int maxAmount, int targetIndex, ArrayList<String> previewData, ArrayList<String> selectedData) {
        final Context context = fragmentRef.getActivity();
        Intent previewIntent = new Intent(fragmentRef.getActivity(), PreviewActivity.class);
        previewIntent.putExtra("extra_max", maxAmount);
        previewIntent.putExtra("extra_preview_index", targetIndex);
        previewIntent.putStringArrayListExtra("extra_preview_data", previewData);
        previewIntent.putStringArrayListExtra("extra_selected_data", selectedData);
        if (previewIntent.resolveActivity(context.getPackageManager()) != null) {
            fragmentRef.startActivityForResult(previewIntent, 101/*request code*/);
        } else {
            // 没有在manifsts.xml中声明PreviewActivity
            Toast.makeText(context, "未在manifsts.xml中声明PreviewActivity", Toast.LENGTH_SHORT).show();
        }
    }
}
