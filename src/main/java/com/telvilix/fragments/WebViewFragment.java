/*
 * Shows one web page in a WebView for the about screen. The caller sets the url with setUrl before
 * the view is created, and the url is kept in the saved state so a re-created fragment loads the
 * same page.
 */
package com.telvilix.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvilix.R;

/**
 * A page of the about screen that shows one web page; the url is set before the view is created.
 */
public class WebViewFragment extends Fragment {
    private String mUrl;

    public void setUrl(String url) {
        mUrl = url;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A re-created fragment has a null field because setUrl only sets it, so the url is read
        // from the saved bundle; a url already set by setUrl takes precedence.
        if (savedInstanceState != null && mUrl == null) {
            mUrl = savedInstanceState.getString("url");
        }
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = view.findViewById(R.id.web_view);
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        // A null or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The url is saved even when null, and onCreateView then leaves the page blank.
        outState.putString("url", mUrl);
    }
}
