/*
 * Turns views into bitmaps and writes bitmaps to files under the configured image directory,
 * through one shared instance. saveBitmap calls createImageFile to prepare an empty file named
 * after the given name plus ".jpg". It then streams the compressed bitmap into that file and
 * returns its absolute path. deleteImage removes such a file and asks the media scanner to rescan
 * its path, so gallery listings drop it.
 */
package com.albevia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.View;

import com.albevia.model.config.ApiConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    private final static ImageSaver instance = new ImageSaver();

    public static ImageSaver getInstance() {
        return instance;
    }

    private ImageSaver() {
    }

    /**
     * Enables the drawing cache so getDrawingCache has content and builds a bitmap from it. It
     * then turns the cache off again, so the view stops keeping it.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return drawingCache;
    }

    /**
     * Returns an empty string when createImageFile gave no file; otherwise returns the file's
     * absolute path.
     */
    public String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        String imagePath = "";
        File mediaFile = createImageFile(fileName);
        if (mediaFile == null) {
            Log.d("ContentValues", "Error creating media file, check storage permissions: ");
        } else {
            try {
                FileOutputStream out = new FileOutputStream(mediaFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
            } catch (FileNotFoundException e) {
                Log.d("ContentValues", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("ContentValues", "Error accessing file: " + e.getMessage());
            }
            imagePath = mediaFile.getAbsolutePath();
        }
        return imagePath;
    }

    // 创建保存的文件
    private File createImageFile(String fileName) {
        // Returns null only when the directory is missing and mkdirs fails. Otherwise any existing
        // file with the same name is deleted and a new empty one is created, so saving under the
        // same name again replaces the earlier picture.
        File tempFile;
        File imageDir = new File(ApiConstants.imageDirectory);
        if (!imageDir.exists()) {
            if (!imageDir.mkdirs()) {
                tempFile = null;
            } else {
                fileName = fileName + ".jpg";
                tempFile = new File(imageDir.getPath() + "/" + fileName);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            fileName = fileName + ".jpg";
            tempFile = new File(imageDir.getPath() + "/" + fileName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempFile;
    }

    /**
     * Acts only if the file exists. The scan runs after the deletion so the media store can remove
     * its entry for that path.
     */
    public void deleteImage(Context context, String imagePath) {
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            imageFile.delete();
            MediaScannerConnection.scanFile(context, new String[]{imagePath}, new String[]{"image/jpeg"}, null);
        }
    }
}
