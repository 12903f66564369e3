// Stand-in for the Tencent QQ open SDK's error, written from the app's callers; the app reads
// nothing from it.
package com.tencent.tauth;

public class UiError {
    UiError() {
    }
}
