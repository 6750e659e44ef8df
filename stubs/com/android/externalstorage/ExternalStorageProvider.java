/*
 * Stand-in for the system's external-storage documents provider (authority
 * com.android.externalstorage.documents), which Robolectric lacks: serves the primary volume from
 * a plain folder. A run registers it; it is not in the app's manifest.
 */
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExternalStorageProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * The folder that holds the primary volume.
     */
    public static File root;

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File file(String documentId) {
        return new File(root, documentId.substring(documentId.indexOf(':') + 1));
    }

    private static String documentId(File file) {
        return "primary:" + root.toPath().relativize(file.toPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File file = file(DocumentsContract.getDocumentId(uri));
        if ("children".equals(uri.getLastPathSegment())) {
            File[] children = file.listFiles();
            for (File child : children == null ? new File[0] : children) {
                addRow(cursor, projection, child);
            }
        } else if (file.exists()) {
            addRow(cursor, projection, file);
        }
        return cursor;
    }

    private static void addRow(MatrixCursor cursor, String[] projection, File file) {
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : projection) {
            switch (column) {
                case Document.COLUMN_DOCUMENT_ID:
                    row.add(documentId(file));
                    break;
                case Document.COLUMN_DISPLAY_NAME:
                    row.add(file.getName());
                    break;
                case Document.COLUMN_MIME_TYPE:
                    // Every file gets application/octet-stream here, whatever its name; the
                    // platform provider derives a file's MIME type from its extension.
                    row.add(file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
                    break;
                case Document.COLUMN_FLAGS:
                    // Every row gets the same write, delete and create flags, even a plain file or
                    // one that cannot be written; the platform provider sets these from the file's
                    // kind and whether it is writable.
                    row.add(Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE | Document.FLAG_DIR_SUPPORTS_CREATE);
                    break;
                default:
                    row.add(null);
            }
        }
    }

    /**
     * The document calls DocumentFile makes: creating a file or folder, and deleting one.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        File file = file(DocumentsContract.getDocumentId(uri));
        Bundle out = new Bundle();
        try {
            if (method.equals("android:createDocument")) {
                File child = new File(file, extras.getString(Document.COLUMN_DISPLAY_NAME));
                boolean made = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? child.mkdir() : child.createNewFile();
                if (!made) {
                    throw new IOException("cannot create " + child);
                }
                out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, documentId(child)));
            } else if (method.equals("android:deleteDocument") && !file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return file(DocumentsContract.getDocumentId(uri)).isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
