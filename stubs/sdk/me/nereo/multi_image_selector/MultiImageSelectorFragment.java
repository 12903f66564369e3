// A stand-in for the MultiImageSelector library, written from the app's callers: the image grid
// of MultiImageSelectorActivity. It lists the images of the device's MediaStore (newest first),
// an optional camera tile first. Single mode returns the tapped image; multi mode toggles the
// corner check and opens the fork's PreviewActivity on a tap (request 101, "select_result").
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class MultiImageSelectorFragment extends Fragment {

    private static final int REQUEST_CAMERA = 100;
    // PreviewActivity.launch always uses this code
    private static final int REQUEST_PREVIEW = 101;
    private static final int COLUMNS = 3;

    private int mode;
    private int maxCount;
    private boolean showCamera;
    private ArrayList<String> selected;
    private final List<String> images = new ArrayList<>();
    private File cameraFile;

    private ImageAdapter adapter;
    private int cellSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        maxCount = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
        showCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        Bundle state = savedInstanceState != null ? savedInstanceState : args;
        selected = new ArrayList<>(state.getStringArrayList(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST));
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selected);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int spacing = dp(2);
        cellSize = (ScreenUtils.getScreenSize(getActivity()).x - spacing * (COLUMNS - 1)) / COLUMNS;
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        return grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MultiImageSelectorActivity) getActivity()).updateCommit(selected.size());
        loadImages();
    }

    final ArrayList<String> getSelected() {
        return selected;
    }

    /**
     * Queries MediaStore off the main thread; the grid is filled on the main thread if the
     * fragment is still attached.
     */
    private void loadImages() {
        final Activity activity = getActivity();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                boolean failed = false;
                Cursor cursor = null;
                try {
                    cursor = activity.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"},
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path != null && new File(path).exists()) {
                            paths.add(path);
                        }
                    }
                } catch (RuntimeException e) {
                    // no storage permission, or no media provider
                    e.printStackTrace();
                    failed = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                final boolean showFailure = failed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (showFailure) {
                            Toast.makeText(getActivity(), "无法读取手机中的图片", Toast.LENGTH_SHORT).show();
                        }
                        images.clear();
                        images.addAll(paths);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null || dir == null) {
            Toast.makeText(getActivity(), "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MultiImageSelectorActivity activity = (MultiImageSelectorActivity) getActivity();
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
                // the new photo is chosen at once, after any earlier choice
                ArrayList<String> result = mode == MultiImageSelectorActivity.MODE_MULTI
                        ? new ArrayList<>(selected) : new ArrayList<String>();
                result.add(cameraFile.getAbsolutePath());
                activity.finishWithResult(result);
            } else if (cameraFile != null) {
                cameraFile.delete();
            }
            cameraFile = null;
        } else if (requestCode == REQUEST_PREVIEW && data != null) {
            ArrayList<String> previewSelected = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (previewSelected != null) {
                selected.clear();
                selected.addAll(previewSelected);
                activity.updateCommit(selected.size());
                adapter.notifyDataSetChanged();
            }
            // 预览中点了完成
            if (resultCode == Activity.RESULT_OK) {
                activity.finishWithResult(selected);
            }
        }
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(getActivity(), String.format("最多只能选择%d张图片", maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        ((MultiImageSelectorActivity) getActivity()).updateCommit(selected.size());
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            int index = showCamera ? position - 1 : position;
            return index >= 0 ? images.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                TextView camera = convertView != null ? (TextView) convertView : new TextView(getActivity());
                camera.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
                camera.setGravity(Gravity.CENTER);
                camera.setText("拍摄照片");
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.parseColor("#3A3A3A"));
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return camera;
            }

            Cell cell = convertView != null ? (Cell) convertView : new Cell();
            final String path = getItem(position);
            Picasso.with(getActivity())
                    .load(new File(path))
                    .resize(cellSize, cellSize)
                    .centerCrop()
                    .into(cell.image);
            boolean checked = selected.contains(path);
            cell.image.setColorFilter(checked ? Color.parseColor("#77000000") : Color.TRANSPARENT);
            cell.bindCheck(checked);
            cell.check.setVisibility(mode == MultiImageSelectorActivity.MODE_MULTI ? View.VISIBLE : View.GONE);
            cell.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
            cell.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == MultiImageSelectorActivity.MODE_SINGLE) {
                        ArrayList<String> result = new ArrayList<>();
                        result.add(path);
                        ((MultiImageSelectorActivity) getActivity()).finishWithResult(result);
                    } else {
                        PreviewActivity.launch(MultiImageSelectorFragment.this, maxCount,
                                images.indexOf(path), new ArrayList<>(images), new ArrayList<>(selected));
                    }
                }
            });
            return cell;
        }
    }

    /** one grid cell: the square thumbnail and, in multi mode, the check in its corner */
    private class Cell extends FrameLayout {
        final ImageView image;
        final TextView check;

        Cell() {
            super(getActivity());
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
            image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.DKGRAY);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            check = new TextView(getContext());
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            int size = dp(24);
            LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
            params.topMargin = dp(6);
            params.rightMargin = dp(6);
            addView(check, params);
        }

        void bindCheck(boolean checked) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(checked ? Color.parseColor("#20B468") : Color.parseColor("#55000000"));
            circle.setStroke(dp(1), Color.WHITE);
            check.setBackgroundDrawable(circle);
            check.setText(checked ? "✓" : "");
        }
    }
}
