// Stand-in for the Tencent QQ open SDK's result listener, written from the app's callers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
