// Replacement for XTabLayout (com.androidkun:XTabLayout, not served here): the design library's
// TabLayout does the work; callers use only addTab, newTab and setupWithViewPager;
// layouts inflate it with the two-argument constructor.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
