/*
 * Serves shared pictures from the app's cache directory through content Uris. uriFor puts a file's
 * name into the Uri, and openFile maps that name back to the same file in getCacheDir() and opens
 * it. The query, insert, delete and update methods do nothing.
 */
package com.a.q.aq.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the picture being shared to the app the user shares it with (content://<package>.aqshare/<name>),
 * read-only and only to that app: a file Uri may not leave the app.
 */
public class ShareImageProvider extends ContentProvider {

    static Uri uriFor(File file, String packageName) {
        return Uri.parse("content://" + packageName + ".aqshare/" + file.getName());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the Uri's last path segment is used.
        File file = new File(getContext().getCacheDir(), new File(uri.getPath()).getName());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports PNG, whatever the file holds.
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
