// Stand-in for the carousel view library (not served by any registry here): fills the image of
// a page when the carousel creates it.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
