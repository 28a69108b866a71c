/*
 * Decodes photos from files or byte arrays, downsampled and turned upright, and builds transformed
 * copies: rotations, multiply or overlay tints, alpha fades and colour masks, plus PNG encoding.
 * decodeFile reads the bounds first, picks a power-of-two sample size, decodes, then sends the
 * result through getExifRotation and rotate. Four methods are static synchronized and share one
 * class lock, which decodeFile's nested calls re-enter. Most transforms draw into a new bitmap,
 * but rotate recycles its input.
 */
package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.Toast;

import com.galnovik.selfiesta.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getName();

	/**
	 * Returns the input itself when angle is 0, bitmap is null or memory runs out. Otherwise it
	 * returns a rotated bitmap sized to hold the turned content (90° makes 400x300 into 300x400)
	 * and recycles the input, so callers must drop the old reference.
	 */
	public static synchronized Bitmap rotate(Bitmap bitmap, float angle) {
		if (angle != 0 && bitmap != null) {
			final Matrix mat = new Matrix();
			mat.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
			try {
				final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
				if (bitmap != rotated) {
					bitmap.recycle();
					bitmap = rotated;
				}
				AppLog.info("Image Rotate : " + angle);
			} catch (OutOfMemoryError e) {
				// keep the unrotated bitmap
			}
		}
		return bitmap;
	}

	/**
	 * Unlike rotate, this keeps the input's width and height and turns the content about (px, py),
	 * so corners leaving the frame are cut off. The output is always ARGB_8888, and the input is
	 * not recycled.
	 */
	public static synchronized Bitmap rotateAround(Bitmap bitmap, float angle, float px, float py) {
		Matrix mat = new Matrix();
		mat.setRotate(angle, px, py);
		Bitmap bOutput = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bOutput);
		canvas.drawBitmap(bitmap, mat, null);
		return bOutput;
	}

	/**
	 * Colour 0 returns the same object. Any other colour yields a new same-size bitmap whose
	 * channels are multiplied by it, so an opaque mid-grey roughly halves each channel.
	 */
	public static Bitmap tint(Bitmap bitmap, int colour) {
		if (colour != 0) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setFilterBitmap(true);
			Bitmap bOutput = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(bOutput);
			canvas.drawBitmap(bitmap, 0, 0, p);
			canvas.drawColor(colour, PorterDuff.Mode.MULTIPLY);
			bitmap = bOutput;
		}
		return bitmap;
	}

	public static Bitmap tintWithPath(Bitmap bitmap, int colour, Path path) {
		if (colour != 0) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(colour);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			p.setFilterBitmap(true);
			Bitmap bOutput = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(bOutput);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawPath(path, p);
			bitmap = bOutput;
		}
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	public static synchronized Bitmap decodeFile(String filePath) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
			// size can be checked before the real decode.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, o);
			// Largest side allowed without sampling
			final int REQUIRED_SIZE = 1024;

			// Find the correct scale value. It should be the power of 2.
			if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
				// Rounds log2(longest side / 1024) to the nearest integer and raises 2 to it. For
				// example, 4000 px gives 1.97, then 2, then sample 4 (1000 px). 2800 px gives
				// 1.45, then 1, then sample 2 (1400 px), so a decoded side can still exceed 1024.
				o.inSampleSize = (int) Math.pow(2, (int) Math.round(Math.log(REQUIRED_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
			}
			// Decode with inSampleSize
			o.inJustDecodeBounds = false;

			o.inPurgeable = true;
			o.inDither = true;

			// An undecodable file gives null, which rotate passes straight through, so the method
			// returns null.
			b = BitmapUtils.rotate(BitmapFactory.decodeFile(filePath, o), getExifRotation(filePath));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Toast.makeText(BaseApplication.getInstance(), "Out of memory", Toast.LENGTH_SHORT).show();
			b = null;
		}
		return b;
	}

	public static Bitmap decodeBytes(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Bitmap decodeBytesSampled(byte[] data, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Sample size 2 halves each side, then the matrix rotates by degrees and, if mirror is set,
	 * flips left-right after the rotation. For example, 4000x3000 data at 90° becomes 1500x2000.
	 */
	public static Bitmap decodeBytesTransformed(byte[] data, int degrees, boolean mirror) {
		// bitmap might be rather big, sample it down
		Bitmap bitmap = decodeBytesSampled(data, 2);
		// init a Matrix
		Matrix matrix = new Matrix();
		// rotate by selected amount
		matrix.setRotate(degrees);
		// mirror with a scale
		float mx = (mirror ? -1 : 1);
		matrix.postScale(mx, 1);
		// create a new bitmap from the original using the matrix to
		// transform the result
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 0 does not affect the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
		return baos.toByteArray();
	}

	public static float getScaleFactor(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Images taller than wide are fitted to the screen height, others (squares included) to
		// the width. For example, 1000x2000 on a 1920-high screen gives 0.96.
		return height > width ? (float) DisplayUtils.getScreenHeight() / height : (float) DisplayUtils.getScreenWidth() / width;
	}

	/**
	 * Returns 0, 90, 180 or 270. Mirrored or transposed orientations, a missing tag or an
	 * unreadable file all give 0.
	 */
	public static synchronized int getExifRotation(String filePath) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int rotation = 0;
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation != -1) {
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				}
			}

		}
		Log.d(TAG, "Image Orientation : " + rotation);
		return rotation;
	}

	/**
	 * alpha (0..255) scales each pixel's existing alpha. The input is left untouched.
	 */
	public static Bitmap withAlpha(Bitmap bm, int alpha) {
		Bitmap bOutput = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
		Canvas canvas = new Canvas(bOutput);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setAlpha(alpha);
		canvas.drawBitmap(bm, 0, 0, p);
		return bOutput;
	}

	public static Bitmap overlayTint(Bitmap bitmap, int colour) {
		if (colour != 0) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setFilterBitmap(true);
			Bitmap bOutput = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(bOutput);
			canvas.drawBitmap(bitmap, 0, 0, p);
			canvas.drawColor(colour, PorterDuff.Mode.OVERLAY);
			bitmap = bOutput;
		}
		return bitmap;
	}

	/**
	 * Draws an overlay-tinted copy, then the original with DST_IN, so tint survives only where the
	 * original has alpha and transparent areas stay transparent. With colour 0 the result is a
	 * plain copy. If an Exception is thrown, the partly drawn bitmap is returned, or null if
	 * creation itself failed.
	 */
	public static Bitmap applyMask(Bitmap original, int colour) {
		Bitmap mutableBitmap = null;
		try {
			mutableBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setFilterBitmap(true);
			final Canvas canvas = new Canvas(mutableBitmap);
			canvas.drawBitmap(overlayTint(original, colour), 0, 0, p);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(original, 0, 0, p);
			p.setXfermode(null);
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		}
		return mutableBitmap;
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
