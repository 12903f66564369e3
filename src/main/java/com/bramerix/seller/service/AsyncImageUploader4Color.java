/*
 * Lets a caller upload images through a bound ColorsUploadImageService, with outcomes reported
 * through a Callback. The caller binds first, waits for onServiceConnected, then sends paths or
 * files, and unbinds when done. The connection registers replyMessenger with the service in a
 * code-1 message. ServiceCommandHandler maps code 103 replies to onSuccess or onError and code 104
 * replies to onError.
 */
package com.bramerix.seller.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AsyncImageUploader4Color {
    private Context context;
    /**
     * Replies are handled on the Looper of the thread that built this uploader, which must
     * therefore have one.
     */
    private Messenger replyMessenger = new Messenger(new ServiceCommandHandler(this));
    private Messenger serviceMessenger;
    private boolean bound;
    /**
     * Set from bindService's result, so unbindService does nothing after a rejected bind or a
     * second unbind.
     */
    private boolean bindRequested;
    private int uploadType;

    public Callback callback;

    public AsyncImageUploader4Color(Context context) {
        this.context = context;
        this.uploadType = 4;
    }

    public final void bindService() {
        Intent intent = new Intent(context, ColorsUploadImageService.class);
        intent.putExtra("extra_upload_type", uploadType);
        // Returns before the connection exists; serviceMessenger is filled in later by
        // onServiceConnected.
        bindRequested = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public final void unbindService() {
        if (bindRequested) {
            context.unbindService(connection);
            bindRequested = false;
            // onServiceDisconnected does not run after an explicit unbind, so the messenger and
            // flag are reset here.
            serviceMessenger = null;
            bound = false;
        }
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            serviceMessenger = new Messenger(service);
            try {
                // 向服务注册回复用的 Messenger
                Message message = Message.obtain();
                // Code 1 hands replyMessenger to the service as replyTo before bound is set true.
                message.what = 1;
                message.replyTo = replyMessenger;
                serviceMessenger.send(message);
            } catch (RemoteException e) {

                // If registration fails it is only printed, and the connection is still marked
                // bound.
                e.printStackTrace();
            }
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            serviceMessenger = null;
            bound = false;
        }
    };

    public final void uploadPaths (List<String> paths) {
        // Before onServiceConnected, the request fails at once through onError on the caller's
        // thread; with no callback set, the request is silently lost.
        if (null == serviceMessenger) {
            if (null != callback) {
                callback.onError(new IllegalStateException("service is null"));
            }
        }
        else {
            try {
                Message message = Message.obtain();
                // Code 101 is used for ready-made path strings; uploadFiles sends code 102
                // instead.
                message.what = 101;
                message.obj = paths;
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        }
    }

    public final void uploadFiles (List<File> files) {
        if (null == serviceMessenger) {
            if (null != callback) {
                callback.onError(new IllegalStateException("service is null"));
            }
        }
        else {
            try {
                Message message = Message.obtain();
                message.what = 102;
                // Files are converted to absolute path strings before sending.
                message.obj = toPaths(files);
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        }
    }

    /**
     * Keeps the input order; an empty list yields an empty list, and a null list or null element
     * throws NullPointerException.
     */
    private static List<String> toPaths (List<File> files) {
        final List<String> paths = new ArrayList<String>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    private static final class ServiceCommandHandler extends Handler {
        /**
         * Held softly, so a collected uploader no longer receives callbacks and late replies are
         * dropped.
         */
        final SoftReference<AsyncImageUploader4Color> owner;

        public ServiceCommandHandler(AsyncImageUploader4Color owner) {
            this.owner = new SoftReference<AsyncImageUploader4Color>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {

            final AsyncImageUploader4Color uploader = owner.get();

            if (null != uploader) {

                switch (msg.what) {
                    case 103: {
                        final Map<String, String> urls = (Map<String, String>) msg.obj;
                        // 图片上传成功回调
                        if (null != uploader.callback) {
                            // Success requires a non-null map with at least one entry; anything
                            // else is reported as an error.
                            if (null != urls && urls.size() > 0) {
                                uploader.callback.onSuccess(urls);
                            } else {
                                uploader.callback.onError(new IllegalStateException("no success uploaded images"));
                            }
                        }
                        break;
                    }
                    case 104: {
                        // 图片上传错误回调
                        if (null != uploader.callback) {
                            // The reply's obj is cast to Exception and passed to the callback
                            // unchanged.
                            final Exception e = (Exception) msg.obj;
                            uploader.callback.onError(e);
                        }
                        break;
                    }
                    default:
                        // Unknown codes go to Handler's default, which does nothing.
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    /**
     * Service replies arrive on the handler's thread, while errors about a missing connection or a
     * failed send are raised on the thread calling upload.
     */
    public static interface Callback {
        void onSuccess(Map<String, String> success);
        void onError(Exception e);
    }
}
