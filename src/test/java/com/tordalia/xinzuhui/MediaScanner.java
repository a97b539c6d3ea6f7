/*
 * A content provider that ReportTest.photo registers under the media store authority, so the
 * camera path's file Uri can be passed through it and answered. Only call does any work, returning
 * the path as a file Uri. Every other operation returns null or zero, and onCreate returns true so
 * the provider attaches.
 */
package com.tordalia.xinzuhui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/** The device's media scanner, which a camera intent's file Uri passes through (targetSdk < 30); it answers with the file's own Uri. */
public class MediaScanner extends ContentProvider {
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return null;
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
