// Replacement for Matisse (com.zhihu.matisse, not served here): the chain from(..).choose(..)...
// forResult(code) opens the system image picker (ACTION_GET_CONTENT, image/*); obtainPathResult
// turns the Uris it returns into file paths, applying the chain's filters and maxSelectable.
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    // The last chain that was started; its result is read back in obtainPathResult.
    private static Context sContext;
    private static List<Filter> sFilters = new ArrayList<>();
    private static int sMaxSelectable = Integer.MAX_VALUE;

    private final Fragment mFragment;

    private Matisse(Fragment fragment) {
        mFragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mFragment);
    }

    /**
     * Filters and the limit are applied here, after picking, with the last forResult's settings;
     * Matisse applies them in its own gallery while the user chooses.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= sMaxSelectable) {
                break;
            }
            IncapableCause cause = null;
            for (Filter filter : sFilters) {
                cause = filter.filter(sContext, new Item(uri));
                if (cause != null) {
                    break;
                }
            }
            if (cause != null) {
                Toast.makeText(sContext, cause.getMessage(), Toast.LENGTH_SHORT).show();
                continue;
            }
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    // A file Uri is its path, a media Uri the file it names; other content is copied into the
    // cache under its display name.
    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme()) || sContext == null) {
            return uri.getPath();
        }
        ContentResolver resolver = sContext.getContentResolver();
        String name = uri.getLastPathSegment();
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                        return cursor.getString(data);
                    }
                    int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (display >= 0 && cursor.getString(display) != null) {
                        name = cursor.getString(display);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (!name.contains(".")) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            name = name + "." + (ext == null ? "jpg" : ext);
        }
        File file = new File(new File(sContext.getCacheDir(), "matisse"), name);
        file.getParentFile().mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static final class SelectionCreator {

        private final Fragment mFragment;
        private final List<Filter> mFilters = new ArrayList<>();
        private int mMaxSelectable = 1;

        SelectionCreator(Fragment fragment) {
            mFragment = fragment;
        }

        /**
         * This and countable, restrictOrientation, thumbnailScale and imageEngine are ignored
         * here, unlike Matisse, which applies each to its gallery.
         */
        public SelectionCreator theme(int themeId) {
            return this;
        }

        public SelectionCreator addFilter(Filter filter) {
            mFilters.add(filter);
            return this;
        }

        public SelectionCreator countable(boolean countable) {
            return this;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            mMaxSelectable = maxSelectable;
            return this;
        }

        public SelectionCreator restrictOrientation(int orientation) {
            return this;
        }

        public SelectionCreator thumbnailScale(float scale) {
            return this;
        }

        public SelectionCreator imageEngine(ImageEngine imageEngine) {
            return this;
        }

        /**
         * Opens the system picker instead of Matisse's gallery; settings are kept statically, so a
         * later forResult replaces them before an earlier result is read.
         */
        public void forResult(int requestCode) {
            sContext = mFragment.getActivity().getApplicationContext();
            sFilters = mFilters;
            sMaxSelectable = mMaxSelectable;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
            mFragment.startActivityForResult(intent, requestCode);
        }
    }
}
