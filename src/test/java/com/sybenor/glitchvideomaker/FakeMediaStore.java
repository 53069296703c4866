/*
 * A test content provider under the "media" authority that keeps video rows in a list and answers
 * queries with a MatrixCursor. Tests call install to register it, then call add to write a
 * one-byte file on external storage and append a matching row whose id and times grow with each
 * call. query keeps rows where the selection's first word equals the first argument, sorts by the
 * text form of the named column, reverses the order for DESC, and copies out the requested
 * columns. The remaining provider methods return null or 0.
 */
package com.sybenor.glitchvideomaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The phone's media store: an in-memory video table under the "media" authority (selections "column = ?", sort "column [DESC]"). */
public class FakeMediaStore extends ContentProvider {
    /**
     * Sets the position of each value in a row array. query maps names to positions with indexOf,
     * so a projection name outside this list gives -1, and the copy then throws
     * ArrayIndexOutOfBoundsException.
     */
    static final List<String> COLUMNS = Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name", "title",
            "mime_type", "duration", "datetaken", "date_modified", "date_added");
    final List<Object[]> rows = new ArrayList<>();

    static FakeMediaStore install() {
        // Registers the provider through Robolectric and returns the instance so tests can add
        // rows to it.
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes a video file at external storage/relPath and adds its row; later rows are newer. */
    File add(String relPath, long durationMs) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relPath);
        file.getParentFile().mkdirs();
        // One byte is written so that the file exists and is not empty.
        Files.write(file.toPath(), new byte[]{1});
        // For example, the third row gets _id 3 and time 1600000003; datetaken stores that time in
        // milliseconds, while date_modified and date_added store it in seconds.
        long n = rows.size() + 1, time = 1600000000L + n;
        String name = file.getName();
        // bucket_id is the parent path's hashCode, so files in the same folder share a bucket. The
        // title drops the last extension, so clip.mp4 becomes clip; a file name without a dot
        // makes substring(0, -1) throw.
        rows.add(new Object[]{n, file.getPath(), file.getParent().hashCode(), file.getParentFile().getName(),
                name.substring(0, name.lastIndexOf('.')), "video/mp4", durationMs, time * 1000, time, time});
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : rows) {
            // Only "column = ?" is matched: the row value's text form is compared with args[0].
            // For example, "title = ?" with {"clip"} keeps rows whose title is clip, and any other
            // operator or argument is ignored.
            if (selection == null || String.valueOf(row[COLUMNS.indexOf(selection.split(" ")[0])]).equals(args[0])) found.add(row);
        }
        if (sortOrder != null) {
            final int key = COLUMNS.indexOf(sortOrder.split(" ")[0]);
            // Values are compared as text, so 10 would sort before 9; the times here all have the
            // same number of digits, so text order matches numeric order.
            Collections.sort(found, Comparator.comparing(row -> String.valueOf(row[key])));
            // Descending order is the ascending result reversed.
            if (sortOrder.endsWith("DESC")) Collections.reverse(found);
        }
        // A null projection returns every column in COLUMNS order.
        String[] columns = projection == null ? COLUMNS.toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row[COLUMNS.indexOf(columns[i])];
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
