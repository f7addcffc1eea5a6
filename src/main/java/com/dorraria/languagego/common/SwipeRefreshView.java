/*
 * Subclass of SwipyRefreshLayout that adds nothing; its constructors only pass through, the
 * two-argument one being what layout inflation calls.
 */
package com.dorraria.languagego.common;

import android.content.Context;
import android.util.AttributeSet;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class SwipeRefreshView extends SwipyRefreshLayout {

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
