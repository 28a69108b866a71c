/*
 * Turns a face photo and its detected landmark points into a stylized, cut-out face stored as PNG
 * bytes, plus derived anchor points, and passes the result between Android components as a
 * Parcelable. The context constructor runs setBitmap: crop to the face outline, tone curve chosen
 * by brightness, Kuwahara smoothing, inverted difference of Gaussians, color burn, then clearing
 * everything outside the outline. Cropping shifts facePoints into crop coordinates, which the lip,
 * glass and eye-distance steps index by fixed positions. writeToParcel and readFromParcel must
 * keep the same field order, with point lists flattened to x, y int pairs.
 */
package com.galnovik.selfiesta.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.jabistudio.androidjhlabs.filter.DoGFilter;
import com.jabistudio.androidjhlabs.filter.Histogram;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.CurvePaths;
import com.galnovik.selfiesta.util.GeometryUtils;
import com.galnovik.selfiesta.util.ImageFilterHelper;
import com.galnovik.selfiesta.util.MatUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class UserFace implements Parcelable {

	/**
	 * facePoints entry 74 in crop coordinates, as {x, y}.
	 */
	private int[] bottomLip;

	/**
	 * Face outline from FacePart.getCropFaceLine, offset into crop coordinates; getCutFace clears
	 * pixels outside it, and it is written to the parcel.
	 */
	private List faceCutLine;

	private List facePoints;

	private int[] glass;

	/**
	 * The processed face encoded as PNG, so the object carries bytes instead of a Bitmap.
	 */
	private byte[] faceData;
	/**
	 * Set only by the context constructor and used by getCurvedFace to open raw resources; it is
	 * not parceled, so instances from a Parcel or the other constructor have it null.
	 */
	private Context context;
	private int eyeDistance;


	/**
	 * Android looks up this static field by name to recreate UserFace objects from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new UserFaceCreator();
	
	/**
	 * Runs the whole processing pipeline at construction; facePoints must hold at least 75 points,
	 * because index 74 is read.
	 */
	public UserFace(Context context, Bitmap faceBitmap, List facePoints) {
        this.context = context;
		setBitmap(faceBitmap, facePoints);
	}
	
	/**
	 * Takes precomputed values without any processing; the bitmap is only encoded to PNG bytes.
	 */
	public UserFace(Bitmap faceBitmap, int[] bottomLip, int[] glass, int eyeDistance, List faceCutLine, List facePoints) {
		this.faceData = BitmapUtils.toPngBytes(faceBitmap);
		this.bottomLip = bottomLip;
		this.glass = glass;
		this.eyeDistance = eyeDistance;
		this.faceCutLine = faceCutLine;
		this.facePoints = facePoints;
	}

	public UserFace(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Uses the GPU color burn blend with the bitmap as both layers; on any exception the input is
	 * returned unchanged.
	 */
	private Bitmap getColorBurn(Bitmap bitmap) {
		Bitmap ret = bitmap;

		try {
			GPUImage gpuImage = ImageFilterHelper.setSourceImage(bitmap).getGpuImage();

			GPUImageColorBurnBlendFilter color = new GPUImageColorBurnBlendFilter();
			color.setBitmap(bitmap);
			gpuImage.setFilter(color);
			ret = gpuImage.getBitmapWithFilterApplied();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

    /**
     * Picks a tone-curve resource from the histogram mean: below 100 dark, from 100 up to 170
     * normal, 170 and above light, so a mean of 150.3 selects the normal curve; on failure the
     * input bitmap is returned.
     */
    private Bitmap getCurvedFace(Bitmap faceBitmap){

        Bitmap ret = faceBitmap;

        float mean = getMeanValue(faceBitmap);

        int curveRes =0;
        if(mean < 100) {
            curveRes = R.raw.curve_for_dark_image;
        }else if(mean >= 100 && mean < 170) {
            curveRes = R.raw.curve_for_normal_image;
        }else
            curveRes = R.raw.curve_for_light_image;

       GPUImage gpuImage = ImageFilterHelper.setSourceImage(faceBitmap).getGpuImage();

        try {
            InputStream inputStream =  context.getResources().openRawResource(curveRes);
            GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
            toneCurve.setFromCurveFileInputStream(inputStream);

            gpuImage.setFilter(toneCurve);
            ret = gpuImage.getBitmapWithFilterApplied();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return ret;
    }

	/**
	 * Inverted, normalized difference of Gaussians with radii 1 and 40 keeps edge structure. The
	 * final copy with true yields a mutable bitmap, which getCutFace needs for its Canvas if
	 * getColorBurn falls back to returning this image.
	 */
	private Bitmap getDoGImage(Bitmap faceBitmap) {
		int width = faceBitmap.getWidth();
		int height = faceBitmap.getHeight();

		int[] colors = AndroidUtils.bitmapToIntArray(faceBitmap);

		DoGFilter dogFilter = new DoGFilter();
		dogFilter.setInvert(true);
		dogFilter.setNormalize(true);
		dogFilter.setRadius1(1.0F);
		dogFilter.setRadius2(40.0F);

		colors = dogFilter.filter(colors, width, height);

		Bitmap ret = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);

		return ret.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * Kuwahara filter with radius 7 smooths texture into flat patches before edge extraction; any
	 * failure falls back to the input.
	 */
	private Bitmap getGPUCartoonFace(Bitmap origin) {

		Bitmap ret = origin;

		try {
			GPUImage gpuImage = ImageFilterHelper.setSourceImage(origin).getGpuImage();

			GPUImageKuwaharaFilter toon = new GPUImageKuwaharaFilter(7);
			gpuImage.setFilter(toon);
			ret = gpuImage.getBitmapWithFilterApplied();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

	/**
	 * The histogram covers the whole bitmap, starting at offset 0 with a row stride equal to the
	 * width.
	 */
	private float getMeanValue(Bitmap faceBitmap) {

		int width = faceBitmap.getWidth();
		int height = faceBitmap.getHeight();

		int[] colors = AndroidUtils.bitmapToIntArray(faceBitmap);
		Histogram histogram = new Histogram(colors, width, height, 0, width);
		float value = histogram.getMeanValue();
		AppLog.info(String.format("Histogram 정보: MeanValue (%.2f)", value));

		return value;
	}

	/**
	 * Round-trips through an OpenCV Mat, normalizes it with MatUtils, converts it to 8-bit
	 * three-channel and writes the result into a new bitmap of the same size and config.
	 */
	private Bitmap getNormalize(Bitmap bitmap) {

		Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

		Mat src = new Mat();
		Utils.bitmapToMat(bitmap, src);
		Mat normal = MatUtils.normalize(src);

		normal.convertTo(normal, CvType.CV_8UC3);
		AppLog.debug("Type : " + normal.type());

		Utils.matToBitmap(normal, ret);

		return ret;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: face bytes, bottom lip, eye distance,
	 * glass, cut line, face points.
	 */
	private void readFromParcel(Parcel source) {
		faceData = source.createByteArray();
		bottomLip = source.createIntArray();

		eyeDistance = source.readInt();
		glass = source.createIntArray();

		// points are stored as flattened x, y pairs
		int[] cutlines = source.createIntArray();
		faceCutLine = new ArrayList();
		// Pairs are rebuilt from consecutive values, e.g. {3,4,5,6} yields (3,4) and (5,6); an odd
		// last value is dropped.
		for (int index = 0; index < cutlines.length / 2; index++) {
			faceCutLine.add(new Point(cutlines[index * 2], cutlines[(index * 2) + 1]));
		}

		int[] points = source.createIntArray();
		facePoints = new ArrayList();
		for (int index = 0; index < points.length / 2; index++) {
			facePoints.add(new Point(points[index * 2], points[(index * 2) + 1]));
		}
	}

	/**
	 * cropFace must run first because it rewrites faceCutLine and facePoints into crop
	 * coordinates, which getCutFace and the three point setters read.
	 */
	private void setBitmap(Bitmap faceBitmap, List points) {
		Bitmap origin = cropFace(faceBitmap, points);
        Bitmap curved = getCurvedFace(origin);
		Bitmap cartooned = getGPUCartoonFace(curved);
		Bitmap faceDoG = getDoGImage(cartooned);
		Bitmap faceBurn = getColorBurn(faceDoG);
		Bitmap face = getCutFace(faceBurn);

		faceData = BitmapUtils.toPngBytes(face);

		setBottomLipPoint();
		setGlassPoint();
		setDistanceOfEyes();

		// Intermediate bitmaps are recycled once the final face has been encoded into faceData.
		faceBitmap.recycle();
		faceDoG.recycle();
		origin.recycle();
        curved.recycle();

		faceBitmap.recycle();
		face.recycle();
		cartooned.recycle();

	}

	private void setBottomLipPoint() {
		// The landmark at index 74 is used as the bottom lip point.
		bottomLip = new int[] { ((Point) facePoints.get(74)).x, ((Point) facePoints.get(74)).y };
	}

	/**
	 * borderA is half the smaller of two spans, point 34 minus point 0 and point 12 minus point
	 * 44. For spans 40 and 30 it is 15; with point 44 at x 100 and point 34 at x 60, left is 115,
	 * right is 45, and eyeDistance is 70.
	 */
	private void setDistanceOfEyes() {
		int borderA = Math.min(((Point) facePoints.get(34)).x - ((Point) facePoints.get(0)).x,
				((Point) facePoints.get(12)).x - ((Point) facePoints.get(44)).x) / 2;

		int left = ((Point) facePoints.get(44)).x + borderA;
		int right = ((Point) facePoints.get(34)).x - borderA;

		eyeDistance = left - right;
	}

	private void setGlassPoint() {
		// The sum is halved with integer division before Math.round, so a sum of 101 gives 50; y
		// is taken from point 46.
		int x = Math.round((((Point) facePoints.get(39)).x + ((Point) facePoints.get(38)).x) / 2);
		int y = ((Point) facePoints.get(46)).y;
		glass = new int[] { x, y };
	}

	/**
	 * Crops the source to the bounds of the face outline and shifts both the outline and the
	 * landmarks by the top-left of those bounds, storing them in the fields as a side effect.
	 * Width and height are clamped when the bounds run past the right or bottom edge; for example,
	 * left 50 with width 300 on a 320-wide image gives a crop width of 270.
	 */
	public Bitmap cropFace(Bitmap faceBitmap, List facePoints) {
		List cutlines = FacePart.getCropFaceLine(facePoints);
		Path faceLines = CurvePaths.createCurvePath(cutlines, Path.FillType.INVERSE_EVEN_ODD, 1.0F);

		RectF bound = new RectF();
		faceLines.computeBounds(bound, true);

		int left = (int) bound.left;
		int top = (int) bound.top;
		int cropWidth = (int) bound.width();
		int cropHeight = (int) bound.height();

		this.faceCutLine = GeometryUtils.offsetPoints(cutlines, left, top);
		this.facePoints = GeometryUtils.offsetPoints(facePoints, left, top);

		// crop
		int width = faceBitmap.getWidth();
		int height = faceBitmap.getHeight();

		if (left + cropWidth > width) {
			cropWidth = width - left;
		}

		if (top + cropHeight > height) {
			cropHeight = height - top;
		}

		return Bitmap.createBitmap(faceBitmap, left, top, cropWidth, cropHeight);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int[] getBottomLipPoint() {
		return bottomLip;
	}

	/**
	 * Adds both eye outlines to one path with even-odd filling, so the eye interiors are inside
	 * it; getColorOutsidePath uses inverse filling to cover everything except the eyes.
	 */
	public Path getColorInsidePath() {
		List leftEye = FacePart.getLeftEyeLine(this.facePoints);
		List rightEye = FacePart.getRightEyeLine(this.facePoints);

		Path ret = new Path();
		CurvePaths.buildCurvePath(ret, leftEye, Path.FillType.EVEN_ODD);
		CurvePaths.buildCurvePath(ret, rightEye, Path.FillType.EVEN_ODD);

		return ret;
	}

	public Path getColorOutsidePath() {
		List leftEye = FacePart.getLeftEyeLine(this.facePoints);
		List rightEye = FacePart.getRightEyeLine(this.facePoints);

		Path ret = new Path();
		CurvePaths.buildCurvePath(ret, leftEye, Path.FillType.INVERSE_EVEN_ODD);
		CurvePaths.buildCurvePath(ret, rightEye, Path.FillType.INVERSE_EVEN_ODD);

		return ret;
	}

	/**
	 * Draws the inverse-filled outline with CLEAR mode, turning every pixel outside faceCutLine
	 * transparent; it draws into origin itself, so origin must be mutable.
	 */
	public Bitmap getCutFace(Bitmap origin) {
		Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		Path path = CurvePaths.createCurvePath(faceCutLine, Path.FillType.INVERSE_EVEN_ODD, 1.0F);
		Canvas palette = new Canvas(origin);
		palette.drawPath(path, clearPaint);

		// 얼굴 영역만 리턴한다.
		return origin;
	}

	public int getDistanceOfEyes() {
		return eyeDistance;
	}
	
	public List getFaceCutLine() {
		return faceCutLine;
	}

	public byte[] getFaceData() {
		return faceData;
	}

	public List getFacePoints() {
		return facePoints;
	}

	public int[] getGlassPoint() {
		return glass;
	}

	/**
	 * Writes fields in the order readFromParcel expects; faceCutLine and facePoints must not be
	 * null, or size() throws.
	 */
	@Override
	public void writeToParcel(Parcel writing, int flag) {
		writing.writeByteArray(faceData);
		writing.writeIntArray(bottomLip);
		writing.writeInt(eyeDistance);
		writing.writeIntArray(glass);

		// points are written as flattened x, y pairs
		int size = faceCutLine.size();
		int[] cutlines = new int[size * 2];
		for (int index = 0; index < size; index++) {
			cutlines[index * 2] = ((Point) faceCutLine.get(index)).x;
			cutlines[(index * 2) + 1] = ((Point) faceCutLine.get(index)).y;
		}
		writing.writeIntArray(cutlines);

		size = facePoints.size();
		int[] points = new int[size * 2];
		for (int index = 0; index < size; index++) {
			points[index * 2] = ((Point) facePoints.get(index)).x;
			points[(index * 2) + 1] = ((Point) facePoints.get(index)).y;
		}
		writing.writeIntArray(points);
	}
}
