// Stands in for com.zhihu.matisse.Matisse (picker library, not served): a small replacement that starts
// the system's content picker and turns the uris it returns into file paths.
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {

    /** Resolves content:// uris when the picker's result comes back. */
    private static Context appContext;

    private final Fragment fragment;

    private Matisse(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        appContext = fragment.requireContext().getApplicationContext();
        return new Matisse(fragment);
    }

    public SelectionCreator choose(MimeType mimeType) {
        return new SelectionCreator(fragment, mimeType);
    }

    /** The paths of the picked files: file:// uris directly, content:// uris through MediaStore. */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                paths.add(pathOf(clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(pathOf(data.getData()));
        }
        return paths;
    }

    private static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = appContext.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    public static final class SelectionCreator {

        private final Fragment fragment;
        private final MimeType mimeType;
        private int maxSelectable = 1;
        /**
         * countable, theme and imageEngine are stored but never read here; in the Matisse library
         * they set numbered check marks, the picker's theme and its thumbnail loader.
         */
        private boolean countable;
        private int theme;
        private GlideEngine imageEngine;

        SelectionCreator(Fragment fragment, MimeType mimeType) {
            this.fragment = fragment;
            this.mimeType = mimeType;
        }

        public SelectionCreator countable(boolean countable) {
            this.countable = countable;
            return this;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            this.maxSelectable = maxSelectable;
            return this;
        }

        public SelectionCreator theme(int theme) {
            this.theme = theme;
            return this;
        }

        public SelectionCreator imageEngine(GlideEngine imageEngine) {
            this.imageEngine = imageEngine;
            return this;
        }

        /** Starts the system picker from the fragment; the result comes to its onActivityResult. */
        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType.type);
            // EXTRA_ALLOW_MULTIPLE only lets the user pick several items; unlike Matisse, nothing
            // caps the count at maxSelectable.
            if (maxSelectable > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
