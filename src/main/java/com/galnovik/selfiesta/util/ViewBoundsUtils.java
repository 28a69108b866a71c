package com.galnovik.selfiesta.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

public class ViewBoundsUtils {

	/**
	 * Maps the drawable's bounds through matrix. A rotation gives the axis-aligned box around the
	 * result. A view without a drawable throws NullPointerException.
	 */
	public static RectF getMappedBounds(Matrix matrix, ImageView imageView) {
		// get bounds around image content
		Rect drawableBounds = imageView.getDrawable().getBounds();

		// map bounds using matrix
		RectF drawableRect = new RectF(drawableBounds);
		matrix.mapRect(drawableRect);

		// return mapped bounds
		return drawableRect;
	}

}
