package com.lanrirex.mithaq.webviewclient;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

/**
 * Every certificate error cancels the load. No path calls proceed.
 */
public class SSLTolerentWebViewClient extends WebViewClient
{
    @Override
    public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error)
    {
        // Refuse to load pages whose certificate could not be verified
        handler.cancel();
    }
}
