package com.galnovik.selfiesta.util;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class MatUtils {

	/**
	 * Always returns a new Mat, never milImage itself. Only channels() values 3 and 1 go through Core.normalize.
	 */
	public static Mat normalize(Mat milImage) {
		Mat norm_image = new Mat();
		switch (milImage.channels()) {
		case 3:
			Core.normalize(milImage, norm_image, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC3);
			break;
		case 1:
			Core.normalize(milImage, norm_image, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC1);
			break;
		default:
			milImage.copyTo(norm_image);
			break;
		}

		return norm_image;
	}
}
