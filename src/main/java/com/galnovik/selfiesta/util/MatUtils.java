package com.galnovik.selfiesta.util;

import org.opencv.core.Core;
import org.opencv.core.Mat;

public class MatUtils {

	/**
	 * Always returns a new Mat, never milImage itself. Only a() values 3 and 1 go through Core.a.
	 */
	public static Mat normalize(Mat milImage) {
		Mat norm_image = new Mat();
		switch (milImage.a()) {
		case 3:
			Core.a(milImage, norm_image, 0, 255, 32, org.opencv.core.b_2.c);
			break;
		case 1:
			Core.a(milImage, norm_image, 0, 255, 32, org.opencv.core.b_2.a);
			break;
		default:
			milImage.a(norm_image);
			break;
		}

		return norm_image;
	}
}
