package com.bramerix.seller;

import android.app.DownloadManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The device's part for a download into a folder of external storage: the platform's own
 * DownloadManager.Request.setDestinationInExternalPublicDir, which makes any folder an app
 * targeting SDK 22 names when its storage is legacy (ShadowEnvironment), where Robolectric's
 * ShadowRequest takes only the standard folders. Use with @Config(shadows = PhoneDownloads.class).
 */
@Implements(DownloadManager.Request.class)
public class PhoneDownloads extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        return reflector(RequestReflector.class, request).setDestinationInExternalPublicDir(dirType, subPath);
    }

    @ForType(DownloadManager.Request.class)
    interface RequestReflector {
        @Direct
        DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath);
    }
}
