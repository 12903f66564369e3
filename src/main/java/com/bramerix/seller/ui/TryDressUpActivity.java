/*
 * Lets a user try a fabric pattern on a chosen model and view, save or share the fitted image the
 * server returns. Models come from a background GetDressModelJob, whose GetDressModelEvent fills
 * State and the two dialogs. Picking a model, a pattern or a local image (uploaded through
 * UploadFileJob), or moving DressControls, can each end in requestFitting, which posts to /fitting
 * through a RequestServerDress task whose JSON reply updates the pattern list and loads the output
 * image into photoView via Picasso. State holds models, patterns, the result URL and dialog
 * visibility, and is written to and rebuilt from the instance Bundle.
 */
package com.bramerix.seller.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerix.libs.listener.AnalyticClickListener;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.delegate.DressControls;
import com.bramerix.seller.ui.dialog.DressModelDialog;
import com.bramerix.seller.ui.dialog.DressPatternDialog;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ShareDialog;
import com.bramerix.service.api.Api;
import com.bramerix.service.jobs.GetDressModelJob;
import com.bramerix.service.jobs.UploadFileJob;
import com.bramerix.service.jobs.events.GetDressModelEvent;
import com.bramerix.service.jobs.events.UploadFileEvent;
import com.bramerix.service.pojo.Image;
import com.bramerix.service.pojo.Model;
import com.bramerix.service.pojo.ModelStyle;
import com.bramerix.service.utils.ImageUtils;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.RestfulUtils;
import com.bramerix.service.utils.StorageUtils;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.service.utils.ToastUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class TryDressUpActivity extends BaseActivity {
    /**
     * Holds the live horizontal offset, vertical offset and scale that every fitting request
     * copies; onControlChanged resets them to 0, 0 and 100 when no model or pattern is selected.
     */
    DressControls dressControls;
    DressModelDialog modelDialog;
    DressPatternDialog patternDialog;

    private PhotoView photoView;
    private View loadingView;

    /**
     * At most one fitting request is tracked; requestFitting cancels the previous task before
     * replacing it.
     */
    private RequestServerDress requestTask;

    /**
     * Kept in fields because Picasso holds targets only weakly, so an anonymous target with no
     * other reference could be collected before its bitmap arrives.
     */
    private Target saveTarget;
    private Target shareTarget;

    /**
     * Null until the model list loads or a saved Bundle is restored; the save and share buttons
     * return early while it is null.
     */
    State state;

    /**
     * Handed to showError so a failed or offline model load can be started again.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadDressModels();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tryon);

        loadingView = findViewById(R.id.progress);
        photoView = (PhotoView) findViewById(R.id.imageDressResult);
        modelDialog = new DressModelDialog(((FrameLayout) findViewById(R.id.modelDialog)));
        // Mirrors dialog visibility into State so onSaveInstanceState can record it and onCreate
        // can reopen the dialog; skipped while State does not exist yet.
        modelDialog.visibleChangeListener = new DressModelDialog.OnVisibleChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (state != null) {
                    state.modelShown = visible;
                }
            }
        };
        // Choosing a model closes the list and either shows the bare model image or requests a fit
        // with the selected pattern.
        modelDialog.itemClickListener = new DressModelDialog.OnItemClickListener() {
            @Override
            public void onModelClick(Model model) {
                modelDialog.hide();
                fitWithModel(model);
            }
        };
        patternDialog = new DressPatternDialog(findViewById(R.id.patternDialog));
        patternDialog.visibleChangeListener = new DressPatternDialog.OnVisibleChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (state != null) {
                    state.patternShown = visible;
                }
            }
        };
        patternDialog.itemClickListener = new DressPatternDialog.OnItemClickListener() {
            @Override
            public void onPatternClick(String pattern) {
                patternDialog.hide();

                Model model = modelDialog.selectedModel;
                if (model == null) {
                    ToastUtils.showMessage("请选择模特");
                    return;
                }
                // The fit uses the current control values, so a new pattern keeps the placement
                // the user already set.
                int departX = dressControls.offsetX;
                int departY = dressControls.offsetY;
                int scaling = dressControls.scale;
                requestFitting(model.id, pattern, departX, departY, scaling);
            }

            @Override
            public void onConfirm() {
                // Confirm opens the local picker; the chosen file returns through
                // onActivityResult, is uploaded, and reaches requestFitting via the
                // UploadFileEvent handler.
                patternDialog.hide();
                pickLocalImage();
            }
        };
        findViewById(R.id.buttonChooseModel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model and pattern dialogs are kept exclusive: opening one first hides the
                // other.
                if (patternDialog.isShowing()) {
                    patternDialog.hide();
                }
                modelDialog.show();
            }
        });

        findViewById(R.id.buttonChoosePattern).setOnClickListener(new AnalyticClickListener("D0001") {
            @Override
            public void handleClick() {
                if (modelDialog.isShowing()) {
                    modelDialog.hide();
                }
                patternDialog.show();
            }
        });

        findViewById(R.id.buttonSaveResult).setOnClickListener(new AnalyticClickListener("D0003") {
            @Override
            public void handleClick() {
                if (state == null) {
                    return;
                }
                String resultImageUrl = state.resultImage;
                int width = SystemUtils.getScreenSize(TryDressUpActivity.this).x;
                int height = SystemUtils.getScreenSize(TryDressUpActivity.this).y;
                // The result is decoded to fit the screen, falling back to a 720 x 1280 box when a
                // dimension is reported as 0 or less; centerInside keeps the aspect ratio within
                // that box.
                Picasso.with(TryDressUpActivity.this)
                        .load(Utils.resolveUrl(resultImageUrl))
                        .resize(width > 0 ? width : 720, height > 0 ? height : 1280)
                        .centerInside()
                        .into(saveTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                if (bitmap == null || bitmap.isRecycled()) {
                                    ToastUtils.showMessage("图片加载失败,无法保存");
                                    return;
                                }
                                File destination = null;
                                try {
                                    destination = StorageUtils.createImageFile(TryDressUpActivity.this);
                                    // A null return from saveBitmapToFile is turned into an
                                    // IOException so that file creation and write failures share
                                    // one catch and one message.
                                    if (ImageUtils.saveBitmapToFile(bitmap, destination) == null) {
                                        throw new IOException("Could not save bitmap to " + destination);
                                    }
                                    ToastUtils.showMessage("图片保存到:"+destination.getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtils.showMessage("图片保存失败");
                                }
                            }

                            // A failed download gives no message at all.
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });

            }
        });

        findViewById(R.id.buttonShareResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == null) {
                    return;
                }
                int width = SystemUtils.getScreenSize(TryDressUpActivity.this).x;
                int height = SystemUtils.getScreenSize(TryDressUpActivity.this).y;
                String resultImageUrl = state.resultImage;
                Picasso.with(TryDressUpActivity.this)
                        .load(Utils.resolveUrl(resultImageUrl))
                        .resize(width > 0 ? width : 720, height > 0 ? height : 1280)
                        .centerInside()
                        .into(shareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Bitmap shareImage = bitmap;

                                // Without a bitmap the app icon is used as the thumbnail so the
                                // share dialog can still open.
                                if (bitmap == null) {
                                    shareImage = BitmapFactory.decodeResource(getResources(), R.drawable.wx_icon);
                                }
                                // The link reopens the fitting page with the same settings; e.g.
                                // offsets 10 and -5, model 3 and scale 100 give
                                // DePartPosXMain=10&DePartPosYMain=-5&mote=3&scaling=100&imgUrl=
                                // followed by the resolved pattern URL.
                                String urlFormat = Utils.getWeixinBaseUrl()+"/#product/fitting?isShare=true&DePartPosXMain=%d&DePartPosYMain=%d&mote=%s&scaling=%d&imgUrl=%s";

                                int departX = dressControls.offsetX;
                                int departY = dressControls.offsetY;
                                // The model id comes from State, set by the last requestFitting
                                // call, while offsets and scale are read live from the controls.
                                long modelId = state.modelId;
                                int scaling = dressControls.scale;

                                String patternUrl = patternDialog.selectedPattern;
                                String resultImageUrl = state.resultImage;

                                String shareUrl = String.format(urlFormat, departX, departY, modelId, scaling, Utils.resolveUrl(patternUrl));
                                new ShareDialog.Builder(TryDressUpActivity.this)
                                        .setTitle("我在使用云布模特试衣")
                                        .setContent("试面料、试花型，用云布模特试衣，还可以试明星噢！")
                                        .setThumbnail(shareImage)
                                        .setImageUrl(Utils.resolveUrl(resultImageUrl))
                                        .setTargetUrl(shareUrl)
                                        .build().dialog.show();
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });
            }
        });

        findViewById(R.id.buttonRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickLocalImage();
            }
        });

        dressControls = new DressControls(findViewById(R.id.layoutDressControls));
        dressControls.listener = new DressControls.OnControlFireListener() {
            // Each control change sends a new fit; without both a model and a pattern no request
            // is made and the controls snap back, e.g. an offset of 15 becomes 0 and a scale of
            // 120 becomes 100.
            @Override
            public void onControlChanged(int xOffset, int yOffset, int scale) {
                Model model = modelDialog.selectedModel;
                String imageUrl = patternDialog.selectedPattern;
                if (model == null || TextUtils.isEmpty(imageUrl)) {
                    DressControls controls = dressControls;
                    controls.offsetX = 0;
                    controls.offsetY = 0;
                    controls.scale = 100;
                    return;
                }
                long modelId = model.id;
                requestFitting(modelId, imageUrl, xOffset, yOffset, scale);
            }
        };

        // The key model_id is only written when State existed, so its absence means the models
        // never loaded and must be fetched; otherwise everything is rebuilt from the Bundle
        // without a network call.
        if (savedInstanceState == null || !savedInstanceState.containsKey("model_id")) {
            loadDressModels();
        } else {
            state =  new State(savedInstanceState);

            modelDialog.setStyles(state.models, state.modelId);
            patternDialog.addPatterns(state.patterns);
            // Reloads the saved result into photoView; loadImageInto also writes the URL back into
            // State.
            showResultImage(state.resultImage);
            if (state.modelShown) {
                modelDialog.show();
            }
            if (state.patternShown) {
                patternDialog.show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        State st = state;
        if (st == null) {
            return;
        }
        outState.putString("result_image", st.resultImage);
        outState.putLong("model_id", st.modelId);
        // putParcelableArrayList and putStringArrayList take ArrayList, so the lists are copied;
        // these keys must match those read by State(Bundle).
        outState.putParcelableArrayList("models", new ArrayList<Parcelable>(st.models));
        outState.putStringArrayList("patterns", new ArrayList<String>(st.patterns));

        outState.putBoolean("is_model_show", st.modelShown);
        outState.putBoolean("is_pattern_show", st.patternShown);
    }

    private void loadDressModels() {
        // Offline, the error view with retry is shown and no job is queued; otherwise the spinner
        // shows and the job is tagged with this class name so onEventMainThread can pick out its
        // own reply.
        if (!NetworkUtil.isNetworkAvailable()) {
            showError(retryClickListener);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        GetDressModelJob getDressModelJob = new GetDressModelJob();
        getDressModelJob.setActivityName(getClass().getName());
        jobManager.addJobInBackground(getDressModelJob);
    }

    public void onEventMainThread(GetDressModelEvent event) {
        // Events tagged for another screen are ignored; status 1 is success, 2 is failure, and any
        // other status changes nothing.
        if (!TextUtils.equals(event.info, getClass().getName())) {
            return;
        }
        if (event.status == 1) {
            state = new State();
            state.models = event.modelStyles;
            // The event's timestamp is stored as the model id and passed to setStyles as the
            // initial selection.
            state.modelId = event.timestamp;

            modelDialog.setStyles(state.models, state.modelId);

            //是否有默认图片库
            if (getIntent().hasExtra("extra_default_images")) {
                // Each default Image value becomes a pattern, and fitWithModel then fits the
                // dialog's selected model at once.
                ArrayList<Image> images = getIntent().getParcelableArrayListExtra("extra_default_images");
                List<String> patterns = new ArrayList<>();
                for (Image image : images) {
                    patterns.add(image.value);
                }
                state.patterns = patterns;
                patternDialog.addPatterns(patterns);
                fitWithModel(modelDialog.selectedModel);
            } else {
                //没有默认图片库
                DressPatternDialog pd = patternDialog;
                // Here the event's modelId field carries the pattern URL and modelName the result
                // image URL; the pattern is added and selected only if it is non-empty and not
                // already listed, avoiding duplicates.
                String pattern = event.modelId;
                if (!TextUtils.isEmpty(pattern) && !pd.patterns.contains(pattern)) {
                    pd.patterns.add(pattern);
                    pd.selectedPattern = pattern;
                    pd.renderPatterns();
                }

                showResultImage(event.modelName);
                state.resultImage = event.modelName;

                List<String> patterns = new ArrayList<>();
                // State keeps exactly this one value, even when it is empty.
                patterns.add(event.modelId);
                state.patterns = patterns;
            }
        } else if (event.status == 2) {
            // Failure hides the spinner and offers retry through the same listener.
            loadingView.setVisibility(View.GONE);
            showError(retryClickListener);
        }
    }

    final void pickLocalImage() {
        // On API 16 and later the read permission is checked first; the request uses code 101, and
        // onRequestPermissionsResult calls this method again once granted, so the picker opens
        // after approval.
        if (Build.VERSION.SDK_INT >= 16 &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "图片试衣需要您提供本地图片", 101);
            return;
        }
        // Single selection with a camera option; request code 1 is the one onActivityResult
        // handles.
        MultiImageSelector.create()
                .showCamera(true)
                .single()
                .start(TryDressUpActivity.this, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // The arrays can be empty when the request is interrupted; only the first result is
            // checked since one permission is asked for.
            if (permissions.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickLocalImage();
                }
            }
        }
    }

    final void requestFitting(long modelId, String imageUrl, int posX, int posY, int scaling) {
        // State is updated before the request so the share link uses this model id.
        this.state.modelId = modelId;

        // Cancelling the old task means AsyncTask will not call its onPostExecute, so a slow
        // earlier reply cannot overwrite a newer result.
        if (requestTask != null) {
            requestTask.cancel(true);
            requestTask = null;
        }
        requestTask = new RequestServerDress(modelId, imageUrl, posX, posY, scaling);
        if (!requestTask.isCancelled()) {
            requestTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Also stops a running request when the screen is destroyed.
        if (requestTask != null) {
            requestTask.cancel(true);
            requestTask = null;
        }
        super.onDestroy();
    }

    private void showResultImage(String url) {
        loadImageInto(photoView, url);
    }

    private void loadImageInto(final ImageView imageView, String url) {
        // An empty URL only hides the spinner and leaves the shown image and State untouched.
        if (TextUtils.isEmpty(url)) {
            loadingView.setVisibility(View.GONE);
            return;
        }

        // Recorded before loading so save and share use this URL even if the download later fails.
        state.resultImage = url;
        //按屏幕尺寸加载图片,取不到时用720x1280
        int width = SystemUtils.getScreenSize(TryDressUpActivity.this).x;
        int height = SystemUtils.getScreenSize(TryDressUpActivity.this).y;
        Picasso.with(TryDressUpActivity.this)
                .load(Utils.resolveUrl(url))
                .resize(width > 0 ? width : 720, height > 0 ? height : 1280)
                .centerInside()
                .into(imageView, new Callback() {
                    // The spinner is hidden on both outcomes; a failed load shows no message.
                    @Override
                    public final void onSuccess() {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onError() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void fitWithModel(Model model) {
        //如果还没有选择pattern,则只显示模特图片
        String pattern = patternDialog.selectedPattern;
        if (TextUtils.isEmpty(pattern)) {
            loadImageInto(photoView, model.img);
            return;
        }

        // With a pattern chosen, the fit reuses the current control values.
        int departX = dressControls.offsetX;
        int departY = dressControls.offsetY;
        int scaling = dressControls.scale;

        requestFitting(model.id, pattern, departX, departY, scaling);
    }

    @Override
    public void onBackPressed() {
        // Back closes the model dialog first, then the pattern dialog, and only then leaves the
        // screen.
        if (modelDialog.isShowing()) {
            modelDialog.hide();
            return;
        }

        if (patternDialog.isShowing()) {
            patternDialog.hide();
            return;
        }
        super.onBackPressed();
    }

    private class RequestServerDress extends AsyncTask {
        /**
         * Parameters are copied at construction, so control changes after the task starts do not
         * alter the request in flight.
         */
        private long modelId;
        private String imageUrl;
        private File sourceFile;
        private int posX;
        private int posY;
        private int scale;

        RequestServerDress(long modelId, String imageUrl, int posX, int posY, int scale) {
            this.modelId = modelId;
            this.imageUrl = imageUrl;
            this.sourceFile = null;
            this.posX = posX;
            this.posY = posY;
            this.scale = scale;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchResult();
        }

        @Override
        protected void onPostExecute(Object result) {
            // fetchResult returns a String or null; the reply counts only when success is 1,
            // outputImgUrl being the fitted image and inputImgUrl the pattern the server used.
            String ret = (String) result;
            super.onPostExecute(ret);
            if (!TextUtils.isEmpty(ret)) {
                try {
                    JSONObject obj = new JSONObject(ret);
                    if (obj.getInt("success") == 1) {
                        String dressResultImg = obj.getString("outputImgUrl");
                        String patternImg = obj.getString("inputImgUrl");

                        DressPatternDialog pd = patternDialog;
                        // An unknown pattern replaces the whole list rather than being appended,
                        // so the dialog then shows only that pattern.
                        if (!pd.containsPattern(patternImg)) {
                            pd.patterns.clear();
                            pd.patterns.add(patternImg);
                        }
                        pd.selectedPattern = patternImg;
                        pd.renderPatterns();

                        loadImageInto(photoView, dressResultImg);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached for a null or empty reply, malformed JSON, a missing key, or success other
            // than 1.
            ToastUtils.showMessage("服务器错误");
            loadingView.setVisibility(View.GONE);
        }

        /**
         * Builds a body such as mote 3, imgUrl, DePartPosXMain 10, DePartPosYMain -5, scaling 100
         * and posts it to /fitting; imgUrl is left out when empty, and any exception yields null,
         * which onPostExecute reports as a server error.
         */
        private String fetchResult() {
            String result = null;
            try {
                Api api = Api.getInstance();
                JSONObject params = new JSONObject();
                params.put("mote", modelId);
                if (!TextUtils.isEmpty(imageUrl)) {
                    params.put("imgUrl", imageUrl);
                }
                params.put("DePartPosXMain", posX);
                params.put("DePartPosYMain", posY);
                params.put("scaling", scale);
                result = api.client.post(RestfulUtils.buildUrl("/fitting"), params);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the picker started by pickLocalImage; only the first selected path is used, a
        // file that no longer exists is ignored silently, and the upload is tagged with this class
        // name for filtering.
        if (requestCode == 1) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                if (paths != null && paths.size() > 0) {
                    String path = paths.get(0);
                    final File file = new File(path);
                    if (file.exists()) {
                        UploadFileJob uploadFileJob = new UploadFileJob();
                        uploadFileJob.setModel("Fitting");
                        uploadFileJob.setSearchFile(file);
                        uploadFileJob.setSession(getClass().getName());
                        jobManager.addJobInBackground(uploadFileJob);
                    }
                }
            }
        }
    }

    public void onEventMainThread(UploadFileEvent event) {
        if (!TextUtils.equals(getClass().getName(), event.info)) {
            return;
        }

        // The uploaded file's path is used as the pattern image in a fit with the current control
        // values; if no model is selected only a prompt is shown.
        if (event.isSuccess()) {
            String filePath = event.filePath;
            Model model = modelDialog.selectedModel;
            if (model == null) {
                ToastUtils.showMessage("请选择模特");
            } else {
                int departX = dressControls.offsetX;
                int departY = dressControls.offsetY;
                int scaling = dressControls.scale;
                requestFitting(model.id, filePath, departX, departY, scaling);
            }
        } else {
            ToastUtils.showMessage(event.message);
        }
    }

    /**
     * Bundle getters return null, 0 or false for absent keys, so a partly filled Bundle yields a
     * State with those defaults.
     */
    class State {
        List<ModelStyle> models;
        long modelId;
        List<String> patterns;
        String resultImage;
        boolean patternShown, modelShown;

        State() {}

        @SuppressWarnings("unchecked")
        State(Bundle savedInstanceState) {
            resultImage = savedInstanceState.getString("result_image");
            modelId = savedInstanceState.getLong("model_id");
            models = savedInstanceState.getParcelableArrayList("models");
            patterns = savedInstanceState.getStringArrayList("patterns");
            modelShown = savedInstanceState.getBoolean("is_model_show");
            patternShown = savedInstanceState.getBoolean("is_pattern_show");
        }
    }
}
