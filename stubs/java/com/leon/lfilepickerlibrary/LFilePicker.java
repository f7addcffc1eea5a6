// Replacement for LFilePicker (com.leon:lfilepickerlibrary, not served here): start() opens the
// system document picker (ACTION_GET_CONTENT) from a headless child fragment of the caller, keeps
// the picks that pass the extension and size limits, and hands the caller's onActivityResult an
// Intent whose Constant.RESULT_INFO holds the already chosen paths plus the new ones (at most
// maxNum). Picked content is copied into the cache under its display name.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class LFilePicker {

    private Fragment mFragment;
    private final Bundle mArgs = new Bundle();

    public LFilePicker withSupportFragment(Fragment fragment) {
        mFragment = fragment;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        mArgs.putInt("requestCode", requestCode);
        return this;
    }

    /**
     * The style is ignored, since the system picker takes none, unlike the library's own file
     * browser.
     */
    public LFilePicker withIconStyle(int style) {
        return this;
    }

    public LFilePicker withFileSize(long fileSize) {
        mArgs.putLong("fileSize", fileSize);
        return this;
    }

    public LFilePicker withIsGreater(boolean isGreater) {
        mArgs.putBoolean("isGreater", isGreater);
        return this;
    }

    public LFilePicker withMaxNum(int maxNum) {
        mArgs.putInt("maxNum", maxNum);
        return this;
    }

    public LFilePicker withNotFoundBooks(String notFoundBooks) {
        mArgs.putString("notFoundBooks", notFoundBooks);
        return this;
    }

    public LFilePicker withFileFilter(String[] fileFilter) {
        mArgs.putStringArray("fileFilter", fileFilter);
        return this;
    }

    public LFilePicker withMutilyMode(boolean mutilyMode) {
        mArgs.putBoolean("mutilyMode", mutilyMode);
        return this;
    }

    public LFilePicker withAlreadFile(ArrayList<String> alreadyFiles) {
        mArgs.putStringArrayList("alreadyFiles", alreadyFiles);
        return this;
    }

    public void start() {
        PickFragment pick = new PickFragment();
        pick.setArguments(mArgs);
        mFragment.getChildFragmentManager().beginTransaction().add(pick, "LFilePicker").commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mArgs.getBoolean("mutilyMode"));
        pick.startActivityForResult(intent, mArgs.getInt("requestCode"));
    }

    public static class PickFragment extends Fragment {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null) {
                getParentFragment().onActivityResult(requestCode, resultCode, data);
                return;
            }
            Bundle args = getArguments();
            ArrayList<String> paths = new ArrayList<>();
            if (args.getStringArrayList("alreadyFiles") != null) {
                paths.addAll(args.getStringArrayList("alreadyFiles"));
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int added = 0;
            for (Uri uri : uris) {
                String path = toPath(uri);
                if (path == null || paths.contains(path) || paths.size() >= args.getInt("maxNum", Integer.MAX_VALUE)) {
                    continue;
                }
                paths.add(path);
                added++;
            }
            // When nothing new passes, only a toast with the notFoundBooks text appears, and the
            // caller's onActivityResult is never called.
            if (added == 0) {
                Toast.makeText(getContext(), args.getString("notFoundBooks"), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent result = new Intent();
            result.putStringArrayListExtra(Constant.RESULT_INFO, paths);
            getParentFragment().onActivityResult(requestCode, resultCode, result);
        }

        // The picked content copied into the cache, or null when it misses the filter or size limit.
        private String toPath(Uri uri) {
            Bundle args = getArguments();
            ContentResolver resolver = getContext().getContentResolver();
            String name = uri.getLastPathSegment();
            if (!"file".equals(uri.getScheme())) {
                Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        name = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
            String[] fileFilter = args.getStringArray("fileFilter");
            boolean matches = fileFilter == null;
            if (fileFilter != null) {
                for (String ext : fileFilter) {
                    if (name.toLowerCase().endsWith(ext)) {
                        matches = true;
                    }
                }
            }
            if (!matches) {
                return null;
            }
            // file: Uris are used in place, so the returned path is the original file and not a
            // copy in the cache.
            File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : new File(new File(getContext().getCacheDir(), "lfilepicker"), name);
            if (!"file".equals(uri.getScheme())) {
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
            }
            long size = args.getLong("fileSize", 0);
            // With isGreater true, files smaller than fileSize are dropped; with false, larger
            // ones are. A fileSize of 0 or unset turns the check off, so for example with 1,000
            // and false a 30-byte file passes.
            if (size > 0 && (args.getBoolean("isGreater") ? file.length() < size : file.length() > size)) {
                return null;
            }
            return file.getAbsolutePath();
        }
    }
}
