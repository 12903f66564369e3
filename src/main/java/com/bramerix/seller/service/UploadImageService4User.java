/*
 * Uploads image files on a background thread and tells registered client Messengers once every
 * path of a pre-upload check has a URL. ClientCommandHandler feeds paths to queueUpload, which
 * posts each item to UploadHandler on its own HandlerThread; results come back to resultHandler.
 * Commands, results, retries and the shared lists all stay on the looper of the thread that
 * creates the service, while the upload thread only sets an item's url. A check (what 102) waits
 * until each expected path is uploaded and then sends a URL map (103), while any failure sends an
 * exception (104).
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UploadImageService4User extends Service {

    /**
     * A client sends 1, 2, 101 or 102 and receives 103 or 104; codes 711 and 712 are posted only
     * to this service's resultHandler.
     */
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_CHECK_REQUEST = 101;
    public static final int MSG_CHECK_RESPONSE_SUCCESS = 103;
    public static final int MSG_CHECK_RESPONSE_FAILURE = 104;
    private static final int MSG_CHECK_RESPONSE_UPLOAD_SUCCESS = 711;
    private static final int MSG_CHECK_RESPONSE_UPLOAD_FAILURE = 712;

    private static final int MSG_CHECK_PRE_UPLOAD = 102;

    private static final int MAX_RETRY_TIMES = 3;
    private Looper looper;
    private UploadHandler uploadHandler;
    /**
     * Registered reply Messengers; duplicates are not filtered, and one whose send throws
     * RemoteException is removed while broadcasting.
     */
    private List<Messenger> clients = new ArrayList<Messenger>();
    private final Messenger clientMessenger = new Messenger(new ClientCommandHandler(this));
    /**
     * True from a pre-upload check until its reply or any failure broadcast; while true, every
     * successful upload re-tests the check.
     */
    private boolean checkingPreUpload = false;
    /**
     * Deduplicated paths of the open check, compared by size against the path-keyed URL map.
     */
    private List<String> expectedPaths = new ArrayList<String>();
    /**
     * Paths taken by a first request; a repeated first request for a listed path is ignored.
     */
    private List<UploadItem> pendingItems = new ArrayList<UploadItem>();
    /**
     * 上传失败的Item及记录重试的次数
     */
    private Map<UploadItem, Integer> retryCounts = new HashMap<UploadItem, Integer>();

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated thread keeps file and network work off the looper that handles client
        // commands and results.
        HandlerThread thread = new HandlerThread("UploadImageThread");
        thread.start();
        looper = thread.getLooper();
        uploadHandler = new UploadHandler(looper);
    }

    private static final String EXTRA_UPLOAD_TYPE = "extra_upload_type";
    private int uploadType = 4;

    @Override
    public IBinder onBind(Intent intent) {
        uploadType = intent.getIntExtra(EXTRA_UPLOAD_TYPE, 4);
        return clientMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Quitting discards uploads still queued on the upload looper, so their results never
        // reach resultHandler.
        looper.quit();
    }

    /**
     * A first request for a path is dropped while that path is in pendingItems, which keeps it
     * until its upload fails. A retry skips that check and counts attempts instead. The
     * counter goes 0, 1, 2, 3 over three retries. The fourth failed result finds 3 and reports
     * failure, so a path gets at most four attempts.
     */
    private void queueUpload(String filePath, boolean reTry) {
        if (filePath == null) {
            throw new NullPointerException("upload file path is null.");
        }

        UploadItem item = new UploadItem(filePath);
        if (!reTry) {
            if (pendingItems.contains(item)) {
                return;
            } else {
                pendingItems.add(item);
            }
        } else {
            if (!retryCounts.containsKey(item)) {
                retryCounts.put(item, 0);
            }
            int retry = retryCounts.get(item);
            if (retry >= MAX_RETRY_TIMES) {
                Log.e("UploadImageService", "current image has retry too many times: " + filePath);
                pendingItems.remove(item);
                retryCounts.remove(item);
                notifyFailure(new Exception("retry times too mush.."));
                return;
            }
            retryCounts.put(item, retry + 1);
        }

        // what stays 0 here; UploadHandler looks only at obj.
        Message msg = uploadHandler.obtainMessage();
        msg.obj = item;
        uploadHandler.sendMessage(msg);
    }

    /**
     * Broadcasts the exception as what 104 and then closes any open check, so a failure on any
     * path, whether or not it is expected, fails the check.
     */
    private void notifyFailure(Exception e) {
        Log.e("UploadImageService", "upload failed, notify client: ");
        Message msg;
        for (Iterator<Messenger> it = clients.iterator(); it.hasNext(); ) {
            Messenger client = it.next();
            try {
                msg = Message.obtain();
                msg.what = MSG_CHECK_RESPONSE_FAILURE;
                msg.obj = e;
                client.send(msg);
            } catch (RemoteException e1) {
                it.remove();
            }
        }
        checkingPreUpload = false;
        expectedPaths.clear();
    }

    /**
     * Equality and hash use only path, so an item made from a bare path locates the same entry in
     * pendingItems or retryCounts; url is written by the upload thread after a successful call.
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
                UploadItem other = (UploadItem) o;
                return TextUtils.equals(other.path, path);
            }
            return super.equals(o);
        }

        // Items are map keys, so the hash must follow equals()
        @Override
        public int hashCode() {
            return path == null ? 0 : path.hashCode();
        }
    }

    private final class UploadHandler extends Handler {

        public UploadHandler(Looper loop) {
            super(loop);
        }

        @Override
        public final void handleMessage(Message msg) {
            UploadItem item = (UploadItem) msg.obj;
            String path = item.path;
            try {
                File file = new File(path);
                // A missing file goes straight to the catch and is reported as a failure, without
                // a retry.
                if (file.exists()) {
                    Size size = new Size(1280, 1280);
                    // Passes "User" as the first argument; only success == 1 sets url, and any
                    // other result leaves it null so resultHandler re-queues the item.
                    ObjectWrapper objectWrapper = Api.getInstance().uploadImage("User", file, size, 40);
                    if (objectWrapper.success == 1) {
                        item.url = (String) objectWrapper.obj;
                    }
                } else {
                    throw new IllegalStateException("File: [" + path + "] not exists");
                }
                // A fresh message is needed because the looper recycles the handled one after this
                // method returns; what 0 marks a per-item result for resultHandler.
                msg = Message.obtain();
                msg.obj = item;
                resultHandler.sendMessage(msg);
            } catch (Exception e) {
                msg = Message.obtain();
                msg.what = MSG_CHECK_RESPONSE_UPLOAD_FAILURE;
                // The failure carries only the path, from which resultHandler builds a lookup
                // item.
                msg.getData().putString("path", path);
                msg.obj = e;
                resultHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that creates the service, shared with ClientCommandHandler.
     */
    private Handler resultHandler = new Handler() {
        // Holds every successful upload across checks, so uploads finished before a check can
        // satisfy it; a path may occur more than once.
        private List<UploadItem> uploadedItems = new ArrayList<UploadItem>();

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_RESPONSE_UPLOAD_SUCCESS) {
                List<String> paths = (List<String>) msg.obj;
                // Example: expected [a, b] with only a uploaded gives results whose keys lack b,
                // so nothing is sent now; when b's upload succeeds, the branch below finds both
                // and replies.
                if (checkingPreUpload && allUploaded(paths)) {
                    Map<String, String> results = buildResults(paths);
                    // An empty check request gives an empty expected list, which compares as
                    // size 0.
                    if (expectedPaths == null) {
                        expectedPaths = new ArrayList<String>();
                    }
                    // results holds one entry per distinct uploaded path.
                    if (results.size() != expectedPaths.size()) {
                        notifyFailure(new Exception("There is some image upload failed..."));
                    } else {
                        Message message;
                        for (Iterator<Messenger> it = clients.iterator(); it.hasNext(); ) {
                            Messenger client = it.next();
                            try {
                                message = Message.obtain();
                                message.what = MSG_CHECK_RESPONSE_SUCCESS;
                                message.obj = results;
                                client.send(message);
                            } catch (RemoteException e1) {
                                it.remove();
                            }
                        }
                        checkingPreUpload = false;
                        expectedPaths.clear();
                    }
                }
            } else if (msg.what == MSG_CHECK_RESPONSE_UPLOAD_FAILURE) {
                // Path equality lets the rebuilt item remove the failed entries, so a later first
                // request for this path is accepted again; exceptions end the check instead of
                // retrying.
                UploadItem failed = new UploadItem(msg.getData().getString("path"));
                pendingItems.remove(failed);
                retryCounts.remove(failed);
                Exception e = (Exception) msg.obj;
                notifyFailure(e);
            } else {
                UploadItem item = (UploadItem) msg.obj;
                // No URL means the call returned without success; queueUpload with reTry true
                // counts the attempt or gives up with a failure.
                if (TextUtils.isEmpty(item.url)) {
                    Log.e("UploadImageService", "upload failed, re-add to upload queue: " + item.path);
                    queueUpload(item.path, true);
                } else {
                    // Only items with a URL are stored, and clearing the count gives this path a
                    // full set of retries if it fails later.
                    uploadedItems.add(item);
                    retryCounts.remove(item);
                    // While a check is open, each success re-tests it, and the reply goes out on
                    // the success that supplies the last missing URL.
                    if (checkingPreUpload) {
                        Log.d("UploadImageService", "check pre upload success");
                        if (allUploaded(expectedPaths)) {
                            Map<String, String> results = buildResults(expectedPaths);
                            if (expectedPaths == null) {
                                expectedPaths = new ArrayList<String>();
                            }
                            if (results.size() != expectedPaths.size()) {
                                notifyFailure(new Exception("There is some image upload failed..."));
                            } else {
                                Message message;
                                for (Iterator<Messenger> it = clients.iterator(); it.hasNext(); ) {
                                    Messenger client = it.next();
                                    try {
                                        message = Message.obtain();
                                        message.what = MSG_CHECK_RESPONSE_SUCCESS;
                                        message.obj = results;
                                        client.send(message);
                                    } catch (RemoteException e1) {
                                        it.remove();
                                    }
                                }
                                checkingPreUpload = false;
                                expectedPaths.clear();
                            }
                        }
                    }
                }
            }
        }

        // Maps each listed path to its uploaded URL; when a path was uploaded twice, the later
        // entry overwrites the earlier. Example: paths [a] with uploads a→u1, b→u2, a→u3 give {a:
        // u3}.
        private Map<String, String> buildResults(List<String> paths) {
            Map<String, String> results = new HashMap<String, String>();
            for (UploadItem item : uploadedItems) {
                if (!paths.contains(item.path)) continue;
                if (!TextUtils.isEmpty(item.url)) {
                    results.put(item.path, item.url);
                }
            }
            return results;
        }

        // A path still uploading has no URL yet, so the check waits for its result.
        private boolean allUploaded(List<String> paths) {
            return buildResults(paths).keySet().containsAll(paths);
        }
    };

    /**
     * Reaches the service through a SoftReference and drops every message once it is cleared;
     * cases change the service's fields directly on the looper shared with resultHandler.
     */
    static class ClientCommandHandler extends Handler {
        private final SoftReference<UploadImageService4User> serviceRef;

        public ClientCommandHandler(UploadImageService4User service) {
            this.serviceRef = new SoftReference<UploadImageService4User>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            UploadImageService4User service = serviceRef.get();
            if (service != null) {
                switch (msg.what) {
                    case MSG_CHECK_REQUEST:
                        List<String> paths = (List<String>) msg.obj;
                        // Paths enter as first requests, so any already in pendingItems are
                        // skipped; a null entry makes queueUpload throw.
                        for (String path : paths) {
                            service.queueUpload(path, false);
                        }
                        break;
                    case MSG_REGISTER_CLIENT:
                        // Replies are sent to replyTo, so a client must be registered when the
                        // check answers to receive it.
                        service.clients.add(msg.replyTo);
                        break;
                    case MSG_UNREGISTER_CLIENT:
                        service.clients.remove(msg.replyTo);
                        break;
                    case MSG_CHECK_PRE_UPLOAD:
                        service.checkingPreUpload = true;
                        paths = (List<String>) msg.obj;
                        // Order-preserving deduplication: [a, b, a] becomes [a, b]. When
                        // ListUtils.isEmpty reports the list empty, the expected list stays empty.
                        List<String> expectedPaths = new ArrayList<String>();
                        if (!ListUtils.isEmpty(paths)) {
                            for (String path : paths) {
                                if (!expectedPaths.contains(path)) {
                                    expectedPaths.add(path);
                                }
                            }
                        }
                        service.expectedPaths = expectedPaths;
                        // The check is evaluated by resultHandler as its own message on this
                        // looper, after any results already queued there.
                        Message message = Message.obtain();
                        message.what = MSG_CHECK_RESPONSE_UPLOAD_SUCCESS;
                        message.obj = service.expectedPaths;
                        service.resultHandler.sendMessage(message);
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }
}
