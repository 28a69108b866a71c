package com.galnovik.selfiesta.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.MetaGallery;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageFiles {

    private static final String TAG = ImageFiles.class.getName();

    /**
     * Absolute path of the shared DCIM/Camera folder, built once at class load from the external
     * storage root as it stood at that moment.
     */
    public static final String CAMERA_PATH = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM + File.separator + "Camera";

    /**
     * This is the decimal text of the lower-cased path's String.hashCode, so another folder's
     * hashOf result matches it even when the two paths differ only in letter case. It must stay
     * below CAMERA_PATH, because static fields initialize in textual order and an earlier position
     * would pass null into hashOf.
     */
    public static final String CAMERA_PATH_HASH = hashOf(ImageFiles.CAMERA_PATH);


    /**
     * Decodes a file path at reduced size: a samplingSize of 4 gives about a quarter of the width
     * and height, and BitmapFactory rounds other values down to a power of two. Returns null when
     * the file is missing, and BitmapFactory also gives null for data it cannot decode.
     */
    public static Bitmap decodeFile(String path, int samplingSize) {
        path = path.contains("file://") ? path.replace("file://", "") : path;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = samplingSize;

        File file = new File(path);
        if (file.exists())
        {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }

        return null;
    }

    /**
     * Decodes a file from the app's internal storage.
     *
     * @param path folder relative to the internal files directory, e.g. "thumbs/xyc/"
     * @param fileName file name inside that folder, e.g. "file.png"
     */
    public static Bitmap decodeFromInternal(String path, String fileName, int samplingSize) {
        Bitmap b = null;
        try {
            File f = new File(BaseApplication.getInstance().getFilesDir(), path);
            f = new File(f, fileName);
            // A missing file throws FileNotFoundException here, and the catch below turns that
            // into a null result.
            FileInputStream fis = new FileInputStream(f);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = samplingSize;

            b = BitmapFactory.decodeStream(fis, null, options);
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Reads the JSON that writeGalleryMeta stores in the EXIF UserComment tag; returns null on I/O
     * failure, when the tag is absent or when it holds no JSON.
     */
    public static MetaGallery readGalleryMeta(String imagepath) {
        MetaGallery metaGallery = null;
        try {
            ExifInterface exif = new ExifInterface(imagepath);
            String json = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
            // Gson returns null for a null string, so an image without the tag yields null without
            // throwing.
            metaGallery = new Gson().fromJson(json, MetaGallery.class);

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }

        return metaGallery;
    }

    /**
     * Compresses the bitmap at quality 100 into the cache directory, named with the app name
     * followed by System.currentTimeMillis(). On an IOException the failure is only printed, and
     * the same File object is still returned.
     */
    public static File saveToPictures(Bitmap bitmap, Bitmap.CompressFormat format) {

        Context context = BaseApplication.getInstance();

        File out = null;
        try {
            String fileName = context.getString(R.string.app_name) + System.currentTimeMillis() + ".png";
            out = new File(CacheDirectories.getCacheDirectory(), fileName);

            // Append false means an existing file with the same name is truncated, not extended.
            FileOutputStream fos = new FileOutputStream(out, false);
            bitmap.compress(format, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return out;
    }


    /**
     * 비트맵 저장
     *
     * @param saveOption 1001: DCIM/Camera, 1002: Pictures/folderName, 그 외: 외부 캐시 폴더
     */
    public static File saveBitmap(Bitmap bitmap, String folderName, int saveOption, String prefix, Bitmap.CompressFormat format) {
        // JPEG maps to ".jpg" and any other format to its lower-cased enum name, so PNG gives
        // ".png" and WEBP gives ".webp".
        String extension = (format == Bitmap.CompressFormat.JPEG) ? ".jpg" : "." + format.name().toLowerCase();

        // The name is the prefix, then the current milliseconds, then the extension. Two saves
        // with the same prefix in the same millisecond target the same file, and the later one
        // replaces the earlier.
        String filename = prefix + System.currentTimeMillis() + extension;
        String localPath;

        if (saveOption == 1001) {
            localPath = Environment.DIRECTORY_DCIM + File.separator + "Camera";
        } else if (saveOption == 1002) {
            localPath = Environment.DIRECTORY_PICTURES + File.separator + folderName;
        } else {
            localPath = CacheDirectories.getExternalCacheDirectory().getAbsolutePath();
        }

        // The two shared-folder options build paths relative to the external storage root and are
        // prefixed with it here. The cache option is already absolute and is used as it is.
        File outputDir = saveOption == 1001 || saveOption == 1002 ? new File(Environment.getExternalStorageDirectory() + File.separator + localPath) : new File(localPath);

        AppLog.debug("저장 폴더 : " + outputDir.getAbsolutePath());

        // mkdirs also creates missing parents. Its result is not checked, so a failure shows up
        // later, when the output stream is opened.
        if (!outputDir.exists()) {
            File directory = new File(outputDir.getAbsolutePath());
            directory.mkdirs();
        }

        File file = new File(new File(outputDir.getAbsolutePath()), filename);

        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            bitmap.compress(format, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            // The scan request sits in finally, so it is sent even after a failed write. This lets
            // the gallery pick up the new file.
            BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }


        return file;
    }

    /**
     * Stores the bitmap as PNG in Gallery/ under the app's external files directory, which is the
     * folder listGalleryFiles reads. Only names starting with "gallery_" are listed there. Returns
     * the absolute path.
     */
    public static String saveToExternalGallery(Bitmap bitmap, String filename) {

        Context context = BaseApplication.getInstance();

        File out = null;
        try {
            out = new File(context.getExternalFilesDir(null), "Gallery/" + filename);

            // The parent folder is Gallery itself, and it is created on first use.
            File docPath = out.getParentFile(); // gallery
            if (!docPath.exists()) {
                docPath.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(out, false);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return out.getAbsolutePath();
    }


    /**
     * @param path folder relative to the internal files directory
     * @param filename file name; a time-based ".png" name is used when empty
     * @return the file name used
     */
    public static String saveToInternal(Bitmap bitmap, String path, String filename, Bitmap.CompressFormat format) {

        Context context = BaseApplication.getInstance();

        // TextUtils.isEmpty covers both null and "", and either one gets the current milliseconds
        // plus ".png" as the name. That generated name is what the method returns.
        if (TextUtils.isEmpty(filename))
            filename = System.currentTimeMillis() + ".png";

        File out = null;
        try {
            // The path is joined to getFilesDir() with "/", so it may be nested, for example
            // "a/b", and a trailing slash is optional.
            out = new File(context.getFilesDir() + "/" + path, filename);

            File docPath = out.getParentFile();
            if (!docPath.exists()) {
                docPath.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(out, false);
            bitmap.compress(format, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only the bare name is returned, so callers rebuild the location from path and
        // getFilesDir().
        return filename;
    }


    public static ArrayList listGalleryFiles() {

        Context context = BaseApplication.getInstance();
        String dir = context.getExternalFilesDir(null) + File.separator + "Gallery";

        ArrayList<String> result = new ArrayList<>();

        File file = new File(dir);

        File[] listFile = file.listFiles();
        File name = null;

        // The array is sorted in place before filtering, so the result keeps newest-first order.
        if (listFile != null)
            listFile = sortByModified(listFile);

        if (listFile != null)
            for (File aListFile : listFile) {

                name = aListFile;

                if (name.getName().startsWith("gallery_")) {
                    result.add("file://" + name.getAbsolutePath());
                }
            }

        return result;
    }

    /**
     * Serializes the metadata with Gson into the EXIF UserComment tag that readGalleryMeta reads.
     * saveAttributes then rewrites the image file in place, which ExifInterface supports for JPEG.
     * I/O failures are printed, not thrown.
     */
    public static void writeGalleryMeta(File imageFile, MetaGallery metaGallery) {
        try {
            String json = new Gson().toJson(metaGallery);
            ExifInterface exif = new ExifInterface(imageFile.getCanonicalPath());
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, json);
            exif.saveAttributes();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the contents of InputStream to OutputStream.
     *
     * @throws IOException if i/o error occured.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // A 1 KB buffer is refilled until read returns -1. Neither stream is closed here, so the
        // caller owns both.
        byte[] bytes = new byte[1024];
        int len;
        while ((len = input.read(bytes)) != -1) {
            output.write(bytes, 0, len);
        }
    }

    /**
     * Recursively deletes given directory.
     *
     * @param directory directory to delete.
     * @return true if operation completed successfully.
     */
    public static boolean deleteRecursively(File directory) {

        // A null argument counts as failure.
        if (directory == null)
            return false;

        // For a directory, every child is deleted first, depth first. The loop stops at the first
        // failure, so the directory itself stays in place. A plain file, or a directory emptied
        // here, is then removed by delete(), whose result is returned; a missing path gives false.
        if (directory.isDirectory()) {
            boolean success = true;

            for (String file : directory.list()) {
                if (!deleteRecursively(new File(directory, file))) {
                    success = false;
                    break;
                }
            }

            // Can not delete directory if its subdirectories weren't deleted.
            if (!success)
                return false;

        }

        // Deleting subdirectories or empty directory was successful.
        return directory.delete();
    }

    /**
     * 내부의 파일 지우기
     */
    public static boolean deleteInternalFile(String folder, String filename) {

        // Resolves folder, then filename, under getFilesDir(). Returns true only when the file
        // existed and delete() succeeded.
        File file = new File(BaseApplication.getInstance().getFilesDir(), folder);
        file = new File(file, filename);
        if (file.exists() && file.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 입력한 텍스트를 파일로 저장하기
     * 상위 폴더가 없으면 생성해야 함
     */
    public static boolean writeTextFile(final String txt, String path, String filename) {

        OutputStreamWriter outputStreamWriter;
        boolean result = false;
        try {
            // path and filename are joined without a separator, so path needs its own trailing
            // slash: "notes/" + "a.txt" gives files/notes/a.txt, while "notes" + "a.txt" gives
            // files/notesa.txt.
            File file = new File(BaseApplication.getInstance().getFilesDir(), path + filename);

            File filePath = file.getParentFile();

            if (!filePath.exists()) {
                // mkdir creates only the last folder level, so that folder's own parent must
                // already exist.
                filePath.mkdir();
            }

            FileOutputStream fos = new FileOutputStream(file, false);
            // The writer uses the platform default charset, which is UTF-8 on Android.
            outputStreamWriter = new OutputStreamWriter(fos);
            outputStreamWriter.write(txt);
            outputStreamWriter.close();

            // Success is judged by the file existing after the write. An IOException leaves the
            // result false.
            result = file.exists() ? true : false;

        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

        return result;
    }

    /**
     * 파일을 수정일자 기준으로 정렬
     */
    public static File[] sortByModified(File[] files) {
        // Sorts the given array in place with LastModifiedComparator, newest first, and returns
        // that same array.
        Arrays.sort(files, new LastModifiedComparator());
        return files;
    }


    /**
     * 파일에 사이즈 지정하여 불러오기
     */
    public static Bitmap decodeSampledStream(String filepath, int size) {
        filepath = filepath.replace("file://", "");
        File ff = new File(filepath);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(ff);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The 32 KB buffer lets mark and reset rewind the stream after the header pass.
        final BufferedInputStream is = new BufferedInputStream(fis, 32768);

        try {

            BitmapFactory.Options decodeBitmapOptions = new BitmapFactory.Options();
            BitmapFactory.Options decodeBoundsOptions = new BitmapFactory.Options();
            // This first pass reads only the image header into outWidth and outHeight. The sample
            // size set below comes straight from size, not from these bounds.
            decodeBoundsOptions.inJustDecodeBounds = true;

            // The mark limit equals the buffer size. If the header pass reads past it, reset
            // throws an IOException, which is rethrown as a RuntimeException.
            is.mark(32768);
            BitmapFactory.decodeStream(is, null, decodeBoundsOptions);
            is.reset();

            decodeBitmapOptions.inSampleSize = size;

            return BitmapFactory.decodeStream(is, null, decodeBitmapOptions);

        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the same internal location that copyToRecentPhoto writes and recentPhotoExists
     * checks.
     */
    public static String recentPhotoPath(){
        return new File(BaseApplication.getInstance().getFilesDir(), "recent/recent_photo.jpg").getAbsolutePath();
    }

    /**
     * Lower-cases the path before hashing, so paths that differ only in case give the same value.
     * The result is String.hashCode as decimal text; it can be negative, and different paths can
     * share a value.
     */
    public static String hashOf(String path){
        return String.valueOf(path.toLowerCase().hashCode());
    }


    public static ArrayList listStickers(String folderName) {
        String dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + folderName;
        ArrayList<String> result = new ArrayList<>();


        File file = new File(dir);
        File[] listFile = file.listFiles();
        File name = null;

        if (listFile != null) {
            listFile = sortByModified(listFile);
        }

        if (listFile != null) {
            for (File aListFile : listFile) {
                name = aListFile;
                String fileName = name.getName().toLowerCase();
                // The extension test runs on the lower-cased name, but the prefix test uses the
                // original name. So "sticker_a.PNG" is kept, while "Sticker_a.png" is skipped.
                if ((fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".gif") || fileName.endsWith(".9.png")) && name.getName().startsWith("sticker_")) {
                    result.add("file://" + name.getAbsolutePath());
                }
            }
        }

        return result;
    }

    public static boolean recentPhotoExists(){

        return new File(BaseApplication.getInstance().getFilesDir(), "recent/recent_photo.jpg").exists();
    }

    public static Bitmap decodeFileFull(String uriOrPath) {

        Bitmap b = null;
        try {
            File ff = new File(uriOrPath);
            FileInputStream fis = new FileInputStream(ff);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            b = BitmapFactory.decodeStream(fis, null, options);
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }


    public static Bitmap decodeUri(String uri) {
        Bitmap b = null;

        try {
            b = BitmapFactory.decodeStream(BaseApplication.getInstance().getContentResolver().openInputStream(Uri.parse(uri)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return b;

    }

    /**
     * 파일을 지우고 미디어 스캔 요청
     */
    public static boolean deleteAndScan(String uri) {

        // 경로 맞춰주기
        if (uri.startsWith("file://"))
            uri = uri.replace("file://", "");

        try {

            File fdelete = new File(uri);
            // The media scanner is told about the path only after a successful delete, so the
            // gallery drops its entry. The method returns false when the file was absent, could
            // not be deleted, or an exception occurred.
            if (fdelete.exists() && fdelete.delete()) {

                BaseApplication.getInstance().sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(
                                fdelete)));

                return true;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String readJsonFile(String file) {
        String jsonStr = null;
        InputStream is = null;
        try {

            File ff = new File(BaseApplication.getInstance().getFilesDir(), "json/" + file + ".json");

            is = new FileInputStream(ff);

            // available() serves as the file length here. A size of 0 skips the read and leaves
            // jsonStr null.
            int size = is.available();
            if (size > 0) {
                byte[] buffer = new byte[size];


                is.read(buffer);

                jsonStr = new String(buffer, "utf-8");
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonStr;
    }


    public static String readStickerJson(String file) {
        String jsonStr = null;
        InputStream is = null;
        try {

            String jsonrelativePath = "stickers/"+file + File.separator + file +".json";

            File ff = new File(BaseApplication.getInstance().getFilesDir(), jsonrelativePath);

            if (!ff.exists()){
                jsonrelativePath = "mini/"+file + File.separator + file +".json";
                ff = new File(BaseApplication.getInstance().getFilesDir(), jsonrelativePath);
            }


            is = new FileInputStream(ff);

            int size = is.available();
            if (size > 0) {
                byte[] buffer = new byte[size];


                is.read(buffer);

                jsonStr = new String(buffer, "utf-8");
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonStr;
    }

    /**
     * 내부 파일 접근
     *
     * @param path context.getFilesDir() + "/" + path;
     */
    public static File getInternalFile(String path) {
        // Creates the immediate parent folder when it is missing, using mkdir, so only one level
        // is created. Returns the File without creating the file itself.
        File ff = new File(BaseApplication.getInstance().getFilesDir(), path);

        if (!ff.getParentFile().exists()) {
            ff.getParentFile().mkdir();
        }

        return ff;
    }


    /**
     * 이미지를 내부의 최근 사진 파일로 복사
     *
     * @param pathIn 복사할 원본의 전체 경로
     */
    public static boolean copyToRecentPhoto(String pathIn) {

        // Copies the source byte for byte into files/recent/recent_photo.jpg, replacing any
        // earlier copy. Success is reported by whether that target exists afterwards.
        Context context = BaseApplication.getInstance();

        File imageFrom;
        File imageTo = null;

        try {

            imageFrom = new File(pathIn);

            File parent = imageFrom.getParentFile();

            if (!parent.exists())
                parent.mkdirs();

            imageTo = new File(context.getFilesDir(), "recent/recent_photo.jpg");
            parent = imageTo.getParentFile();

            if (!parent.exists()) {
                parent.mkdirs();
            }

            InputStream is = new FileInputStream(imageFrom);
            OutputStream os = new FileOutputStream(imageTo);
            // copyStream leaves closing to this method, which closes the input and then flushes
            // and closes the output.
            copyStream(is, os);
            is.close();
            os.flush();
            os.close();


        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageTo.exists();
    }


}
