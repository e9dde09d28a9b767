/*
 * A ViewPager with both framework constructors, so it can be built in code or inflated from XML;
 * it also carries a package-visible currentView field.
 */
package com.ixlerel.dev637521.app805598;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
