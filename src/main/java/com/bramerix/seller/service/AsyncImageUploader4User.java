/*
 * Holds the client half of a Messenger exchange for image uploads, exposed through public fields,
 * without its own bind or upload methods. When the connection field is bound, serviceMessenger is
 * set and replyMessenger is sent to the service in a code-1 message. Replies then reach
 * ServiceCommandHandler, which reports code 103 maps through onSuccess or onError and code 104
 * exceptions through onError.
 */
package com.bramerix.seller.service;

import android.content.ComponentName;
import android.content.Context;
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

public class AsyncImageUploader4User {
  public Context context;
  /**
   * The connection refers to serviceMessenger, replyMessenger and bound; its callbacks run only
   * after construction, when all three fields exist.
   */
  public ServiceConnection connection =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
          serviceMessenger = new Messenger(service);
          try {
            // 向服务注册回复用的 Messenger
            Message message = Message.obtain();
            message.what = 1;
            message.replyTo = replyMessenger;
            serviceMessenger.send(message);
          } catch (RemoteException e) {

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
  public Callback callback;
  public Messenger serviceMessenger;
  public boolean bound;
  public int uploadType;
  /**
   * Its handler binds to the constructing thread's Looper, so that thread receives the replies.
   */
  private Messenger replyMessenger = new Messenger(new ServiceCommandHandler(this));

  public AsyncImageUploader4User(Context context) {
    // Delegates to the private constructor, which sets context and uploadType.
    this(context, (byte) 0);
  }

  private AsyncImageUploader4User(Context context, byte b) {
    this.context = context;
    this.uploadType = 4;
  }

  /**
   * Public and static so callers can build the path list themselves; an empty list gives an empty
   * list, and null input throws NullPointerException.
   */
  public static List<String> toPaths(List<File> files) {
    final List<String> paths = new ArrayList<String>();
    for (File file : files) {
      paths.add(file.getAbsolutePath());
    }
    return paths;
  }

  private static final class ServiceCommandHandler extends Handler {
    /**
     * Soft reference: once the uploader is collected, replies are dropped.
     */
    final SoftReference<AsyncImageUploader4User> owner;

    public ServiceCommandHandler(AsyncImageUploader4User owner) {
      this.owner = new SoftReference<AsyncImageUploader4User>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {

      final AsyncImageUploader4User uploader = owner.get();

      if (null != uploader) {

        switch (msg.what) {
          case 103:
            {
              final Map<String, String> urls = (Map<String, String>) msg.obj;
              // 图片上传成功回调
              if (null != uploader.callback) {
                // A null or empty map is reported as an error, so onSuccess never sees an empty
                // result.
                if (null != urls && urls.size() > 0) {
                  uploader.callback.onSuccess(urls);
                } else {
                  uploader.callback.onError(new IllegalStateException("no success uploaded images"));
                }
              }
              break;
            }
          case 104:
            {
              // 图片上传错误回调
              if (null != uploader.callback) {
                final Exception e = (Exception) msg.obj;
                uploader.callback.onError(e);
              }
              break;
            }
          default:
            // Codes other than 103 and 104 go to Handler's default, which does nothing.
            super.handleMessage(msg);
            break;
        }
      }
    }
  }

  public interface Callback {
    void onSuccess(Map<String, String> success);

    void onError(Exception e);
  }
}
