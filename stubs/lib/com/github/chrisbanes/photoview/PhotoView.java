/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView, served only by JitPack, which is
 * out of reach here): an image view without the pinch zoom, which is all the chat's attachment screen
 * uses of it.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
