/*
 * Uploads images by binding to SupplierUploadImageService and talking to it over Messengers, with
 * results reported through a Callback. The expected order is bindService, then onServiceConnected,
 * then uploadPaths or uploadFiles, and unbindService at the end. The connection sends
 * replyMessenger to the service in a code-1 message. ServiceCommandHandler converts code 103
 * replies into onSuccess or onError and code 104 replies into onError.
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

public class AsyncImageUploader4SupplierGoods {
    private Context context;
    /**
     * The handler binds to the Looper of the constructing thread, which is where replies are
     * handled.
     */
    private Messenger replyMessenger = new Messenger(new ServiceCommandHandler(this));
    private Messenger serviceMessenger;
    private boolean bound;
    /**
     * Stores bindService's result so unbindService only undoes an accepted bind and can be called
     * more than once.
     */
    private boolean bindRequested;
    private int uploadType;

    public Callback callback;

    public AsyncImageUploader4SupplierGoods(Context context) {
        this.context = context;
        this.uploadType = 4;
    }

    public final void bindService() {
        Intent intent = new Intent(context, SupplierUploadImageService.class);
        intent.putExtra("extra_upload_type", uploadType);
        // The connection arrives later through onServiceConnected; until then uploads fail with
        // "service is null".
        bindRequested = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public final void unbindService() {
        if (bindRequested) {
            context.unbindService(connection);
            bindRequested = false;
            // An explicit unbind does not call onServiceDisconnected, so the messenger and flag
            // are cleared here.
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
                // Code 1 registers replyMessenger as replyTo before the uploader counts as bound.
                message.what = 1;
                message.replyTo = replyMessenger;
                serviceMessenger.send(message);
            } catch (RemoteException e) {

                // A registration failure is only printed, and bound still becomes true.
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
        // While disconnected, the error goes to the callback at once on the caller's thread; with
        // no callback set, the request is lost.
        if (null == serviceMessenger) {
            if (null != callback) {
                callback.onError(new IllegalStateException("service is null"));
            }
        }
        else {
            try {
                Message message = Message.obtain();
                // Code 101 sends path strings as the caller gave them.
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
                // Code 102 sends absolute paths made from the given files.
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
     * Keeps order; an empty list gives an empty list, and a null list or element throws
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
         * Held through a soft reference, so replies are dropped once the uploader has been
         * collected.
         */
        final SoftReference<AsyncImageUploader4SupplierGoods> owner;

        public ServiceCommandHandler(AsyncImageUploader4SupplierGoods owner) {
            this.owner = new SoftReference<AsyncImageUploader4SupplierGoods>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {

            final AsyncImageUploader4SupplierGoods uploader = owner.get();

            if (null != uploader) {

                switch (msg.what) {
                    case 103: {
                        final Map<String, String> urls = (Map<String, String>) msg.obj;
                        // 图片上传成功回调
                        if (null != uploader.callback) {
                            // A null or empty map is turned into an error, so onSuccess always
                            // gets at least one entry.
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
                            // obj is cast to Exception and handed to the callback unchanged.
                            final Exception e = (Exception) msg.obj;
                            uploader.callback.onError(e);
                        }
                        break;
                    }
                    default:
                        // Unhandled codes reach Handler's default, which does nothing.
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    /**
     * Replies from the service run on the handler's thread, while connection and send errors are
     * raised on the caller's thread.
     */
    public static interface Callback {
        void onSuccess(Map<String, String> success);
        void onError(Exception e);
    }
}
