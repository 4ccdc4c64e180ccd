// Stand-in for Android's MediaProvider (authority "media"): audio rows in memory, their files in the cache dir; see README.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One table of audio rows, whatever the volume in the address: insert stores the values given and
 * answers content://media/external/audio/media/<id>; query returns every row (or the one the
 * address names) with the columns asked for, or every column seen so far; openFile opens the
 * row's file, cacheDir/media/<id>, in the mode given. The app neither filters, sorts, updates nor
 * deletes, so those are refused.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String ID = MediaStore.Audio.Media._ID;

    /**
     * Rows are held only in memory and are lost when the process ends, whereas MediaProvider keeps
     * its rows in a database.
     */
    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private final Set<String> columns = new LinkedHashSet<>(
            Arrays.asList(ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST));
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        row.put(ID, id);
        rows.put(id, row);
        columns.addAll(row.keySet());
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        if (selection != null || sortOrder != null) {
            throw new UnsupportedOperationException("selection and sort order are not supported");
        }
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        long id = idOf(uri);
        for (ContentValues row : rows.values()) {
            // When the last segment of the address is not all digits, idOf gives -1, and every row
            // matches whatever table the address names.
            if (id < 0 || row.getAsLong(ID) == id) {
                Object[] values = new Object[names.length];
                for (int i = 0; i < names.length; i++) {
                    values[i] = row.get(names[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = idOf(uri);
        if (!rows.containsKey(id)) {
            throw new FileNotFoundException("No media row for " + uri);
        }
        File dir = new File(getContext().getCacheDir(), "media");
        dir.mkdirs();
        return ParcelFileDescriptor.open(new File(dir, String.valueOf(id)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues row = rows.get(idOf(uri));
        return row == null ? null : row.getAsString(MediaStore.Audio.Media.MIME_TYPE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete is not supported");
    }

    private static long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }
}
