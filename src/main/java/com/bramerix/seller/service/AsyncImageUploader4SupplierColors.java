/*
 * Uploads images by binding to SupplierUploadColorsImageService and exchanging Messenger messages
 * with it, reporting results through a Callback. A caller binds, waits until the connection
 * arrives, sends paths or files, and unbinds afterwards. On connecting, replyMessenger is
 * registered with the service through a code-1 message. ServiceCommandHandler then routes code 103
 * replies to onSuccess or onError and code 104 replies to onError.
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

public class AsyncImageUploader4SupplierColors {
    private Context context;
    /**
     * The handler attaches to the constructing thread's Looper, so replies run on that thread.
     */
    private Messenger replyMessenger = new Messenger(new ServiceCommandHandler(this));
    private Messenger serviceMessenger;
    private boolean bound;
    /**
     * Remembers whether bindService was accepted, so unbindService is a no-op after a failed bind
     * or a repeated call.
     */
    private boolean bindRequested;
    private int uploadType;

    public Callback callback;

    public AsyncImageUploader4SupplierColors(Context context) {
        this.context = context;
        this.uploadType = 4;
    }

    public final void bindService() {
        Intent intent = new Intent(context, SupplierUploadColorsImageService.class);
        intent.putExtra("extra_upload_type", uploadType);
        // Binding is asynchronous, so an upload made right after this call finds serviceMessenger
        // null and fails with "service is null".
        bindRequested = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public final void unbindService() {
        if (bindRequested) {
            context.unbindService(connection);
            bindRequested = false;
            // Reset by hand because an explicit unbind does not trigger onServiceDisconnected.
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
                // Registration uses code 1 with replyMessenger as replyTo and is sent before any
                // upload can reach the service.
                message.what = 1;
                message.replyTo = replyMessenger;
                serviceMessenger.send(message);
            } catch (RemoteException e) {

                // A send failure is only printed; bound is still set true.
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
        // Nothing is queued while disconnected: the error reaches the callback synchronously, or
        // disappears when no callback is set.
        if (null == serviceMessenger) {
            if (null != callback) {
                callback.onError(new IllegalStateException("service is null"));
            }
        }
        else {
            try {
                Message message = Message.obtain();
                // Code 101 marks a list of path strings passed through unchanged.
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
                // Code 102 carries absolute paths built from the File list.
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
     * Preserves order; an empty input gives an empty result, and a null list or element throws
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
         * A soft reference, so replies arriving after the uploader is collected are ignored.
         */
        final SoftReference<AsyncImageUploader4SupplierColors> owner;

        public ServiceCommandHandler(AsyncImageUploader4SupplierColors owner) {
            this.owner = new SoftReference<AsyncImageUploader4SupplierColors>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {

            final AsyncImageUploader4SupplierColors uploader = owner.get();

            if (null != uploader) {

                switch (msg.what) {
                    case 103: {
                        final Map<String, String> urls = (Map<String, String>) msg.obj;
                        // 图片上传成功回调
                        if (null != uploader.callback) {
                            // An empty or missing map becomes onError, so onSuccess never receives
                            // an empty result.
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
                            // Whatever the service put in obj is cast to Exception and forwarded.
                            final Exception e = (Exception) msg.obj;
                            uploader.callback.onError(e);
                        }
                        break;
                    }
                    default:
                        // Other codes fall to Handler's default, which does nothing.
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    /**
     * Service replies arrive on the handler's Looper thread; a missing connection or failed send
     * calls onError on the caller's thread.
     */
    public static interface Callback {
        void onSuccess(Map<String, String> success);
        void onError(Exception e);
    }
}
