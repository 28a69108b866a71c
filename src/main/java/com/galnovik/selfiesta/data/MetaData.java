/*
 * Records one saved avatar: chosen item ids, colors, face geometry and the names of its image
 * files. It is stored with Java serialization under filesDir/meta_data. serializeObject writes a
 * record either to a new meta_ file or over the receiver's own file. deserializeObject,
 * getMetaData and getMetaDataList read records back, returning null or skipping any that fail.
 * Images are kept outside the record: setThumbnail writes a PNG into filesDir/Avatars and
 * setUserFace saves into the userFace folder through ImageFiles, and the record holds only their
 * names.
 */
package com.galnovik.selfiesta.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.PreferenceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class MetaData implements Serializable {
    /**
     * Kept fixed so files written earlier still load after compatible field changes; a different
     * value makes readObject reject old files, and deserializeObject then returns null for them.
     */
    private static final long serialVersionUID = 6473914304403787530L;
    private String artificialId;
    private String backpartId;
    private String beardId;
    private String bgPath;
    private String cosmeticId;
    private String earingsId;
    private int eyeDistance;
    /**
     * Point lists flattened into x, y int pairs, so the record serializes without Point objects.
     */
    private int[] faceCutLine;
    private byte[] faceData;
    private String faceId;
    private float faceMatrixScale;
    private float[] faceOffset;
    private int[] facePoints;
    private String fileName;
    private String gender;
    private String glassId;
    private int[] glassPoint;
    private int hairColor;
    private String hairId;
    private String hatId;
    private boolean isExclude;
    private boolean isSample;
    private String maskId;
    private int[] nosePoint;
    private String piercingId;
    private float[] scalePosition;
    private int skinColor;
    private String styleId;
    private String thumbnail;
    /**
     * Whatever ImageFiles.saveToInternal returned; getUserFace hands it back to decodeFromInternal
     * along with the userFace folder.
     */
    private String userFace;
    /**
     * Overwritten by serializeObject from AppUtils.getVersionCode on each save.
     */
    private int versionCode;

    /**
     * Looks in filesDir/Avatars, where putAvatarInLocalDir writes; returns false when the file is
     * missing or the delete fails.
     */
    public static boolean deleteAvatarInLocalDir(String fileName) {
        File file = new File(new File(BaseApplication.getInstance().getFilesDir(), "Avatars"), fileName);
        return file.exists() && file.delete();
    }

    /**
     * Resolves against the folder Context.getDir gives for the name Avatars. Android creates that
     * folder if absent, and it is separate from the filesDir/Avatars folder the other avatar
     * helpers use. Returns false when nothing is there.
     */
    public static boolean deleteFile(String path) {
        boolean result = false;
        File dir = BaseApplication.getInstance().getDir("Avatars", Context.MODE_PRIVATE);
        File file = new File(dir, path);
        if (file.exists()) {
            result = file.delete();
        }
        return result;
    }

    public static boolean deleteUserFaceInLocalDir(String fileName) {
        File file = new File(new File(BaseApplication.getInstance().getFilesDir(), "userFace"), fileName);
        return file.exists() && file.delete();
    }

    /**
     * Any failure, such as a missing file, a serialVersionUID or class mismatch, or an object of
     * another type, is printed and yields null. A null object read also ends in null, because the
     * debug log call throws first and is caught.
     */
    public static MetaData deserializeObject(String path) {
        MetaData metaData = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            metaData = (MetaData) objectInputStream.readObject();
            objectInputStream.close();
            AppLog.debug(metaData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * ratio goes to inSampleSize, so 2 decodes at half width and half height, a quarter of the
     * pixels. Any exception, including one from close, returns null, since decoded is only
     * assigned after the stream has closed.
     */
    public static Bitmap getAvatarFromLocalDir(String filename, int ratio) {
        Bitmap bitmap;
        Bitmap decoded = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(BaseApplication.getInstance().getFilesDir(), "Avatars/" + filename));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = ratio;
            bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            if (bitmap != null) {
                decoded = bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = decoded;
        }
        return bitmap;
    }

    public static Serializable getDemoMetaData() {
        return null;
    }

    /**
     * Loads only the first file in the order ImageFiles.sortByModified returns; if that file
     * fails, the result is null even when other files would load. It is also null when the folder
     * is missing or empty.
     */
    public static MetaData getMetaData() {
        MetaData metaData = null;
        File[] files = new File(BaseApplication.getInstance().getFilesDir() + "/meta_data").listFiles();
        if (files != null && files.length > 0) {
            metaData = deserializeObject(ImageFiles.sortByModified(files)[0].getAbsolutePath());
        }
        return metaData;
    }

    /**
     * Keeps the sortByModified order and skips files that fail to deserialize; a missing folder
     * gives an empty list, not null.
     */
    public static List getMetaDataList() {
        File[] files = new File(BaseApplication.getInstance().getFilesDir() + "/meta_data").listFiles();
        List returnList = new ArrayList();
        if (files != null) {
            for (File file : ImageFiles.sortByModified(files)) {
                MetaData metaData = deserializeObject(file.getAbsolutePath());
                if (metaData != null) {
                    returnList.add(metaData);
                }
            }
        }
        return returnList;
    }

    /**
     * Decodes at full size the first userFace file in sortByModified order. Returns null when the
     * folder is missing or empty, or when the file cannot be read or decoded.
     */
    public static Bitmap getRecentUserFace() {
        Bitmap bitmap = null;
        try {
            File[] files = new File(BaseApplication.getInstance().getFilesDir() + "/userFace").listFiles();
            if (files != null) {
                if (files.length > 0) {
                    FileInputStream fileInputStream = new FileInputStream(ImageFiles.sortByModified(files)[0]);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
                    fileInputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only checks that the folder has an entry; no file is opened or decoded.
     */
    public static boolean isExistUserFace() {
        File[] files = new File(BaseApplication.getInstance().getFilesDir() + "/userFace").listFiles();
        return files != null && files.length > 0;
    }

    /**
     * Replaces any existing file with a PNG of the bitmap; PNG is lossless and ignores the quality
     * argument of 0. The name is returned even when the write failed, so the caller records it
     * either way.
     */
    private String putAvatarInLocalDir(String thumbnailName, Bitmap bitmap) {
        File file = new File(BaseApplication.getInstance().getFilesDir(), "Avatars/" + thumbnailName);
        try {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return thumbnailName;
    }

    // Stores the background of the first theme whose style matches, and the avatar thumbnail.
    private void setMetaDataOnPreference(MetaData metadata) {
        if (metadata != null) {
            String savedStyleId = metadata.getStyleId();
            String savedGender = metadata.getGender();
            List<Theme> themeList = BaseApplication.getInstance().getThemes();
            for (Theme theme : themeList) {
                Theme.ThemeMe me;
                // Gender is matched case-insensitively against male and female. Any other value
                // leaves me null and the style comparison throws, so this needs one of those
                // genders and a non-null style id.
                if (savedGender.toLowerCase().equals("male")) {
                    me = theme.getMaleMe();
                } else if (savedGender.toLowerCase().equals("female")) {
                    me = theme.getFemaleMe();
                } else {
                    me = null;
                }
                // The first theme whose ThemeMe style equals the saved style sets the background
                // and ends the loop; with no match, the background preference is left as it was.
                if (savedStyleId.equals(me.getStyle())) {
                    PreferenceStore.getInstance().putString("background", LocalPaths.backgroundsDir + me.getBackground());
                    break;
                }
            }
            // Written whether or not a theme matched.
            PreferenceStore.getInstance().putString("avatar", metadata.getThumbnail());
        }
    }

    public String getArtificialId() {
        return this.artificialId;
    }

    public String getBackpartId() {
        return this.backpartId;
    }

    public String getBeardId() {
        return this.beardId;
    }

    public String getBgPath() {
        return this.bgPath;
    }

    public String getCosmeticId() {
        return this.cosmeticId;
    }

    public String getEaringsId() {
        return this.earingsId;
    }

    public int getEyeDistance() {
        return this.eyeDistance;
    }

    /**
     * Rebuilds Points two ints at a time: [10, 20, 30, 40] gives (10, 20) and (30, 40). An odd
     * trailing value is dropped, and the field must have been set first or reading its length
     * throws.
     */
    public List getFaceCutLine() {
        List pointList = new ArrayList();
        for (int i = 0; i < this.faceCutLine.length / 2; i++) {
            pointList.add(new Point(this.faceCutLine[i * 2], this.faceCutLine[(i * 2) + 1]));
        }
        return pointList;
    }

    public byte[] getFaceData() {
        return this.faceData;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public float getFaceMatrixScale() {
        return this.faceMatrixScale;
    }

    public float[] getFaceOffset() {
        return this.faceOffset;
    }

    /**
     * Same pairing as getFaceCutLine, over facePoints; each call builds fresh Point objects, so
     * editing them leaves the record unchanged.
     */
    public List getFacePoints() {
        List pointList = new ArrayList();
        for (int i = 0; i < this.facePoints.length / 2; i++) {
            pointList.add(new Point(this.facePoints[i * 2], this.facePoints[(i * 2) + 1]));
        }
        return pointList;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getGender() {
        return this.gender;
    }

    public String getGlassId() {
        return this.glassId;
    }

    public int[] getGlassPoint() {
        return this.glassPoint;
    }

    public int getHairColor() {
        return this.hairColor;
    }

    public String getHairId() {
        return this.hairId;
    }

    public String getHatId() {
        return this.hatId;
    }

    public String getMaskId() {
        return this.maskId;
    }

    public int[] getNosePoint() {
        return this.nosePoint;
    }

    public String getPiercingId() {
        return this.piercingId;
    }

    public float[] getScalePosition() {
        return this.scalePosition;
    }

    public int getSkinColor() {
        return this.skinColor;
    }

    public String getStyleId() {
        return this.styleId;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Decodes on every call with a sample size of 1 from the stored name; no bitmap is kept in the
     * record.
     */
    public Bitmap getUserFace() {
        return ImageFiles.decodeFromInternal("userFace", this.userFace, 1);
    }

    public String getUserFacePath() {
        return this.userFace;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public boolean isExclude() {
        return this.isExclude;
    }

    public boolean isSample() {
        return this.isSample;
    }

    /**
     * Writes the argument, not this object, yet in overwrite mode takes the file name from this
     * object, which must then have a fileName. A new name is meta_ plus the current milliseconds,
     * so two saves in the same millisecond share a file and the second replaces the first. Returns
     * false on I/O errors, though versionCode and fileName have already been set on the argument
     * by then.
     */
    public boolean serializeObject(MetaData metadata, boolean isOverWrite) {
        boolean result = false;
        try {
            metadata.setVersionCode(AppUtils.getVersionCode());
            String saveName = "meta_" + System.currentTimeMillis();
            if (isOverWrite) {
                saveName = this.fileName;
            }
            // Set before writing so the stored copy carries its own file name, which a later
            // overwrite through that loaded record reuses.
            metadata.setFileName(saveName);
            File file = new File(BaseApplication.getInstance().getFilesDir() + "/meta_data", saveName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(metadata);
            objectOutputStream.close();
            result = true;
        } catch (FileNotFoundException e) {
            AppLog.error(e.toString());
        } catch (IOException e) {
            AppLog.error(e.toString());
        }
        return result;
    }

    public void setArtificialId(String artificialId) {
        this.artificialId = artificialId;
    }

    public void setBackpartId(String backpartId) {
        this.backpartId = backpartId;
    }

    public void setBeardId(String beardId) {
        this.beardId = beardId;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setCosmeticId(String cosmeticId) {
        this.cosmeticId = cosmeticId;
    }

    public void setEaringsId(String earingsId) {
        this.earingsId = earingsId;
    }

    public void setExclude(boolean isExclude) {
        this.isExclude = isExclude;
    }

    public void setEyeDistance(int eyeDistance) {
        this.eyeDistance = eyeDistance;
    }

    /**
     * Flattens Points into x, y pairs: (10, 20), (30, 40) becomes [10, 20, 30, 40]. An empty list
     * gives an empty array.
     */
    public void setFaceCutLine(List pointList) {
        int nCount = pointList.size();
        this.faceCutLine = new int[(nCount * 2)];
        for (int i = 0; i < nCount; i++) {
            this.faceCutLine[i * 2] = ((Point) pointList.get(i)).x;
            this.faceCutLine[(i * 2) + 1] = ((Point) pointList.get(i)).y;
        }
    }

    public void setFaceData(byte[] faceData) {
        this.faceData = faceData;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setFaceMatrixScale(float faceMatrixScale) {
        this.faceMatrixScale = faceMatrixScale;
    }

    public void setFaceOffset(float[] faceOffset) {
        this.faceOffset = faceOffset;
    }

    /**
     * Same flattening as setFaceCutLine, used by getFacePoints to rebuild the list.
     */
    public void setFacePoints(List pointList) {
        int nCount = pointList.size();
        this.facePoints = new int[(nCount * 2)];
        for (int i = 0; i < nCount; i++) {
            this.facePoints[i * 2] = ((Point) pointList.get(i)).x;
            this.facePoints[(i * 2) + 1] = ((Point) pointList.get(i)).y;
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGlassId(String glassId) {
        this.glassId = glassId;
    }

    public void setGlassPoint(int[] point) {
        this.glassPoint = point;
    }

    public void setHairColor(int hairColor) {
        this.hairColor = hairColor;
    }

    public void setHairId(String hairId) {
        this.hairId = hairId;
    }

    public void setHatId(String hatId) {
        this.hatId = hatId;
    }

    public void setMaskId(String maskId) {
        this.maskId = maskId;
    }

    public void setNosePoint(int[] nosePoint) {
        this.nosePoint = nosePoint;
    }

    public void setPiercingId(String piercingId) {
        this.piercingId = piercingId;
    }

    public void setSample(boolean isSample) {
        this.isSample = isSample;
    }

    public void setScalePosition(float[] scalePosition) {
        this.scalePosition = scalePosition;
    }

    public void setSkinColor(int skinColor) {
        this.skinColor = skinColor;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /**
     * Writes the PNG to disk immediately, then stores the name putAvatarInLocalDir returns, which
     * is thumbnailName even after a failed write.
     */
    public void setThumbnail(String thumbnailName, Bitmap bitmap) {
        this.thumbnail = putAvatarInLocalDir(thumbnailName, bitmap);
    }

    /**
     * Passes null as the name, so the stored value is whatever saveToInternal chooses.
     */
    public void setUserFace(Bitmap bitmap) {
        this.userFace = ImageFiles.saveToInternal(bitmap, "userFace", null, Bitmap.CompressFormat.PNG);
    }

    /**
     * Decodes the bytes into a temporary bitmap, saves it, then recycles it; faceData is not
     * updated here.
     */
    public void setUserFace(byte[] faceData) {
        Bitmap decodedData = BitmapUtils.decodeBytes(faceData);
        this.userFace = ImageFiles.saveToInternal(decodedData, "userFace", null, Bitmap.CompressFormat.PNG);
        decodedData.recycle();
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Prints faceData in full and leaves out several fields, such as bgPath and the other item
     * ids. deserializeObject logs this string on every successful load.
     */
    @Override
    public String toString() {
        return "MetaData{fileName='" + this.fileName + '\'' + ", gender='" + this.gender + '\'' + ", faceId='" + this.faceId + '\'' + ", styleId='" + this.styleId + '\'' + ", hairId='" + this.hairId + '\'' + ", glassId='" + this.glassId + '\'' + ", maskId='" + this.maskId + '\'' + ", hatId='" + this.hatId + '\'' + ", thumbnail='" + this.thumbnail + '\'' + ", skinColor=" + this.skinColor + ", hairColor=" + this.hairColor + ", faceCutLine=" + Arrays.toString(this.faceCutLine) + ", faceData=" + Arrays.toString(this.faceData) + ", userFace='" + this.userFace + '\'' + ", nosePoint=" + Arrays.toString(this.nosePoint) + ", eyeDistance=" + this.eyeDistance + ", glassPoint=" + Arrays.toString(this.glassPoint) + ", faceMatrixScale=" + this.faceMatrixScale + ", faceOffset=" + Arrays.toString(this.faceOffset) + '}';
    }
}
