/*
 * Builds a transparent RelativeLayout containing one ImageView centred in it, then styles that
 * ImageView through CSSStyler.styleLogo. Each constructor must run addImageView before styling,
 * because imgView is null until it is created there. The inner view is exposed through the public
 * imgView field.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Basically a view that has a ImageView that matches the width/height so sized image can be placed
 * into it. this is the Logo in the SideSlider Header
 */
public class SideSliderHeaderLogoView extends RelativeLayout {

    /**
     * Null only until addImageView runs inside the constructor.
     */
    public ImageView imgView = null;

    public SideSliderHeaderLogoView(Context context) {
        super(context);
        // Must come before styleLogo, which is given imgView.
        addImageView(context);
        CSSStyler.styleLogo(context,this.getClass().getSimpleName(),imgView);
    }

    public SideSliderHeaderLogoView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        addImageView(context);
        CSSStyler.styleLogo(context,this.getClass().getSimpleName(),imgView);
    }

    public SideSliderHeaderLogoView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addImageView(context);
        CSSStyler.styleLogo(context,this.getClass().getSimpleName(),imgView);
    }

    public SideSliderHeaderLogoView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addImageView(context);
        CSSStyler.styleLogo(context,this.getClass().getSimpleName(),imgView);
    }

    private void addImageView(Context ctx){
        imgView = new ImageView(ctx);
        // CENTER_INSIDE shrinks a larger image to fit, keeping its aspect ratio, and never scales
        // an image up.
        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Adding the view first matters: addView with no params gives the child default
        // RelativeLayout.LayoutParams, which makes the cast below valid, while getLayoutParams
        // called before adding would return null.
        this.addView(imgView);
        RelativeLayout.LayoutParams thisLayoutParams =
                (RelativeLayout.LayoutParams)imgView.getLayoutParams();
        // Centres the image both horizontally and vertically within this layout.
        thisLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imgView.setLayoutParams(thisLayoutParams);
        this.setBackgroundColor(Color.TRANSPARENT);
    }
}
