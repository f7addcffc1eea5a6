// Replacement for Matisse (not served here): one picked item.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {

    public final Uri uri;

    public Item(Uri uri) {
        this.uri = uri;
    }
}
