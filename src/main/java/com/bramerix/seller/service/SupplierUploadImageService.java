/*
 * Uploads local image files one at a time on a background thread and tells bound clients, through
 * Messengers, whether an expected set of paths all got urls. ClientCommandHandler takes client
 * commands and queues paths via enqueueUpload onto UploadHandler, which calls the upload API and
 * posts each outcome to resultHandler. resultHandler records successes and re-queues items that
 * came back without a url. Once PRE_UPLOAD_DONE has fixed the expected paths, it sends
 * ALL_UPLOAD_SUCCESS with a path-to-url map or ALL_UPLOAD_FAILED. pendingItems and retryCounts are
 * shared by these handlers and matched by path through UploadItem.equals.
 */
package com.bramerix.seller.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.entities.Size;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.utils.ListUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SupplierUploadImageService extends Service {

    private List<Messenger> clients = new ArrayList<Messenger>();
    /**
     * Built in a field initializer, so its handler runs on the looper of the thread that creates
     * the service, the same looper resultHandler uses.
     */
    private final Messenger clientMessenger = new Messenger(new ClientCommandHandler(
            this));

    /**
     * Static and holding the service only softly, so queued commands do not keep the service
     * reachable; once the reference is cleared, commands are ignored.
     */
    static class ClientCommandHandler extends Handler {

        private final SoftReference<SupplierUploadImageService> serviceRef;

        public ClientCommandHandler(SupplierUploadImageService service) {
            this.serviceRef = new SoftReference<SupplierUploadImageService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            SupplierUploadImageService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                // replyTo must be set, because it is where every later result for this client
                // goes.
                case CLIENT_REGISTER: {
                    service.clients.add(msg.replyTo);
                    break;
                }
                case CLIENT_UNREGISTER: {
                    service.clients.remove(msg.replyTo);
                    break;
                }
                // msg.obj must be a non-null List; a null path in it makes enqueueUpload throw
                // NullPointerException.
                case UPLOAD_IMAGE: {
                    @SuppressWarnings("unchecked")
                    List<String> paths = (List<String>) msg.obj;
                    for (String path : paths) {
                        // A path is skipped while it is in pendingItems, which keeps it until its
                        // upload fails.
                        service.enqueueUpload(path, false);
                    }
                    break;
                }
                case PRE_UPLOAD_DONE: {
                    // Never reset, so from now on every successful upload also runs the completion
                    // check in resultHandler.
                    service.preUploadDone = true;
                    @SuppressWarnings("unchecked")
                    List<String> preUploadPaths = (List<String>) msg.obj;
                    List<String> uniquePaths = new ArrayList<String>();
                    // Duplicates are dropped so the count can match the result map, which is keyed
                    // by path: [a, b, a] becomes [a, b]. An empty or null list leaves
                    // preUploadPaths empty.
                    if (!ListUtils.isEmpty(preUploadPaths)) {
                        for (String path : preUploadPaths) {
                            if (!uniquePaths.contains(path)) {
                                uniquePaths.add(path);
                            }
                        }
                    }
                    service.preUploadPaths = uniquePaths;
                            /* check result right now */
                    Message res = Message.obtain();
                    // The uploads may already be done, so the check runs at once; if paths are
                    // still missing, resultHandler reports failure now and checks again on each
                    // later success.
                    res.what = ALL_PRE_UPLOAD_SUCCESS;
                    res.obj = service.preUploadPaths;
                    service.resultHandler.sendMessage(res);
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }

    private Looper looper;
    private UploadHandler uploadHandler;

    private boolean preUploadDone = false;
    /**
     * Deduplicated expected paths; null until PRE_UPLOAD_DONE, and resultHandler reads it only
     * after that.
     */
    private List<String> preUploadPaths = null;
    /**
     * Paths already queued, read and changed only on the service's creating thread.
     */
    private List<UploadItem> pendingItems = new ArrayList<UploadItem>();
    /**
     * Retries done per path; synchronized because UploadHandler removes entries on its own thread
     * while resultHandler updates them.
     */
    private Map<UploadItem, Integer> retryCounts = Collections.synchronizedMap(new HashMap<UploadItem, Integer>());
    private int uploadType = UPLOAD_TYPE;

    @Override
    public void onCreate() {
        super.onCreate();
        // Network uploads get their own thread, so command and result handling is not blocked;
        // getLooper waits until that thread's looper exists.
        HandlerThread handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();
        looper = handlerThread.getLooper();
        uploadHandler = new UploadHandler(looper);
    }

    @Override
    public IBinder onBind(Intent intent) {
        uploadType = intent.getIntExtra(EXTRA_UPLOAD_TYPE, UPLOAD_TYPE);
        // Clients talk only through this Messenger and must send CLIENT_REGISTER to receive
        // results.
        return clientMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        looper.quit();
    }

    /**
     * A first request (isRetry false) is dropped if the path is already pending; a retry skips
     * that check and counts instead. With MAX_RETRY_COUNT 3 the count goes 0→1, 1→2, 2→3 across
     * three retries. The next failure finds 3, forgets the path and notifies clients, so a path
     * gets four attempts.
     */
    private void enqueueUpload(String path, boolean isRetry) {
        if (path == null) {
            throw new NullPointerException("upload file path is null.");
        }
        UploadItem item = new UploadItem(path);
        if (!isRetry) { /* not a retry item */
            if (pendingItems.contains(item)) {
                return;
            }
            pendingItems.add(item);
        } else { /* a retry item */
            if (!retryCounts.containsKey(item)) {
                retryCounts.put(item, 0);
            }
            int count = retryCounts.get(item);
            if (count >= MAX_RETRY_COUNT) {
                Log.e(TAG, "current image has retry too many times: " + path);
                pendingItems.remove(item);
                retryCounts.remove(item);
                notifyClientsOfError(new Exception("retry times too mush.."));
                return;
            } else {
                retryCounts.put(item, ++count);
            }
        }
        final Message uploadMsg = uploadHandler.obtainMessage();
        uploadMsg.obj = item;
        uploadHandler.sendMessage(uploadMsg);
    }

    /**
     * Sends ALL_UPLOAD_FAILED with the exception as obj; removing through the iterator drops
     * unreachable clients without breaking the loop.
     */
    private void notifyClientsOfError(Exception e) {
        Log.e(TAG, "upload failed, notify client: ");
        for (Iterator<Messenger> iterator = clients.iterator(); iterator.hasNext(); ) {
            Messenger client = iterator.next();
            try {
                Message msg = Message.obtain();
                msg.what = ALL_UPLOAD_FAILED;
                msg.obj = e;
                client.send(msg);
            } catch (RemoteException exception) {
                iterator.remove();
            }
        }
    }

    /**
     * One looper handles these messages in order, so uploads run strictly one after another.
     */
    private final class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            UploadItem item = (UploadItem) message.obj;
            String path = item.path;
            final Message nextMsg = Message.obtain();
            try {
                final File file = new File(path);
                // A missing file is thrown and caught below, so it ends as UPLOAD_FAILED and is
                // not retried.
                if (file.exists()) {
                    Size size = new Size(1280, 1280);
                    final ObjectWrapper result = Api.getInstance().uploadImage("Cloth", file, size, 40);
                    // Any other result still reaches resultHandler, with url null, which there
                    // means retry; nextMsg.what stays 0, the single-item result case.
                    if (result.success == 1) {
                        item.url = (String) result.obj;
                        if (retryCounts.containsKey(item)) {
                            retryCounts.remove(item);
                        }
                    }
                    nextMsg.obj = item;
                    resultHandler.sendMessage(nextMsg);
                } else {
                    throw new IllegalStateException("File: ["
                            + path + "] not exists");
                }
            } catch (Exception e) {
                // Any exception, including a null result or a non-String url, ends this path
                // without retry; the path goes in the Bundle because obj now holds the exception.
                nextMsg.what = UPLOAD_FAILED;
                nextMsg.getData().putString("path", path);
                nextMsg.obj = e;
                resultHandler.sendMessage(nextMsg);
            }
        }
    }

    /**
     * Equality and hash use only the path, so a fresh UploadItem(path) finds that path's entry in
     * pendingItems and retryCounts.
     */
    class UploadItem {

        String path;
        String url;

        UploadItem(String path) {
            this.path = path;
            this.url = null;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof UploadItem) {
                return TextUtils.equals(((UploadItem) o).path, path);
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return path != null ? path.hashCode() : 0;
        }

    }

    /**
     * The no-argument Handler constructor binds it to the creating thread's looper, the same as
     * ClientCommandHandler; of the state it touches, only retryCounts is also used on the upload
     * thread.
     */
    private Handler resultHandler = new Handler() {

        // Items that came back with a url; nothing removes them.
        private List<UploadItem> uploadedItems = new ArrayList<UploadItem>();

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALL_PRE_UPLOAD_SUCCESS) {
                @SuppressWarnings("unchecked")
                List<String> preUploadPaths = (List<String>) msg.obj;
                // Every item here has a non-empty url, so this check finds no gap; whether all
                // expected paths arrived is decided by the size test below.
                if (allItemsUploaded(preUploadPaths)) {
                    Map<String, String> uploadResults = buildResultMap(preUploadPaths);
                    // The map has one entry per expected path with a url, so the sizes match only
                    // when all have arrived. Expected [a, b] with only a uploaded gives 1 against
                    // 2 and a failure notice, while an empty expected list gives 0 against 0 and
                    // ALL_UPLOAD_SUCCESS with an empty map.
                    if (!(uploadResults.size() == SupplierUploadImageService.this.preUploadPaths.size())) {
                        notifyClientsOfError(new Exception("There is some image upload failed..."));
                    } else {
                        for (Iterator<Messenger> iterator = SupplierUploadImageService.this.clients.iterator(); iterator.hasNext(); ) {
                            Messenger client = iterator.next();
                            try {
                                Message res = Message.obtain();
                                res.what = ALL_UPLOAD_SUCCESS;
                                res.obj = uploadResults;
                                client.send(res);
                            } catch (RemoteException e) {
                                iterator.remove();
                            }
                        }
                    }
                }
            } else if (msg.what == UPLOAD_FAILED) { /* error happened */
                // The path is forgotten, so a client may request it again; no retry follows.
                UploadItem failed = new UploadItem(msg.getData().getString("path"));
                pendingItems.remove(failed);
                retryCounts.remove(failed);
                notifyClientsOfError((Exception) msg.obj);
            } else { /* single item upload finished */
                final UploadItem item = (UploadItem) msg.obj;
                // An empty or null url means the API did not report success, so the path is queued
                // again.
                if (!TextUtils.isEmpty(item.url)) {
                    uploadedItems.add(item);
                    // After PRE_UPLOAD_DONE each success repeats the check above. Clients
                    // therefore get ALL_UPLOAD_FAILED for each success that still leaves an
                    // expected path missing, then ALL_UPLOAD_SUCCESS when the last one arrives.
                    if (SupplierUploadImageService.this.preUploadDone) {
                        Log.d(TAG, "check pre upload success");
                        if (allItemsUploaded(SupplierUploadImageService.this.preUploadPaths)) {
                            Map<String, String> uploadResults = buildResultMap(SupplierUploadImageService.this.preUploadPaths);
                            if (!(uploadResults.size() == SupplierUploadImageService.this.preUploadPaths.size())) {
                                notifyClientsOfError(new Exception("There is some image upload failed..."));
                            } else {
                                for (Iterator<Messenger> iterator = SupplierUploadImageService.this.clients.iterator(); iterator.hasNext(); ) {
                                    Messenger client = iterator.next();
                                    try {
                                        Message res = Message.obtain();
                                        res.what = ALL_UPLOAD_SUCCESS;
                                        res.obj = uploadResults;
                                        client.send(res);
                                    } catch (RemoteException e) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }
                } else { /* failed should retry */
                    Log.e(TAG, "upload failed, re-add to upload queue: " + item.path);
                    // isRetry true bypasses the pendingItems check, since this path is still
                    // pending.
                    enqueueUpload(item.path, true);
                }
            }
        }

        // Returns false only when an entry for one of the paths lacks a url; a path with no entry
        // at all does not make it false.
        private boolean allItemsUploaded(List<String> paths) {
            boolean result = true;
            for (UploadItem item : uploadedItems) {
                if (paths.contains(item.path) && TextUtils.isEmpty(item.url)) {
                    result = false;
                    break;
                }
            }
            return result;
        }

        private Map<String, String> buildResultMap(List<String> paths) {
            Map<String, String> result = new HashMap<String, String>();
            for (UploadItem item : uploadedItems) {
                if (paths.contains(item.path) && !TextUtils.isEmpty(item.url)) {
                    result.put(item.path, item.url);
                }
            }
            return result;
        }
    };

    private static final String TAG = "UploadImageService";
    private static final String HANDLER_THREAD_NAME = "UploadImageThread";
    private static final String EXTRA_UPLOAD_TYPE = "extra_upload_type";
    private static final int UPLOAD_TYPE = 4;
    private static final int MAX_RETRY_COUNT = 3;

    private static final int CLIENT_REGISTER = 1;
    private static final int CLIENT_UNREGISTER = 2;
    private static final int UPLOAD_IMAGE = 101;
    private static final int PRE_UPLOAD_DONE = 102;
    private static final int ALL_UPLOAD_SUCCESS = 103;
    private static final int ALL_UPLOAD_FAILED = 104;
    /**
     * Seen only by resultHandler; any other what reaching it, including 0, counts as a single-item
     * result.
     */
    private static final int ALL_PRE_UPLOAD_SUCCESS = 711;
    private static final int UPLOAD_FAILED = 712;
}
