/*
 * Registers itself under the MediaStore authority, so saved images and Branch's path lookup both
 * reach it. insert appends the values and returns the given uri with the new row number appended.
 * query answers a one-row DATA cursor for the row whose number the uri carries.
 */
package jp.co.renrorel.osamu.camera01;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/** The host's media store: keeps the inserted image rows and answers their file path. */
public class MediaStoreProvider extends ContentProvider {
	/**
	 * Kept in insert order. Row n is at index n - 1.
	 */
	final List<ContentValues> rows = new ArrayList<ContentValues>();

	static MediaStoreProvider register() {
		final MediaStoreProvider provider = new MediaStoreProvider();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
		return provider;
	}

	@Override public boolean onCreate() { return true; }
	@Override public String getType(Uri uri) { return "image/jpeg"; }
	@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(values);
		// The id is the size after the add, so the first insert gets id 1.
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		final MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		// Projection, selection and order are ignored. An id that was never inserted throws
		// IndexOutOfBoundsException.
		cursor.addRow(new Object[] {rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.Images.Media.DATA)});
		return cursor;
	}
}
