/*
 * Connects a caller to UploadImageService for image uploads and reports the outcome through a
 * Callback. The calls go in this order: bindService, wait for the connection, then uploadPaths or
 * uploadFiles, and finally unbindService. On connecting, the uploader sends its reply Messenger to
 * the service. Replies reach ServiceCommandHandler, which turns code 103 into onSuccess or onError
 * and code 104 into onError.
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

public class AsyncImageUploader {
    private Context context;
    /**
     * The handler binds to the Looper of the thread that constructs this uploader, so construction
     * needs a Looper thread and replies are delivered there.
     */
    private Messenger replyMessenger = new Messenger(new ServiceCommandHandler(this));
    private Messenger serviceMessenger;
    private boolean bound;
    /**
     * Holds bindService's return value, so unbindService only unbinds after a bind the system
     * accepted.
     */
    private boolean bindRequested;
    private int uploadType;

    public Callback callback;

    public AsyncImageUploader(Context context) {
        this.context = context;
        this.uploadType = 4;
    }

    public final void bindService() {
        Intent intent = new Intent(context, UploadImageService.class);
        intent.putExtra("extra_upload_type", uploadType);
        // Binding completes asynchronously: serviceMessenger stays null until onServiceConnected
        // runs, and uploads sent before then fail with "service is null".
        bindRequested = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public final void unbindService() {
        if (bindRequested) {
            context.unbindService(connection);
            bindRequested = false;
            // Cleared here because onServiceDisconnected is not called for an explicit unbind, and
            // the old messenger would otherwise stay in use.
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
                // Code 1 carries replyMessenger as replyTo and goes out before bound is set and
                // before any upload request.
                message.what = 1;
                message.replyTo = replyMessenger;
                serviceMessenger.send(message);
            } catch (RemoteException e) {

                // A failed registration is only printed; bound still becomes true and the
                // connection stays open.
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
        // Requests are never queued: without a connection the error goes straight to the callback
        // on the caller's thread, or is dropped when no callback is set.
        if (null == serviceMessenger) {
            if (null != callback) {
                callback.onError(new IllegalStateException("service is null"));
            }
        }
        else {
            try {
                Message message = Message.obtain();
                // Code 101 sends the caller's path list as given, while uploadFiles sends code 102
                // with paths it derived.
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
                // Each File becomes its absolute path, so a relative "img/a.jpg" is resolved
                // against the process's working directory.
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
     * An empty list gives an empty list; a null list or a null element throws
     * NullPointerException.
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
         * A soft reference lets the uploader be collected while a reply is pending; any reply that
         * arrives after that is ignored.
         */
        final SoftReference<AsyncImageUploader> owner;

        public ServiceCommandHandler(AsyncImageUploader owner) {
            this.owner = new SoftReference<AsyncImageUploader>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {

            final AsyncImageUploader uploader = owner.get();

            if (null != uploader) {

                switch (msg.what) {
                    case 103: {
                        final Map<String, String> urls = (Map<String, String>) msg.obj;
                        // 图片上传成功回调
                        if (null != uploader.callback) {
                            // A null or empty map is reported as an error, so onSuccess always
                            // receives at least one entry.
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
                            final Exception e = (Exception) msg.obj;
                            uploader.callback.onError(e);
                        }
                        break;
                    }
                    default:
                        // Codes other than 103 and 104 fall through to Handler's default, which
                        // does nothing.
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    public static interface Callback {
        void onSuccess(Map<String, String> success);
        void onError(Exception e);
    }
}
