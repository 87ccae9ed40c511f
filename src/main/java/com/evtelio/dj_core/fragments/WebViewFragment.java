/*
 * Shows a web page in a WebView: the URL travels in the arguments under URL, and onViewCreated
 * reads it and loads it with JavaScript on. The FragmentManager overload builds the fragment and
 * swaps it into content_frame on the back stack, so Back returns to the previous screen.
 */
package com.evtelio.dj_core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtelio.dj_core.R;

public class WebViewFragment extends Fragment {
    public static final String URL = "url";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    /**
     * Replaces whatever fragment is in content_frame rather than adding on top of it; the
     * back-stack entry is named after this class.
     */
    public static void newInstance(FragmentManager fragmentManager, String url) {
        Fragment webviewFragment = newInstance(url);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, webviewFragment)
                .addToBackStack(WebViewFragment.class.getName())
                .commit();
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment webViewFragment = new WebViewFragment();

        Bundle args = new Bundle();
        args.putString(URL, url);
        webViewFragment.setArguments(args);

        return webViewFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String requestedUrl = getArguments().getString(URL);
        WebView browser = getView().findViewById(R.id.browser);

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser app.
        browser.setWebViewClient(new WebViewClient());
        browser.getSettings().setJavaScriptEnabled(true);
        browser.loadUrl(requestedUrl);
    }
}
