// Stand-in for the Tencent XG push SDK's XGPushRegisterResult, written from the app's callers.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String account;

    XGPushRegisterResult(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
