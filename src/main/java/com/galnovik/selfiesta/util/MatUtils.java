package com.galnovik.selfiesta.util;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class MatUtils {

	/**
	 * Always returns a new Mat, never image itself. Only channels() values 3 and 1 go through Core.normalize.
	 */
	public static Mat normalize(Mat image) {
		Mat normImage = new Mat();
		switch (image.channels()) {
		case 3:
			Core.normalize(image, normImage, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC3);
			break;
		case 1:
			Core.normalize(image, normImage, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC1);
			break;
		default:
			image.copyTo(normImage);
			break;
		}

		return normImage;
	}
}
