/*
 * Builds a transparent RelativeLayout holding one WebView that fills it, then styles that WebView,
 * not the layout, through CSSStyler.styleWebView. Each constructor must call addWebView before
 * styling, because webView is null until addWebView creates it. Callers reach the inner view
 * through the public webView field.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Basically a view that has a webview that matches the width/height so google ads can be placed
 * into it
 */
public class SideSliderHeaderAdView extends RelativeLayout {

    /**
     * Null only during construction; every constructor assigns it through addWebView.
     */
    public WebView webView = null;

    public SideSliderHeaderAdView(Context context) {
        super(context);
        // Order matters here: styleWebView receives webView, which would still be null if this
        // line came after it.
        addWebView(context);
        CSSStyler.styleWebView(context,this.getClass().getSimpleName(),webView);
    }

    public SideSliderHeaderAdView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        addWebView(context);
        CSSStyler.styleWebView(context,this.getClass().getSimpleName(),webView);
    }

    public SideSliderHeaderAdView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addWebView(context);
        CSSStyler.styleWebView(context,this.getClass().getSimpleName(),webView);
    }

    public SideSliderHeaderAdView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addWebView(context);
        CSSStyler.styleWebView(context,this.getClass().getSimpleName(),webView);
    }

    private void addWebView(Context ctx){
        webView = new WebView(ctx);
        // MATCH_PARENT in both directions makes the WebView take the full size this layout is
        // given.
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(webView);
        // Clears the layout's own background so only the WebView's content shows.
        this.setBackgroundColor(Color.TRANSPARENT);
    }
}
