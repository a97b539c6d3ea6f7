/*
 * Helpers for photos. They start the camera or the image picker for a result, read how far a JPEG
 * must be turned, and shrink, rotate and JPEG-encode bitmaps. getExifOrientation returns degrees
 * in the same form that zoomBitmap's angle argument takes.
 */
package com.tordalia.xinzuhui.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.tordalia.xinzuhui.activity.CompleteInfomationActivity;
import com.tordalia.xinzuhui.application.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class MediaUtils {

	public interface LaunchCameraCallback {
		void onMediaCapturePathReady(String mediaCapturePath);
	}

	/**
	 * The camera writes into a new file under PHOTO_DIR; its path goes to the callback before the
	 * camera opens, with request code 1100.
	 */
	public static void launchCamera(Activity activity, LaunchCameraCallback callback) {
		// The directory must exist before the camera writes the file into it.
		CompleteInfomationActivity.PHOTO_DIR.mkdirs();
		File file = new File(CompleteInfomationActivity.PHOTO_DIR, Constants.getPhotoFileName());
		// The path is handed over before the camera starts: the camera saves to EXTRA_OUTPUT, and
		// the caller needs that path when the result comes back.
		callback.onMediaCapturePathReady(file.getAbsolutePath());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 1100);
	}

	public static void launchPictureLibrary(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		// The gallery uses request code 1000 and the camera 1100, so onActivityResult can tell the
		// two results apart.
		activity.startActivityForResult(intent, 1000);
	}

	/**
	 * Degrees the picture must be turned to stand upright; 0 when unknown.
	 */
	public static int getExifOrientation(String path) {
		try {
			// Only the three plain rotations map to degrees. Normal, flipped or missing
			// orientations, and read errors, all give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Decodes with a sample size that keeps memory low, scales the longer side to at most max and
	 * turns the picture by angle.
	 */
	public static Bitmap zoomBitmap(String path, int max, int angle) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample size while half the longer side is still at least max. A 1600x1200
		// file with max 800 stops at 2, since 1600/4 = 400 is below 800, and decodes at about
		// 800x600. A 3000-pixel side also stops at 2 and is scaled down afterwards.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = zoomBitmap(BitmapFactory.decodeFile(path, opts), max);
		if (angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Rotation comes after scaling, so the matrix turns the smaller bitmap; filter true
		// smooths the turned result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int max) {
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= max) {
			return bitmap;
		}
		// Both sides use the same factor, max/longer, with integer division. For example,
		// 1500x1125 with max 800 becomes 800x600.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * max / longer, bitmap.getHeight() * max / longer, true);
	}

	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail and gives the largest JPEG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}
