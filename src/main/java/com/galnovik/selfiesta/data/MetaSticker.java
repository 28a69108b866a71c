/*
 * Holds a sticker's style id, gender and scale/position floats, and stores such an object with
 * Java serialization. serializeObject writes to a timestamp-named file in a folder named by
 * MetaConstants.galleryMetaKey under the app's files directory. It sets that file name on the
 * object before writing, so the stored copy carries its own name. deserializeObject reads a file
 * back from a given path. Both methods catch their failures and report them through the return
 * value instead of throwing.
 */
package com.galnovik.selfiesta.data;

import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.MetaConstants;
import com.galnovik.selfiesta.util.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MetaSticker implements Serializable {

    /**
     * Set only through setFileName, which serializeObject calls; no getter is shown.
     */
    private String fileName;
    private String styleId;
    private String gender;
    private float[] scalePosition;

    public MetaSticker(){

    }

    public MetaSticker(String styleId, String gender, float[] scalePosition){
        this.styleId = styleId;
        this.gender = gender;
        this.scalePosition = scalePosition;
    }

    /**
     * Returns null if opening, reading or casting fails, because any exception is caught and
     * printed.
     */
    public static MetaData deserializeObject(String path){
        FileInputStream fiStream = null;
        ObjectInputStream objectInputStream = null;

        MetaData metaData = null;
        try {
            fiStream = new FileInputStream(path);
            objectInputStream = new ObjectInputStream(fiStream);
            metaData = (MetaData) objectInputStream.readObject();
            objectInputStream.close();
            AppLog.debug(metaData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return metaData;
    }

    public String getGender() {
        return gender;
    }

    public float[] getScalePosition() {
        return scalePosition;
    }

    public String getStyleId() {
        return styleId;
    }

    /**
     * Serializes the object passed in, not this instance, and returns true only when writing and
     * closing finished without an IOException.
     */
    public boolean serializeObject(MetaSticker object) {
        boolean isSaved = false;
        try {
            // The millisecond clock makes the name unique per save unless two saves land in the
            // same millisecond.
            String fileName = "meta_gallery_" + System.currentTimeMillis();
            object.setFileName(fileName);

            File file = new File(BaseApplication.getInstance().getFilesDir() + "/" + MetaConstants.galleryMetaKey, fileName);

            // mkdirs creates the galleryMetaKey folder on the first save; without it
            // FileOutputStream would throw FileNotFoundException.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fileStream = new FileOutputStream(file);

            ObjectOutputStream oos = new ObjectOutputStream(fileStream);
            oos.writeObject(object);
            oos.close();
            isSaved = true;
        } catch (FileNotFoundException e) {
            AppLog.error(e.toString());
        } catch (IOException e) {
            AppLog.error(e.toString());
        }

        return isSaved;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setScalePosition(float[] scalePosition) {
        this.scalePosition = scalePosition;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
}
