package com.dorraria.languagego.mtim.widget;

import android.view.View;

/**
 * Tells a single click from a double click on a view: a second click within DOUBLE_TIME ms is a
 * double click, otherwise the single click is reported once that time has passed.
 */
public class DoubleClickConfig {
    private static final int DOUBLE_TIME = 300;

    public interface OnDoubleClickListener {
        void OnSingleClick(View v);

        void OnDoubleClick(View v);
    }

    public static void registerDoubleClickListener(final View view, final OnDoubleClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private boolean waiting;
            private final Runnable single = new Runnable() {
                @Override
                public void run() {
                    waiting = false;
                    listener.OnSingleClick(view);
                }
            };

            @Override
            public void onClick(View v) {
                if (waiting) {
                    waiting = false;
                    v.removeCallbacks(single);
                    listener.OnDoubleClick(v);
                } else {
                    waiting = true;
                    v.postDelayed(single, DOUBLE_TIME);
                }
            }
        });
    }
}
