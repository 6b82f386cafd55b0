/*
 * Supplies React Native's networking module with an OkHttp client that uses 10-second connect and
 * write timeouts, has no read timeout and handles cookies through ReactCookieJarContainer.
 */
package com.bellelin.app;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.ReactCookieJarContainer;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class CustomClientFactory implements OkHttpClientFactory {
    @Override
    public OkHttpClient createNewNetworkModuleClient() {

        int connectTimeoutSeconds = 10;
        int writeTimeoutSeconds = 10;
        // 0 disables the read timeout
        int readTimeoutMinutes = 0;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Only the RESTRICTED_TLS spec is allowed, so plain-HTTP requests fail, and so do servers
        // that offer none of its TLS versions and cipher suites.
        builder
                .connectionSpecs(Collections.singletonList(ConnectionSpec.RESTRICTED_TLS))
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutMinutes, TimeUnit.MINUTES)
                .cookieJar(new ReactCookieJarContainer());

        return builder.build();

    }
}
