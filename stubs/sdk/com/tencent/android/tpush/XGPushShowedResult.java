// Stand-in for the Tencent XG push SDK's XGPushShowedResult, written from the app's callers; the
// app reads nothing from it.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    XGPushShowedResult() {
    }
}
