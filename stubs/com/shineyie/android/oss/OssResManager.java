// Stands in for com.shineyie.android.oss.OssResManager (the app maker's OSS library, not served).
// The real one fetches STS tokens from the maker's server; this one signs with a plain AK/SK pair
// from the settings stuck.oss.keyId / stuck.oss.keySecret.
package com.shineyie.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

public class OssResManager {

    private static OssResManager instance;

    private final Context context;

    private OssResManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new OssResManager(context);
    }

    public static OssResManager getInstance() {
        return instance;
    }

    public OSSClient createStsOssClient(String endPoint) {
        OSSPlainTextAKSKCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(
                System.getProperty("stuck.oss.keyId", "placeholder-key-id"),
                System.getProperty("stuck.oss.keySecret", "placeholder-key-secret"));
        return new OSSClient(context, endPoint, provider);
    }
}
