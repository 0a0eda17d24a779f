/*
 * Stores each entry as a Java-serialized object file in the app cache directory, naming the file
 * from the entry id. needRelease always returns false, so keep never evicts here; files go only
 * through an invalid read or an explicit remove. Failures are caught and printed: an unreadable or
 * missing file reads as null, and a failed write returns false.
 */
package com.lorrenex.sdk.data;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileCacheManager<T extends Identifiable> extends CacheManager<T>{

    private final String directory;
    private static final String FILE_NAME = "%s_Cache";

    public FileCacheManager(Context context, StrategyInvalidateControl<T> ic, StrategyReleaseControl<T> rc) {
        super(ic, rc);
        directory = context.getCacheDir().getAbsolutePath();
    }

    @Override
    public T readFromCache(String id) {
        T result = null;
        // Id "v5/maps/venues/a1" maps to the file "v5.maps.venues.a1_Cache".
        File inputFile = new File(directory, String.format(FILE_NAME, getSafeFileName(id)));
        if(inputFile.exists()) {
            try (
                    FileInputStream fileInputStream = new FileInputStream(inputFile);
                    ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)){
                result = (T) objectInputStream.readObject();
            } catch (EOFException ignore) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean save(T content) {
        boolean result = false;
        File destination = new File(directory, String.format(FILE_NAME, getSafeFileName(content.getUniversalId())));
        // FileOutputStream truncates any existing file, so saving the same id replaces the older
        // copy.
        try(FileOutputStream fileOutputStream = new FileOutputStream(destination);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(content);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    public void eraseFromCache(T content) {
        File file = new File(directory, String.format(FILE_NAME, getSafeFileName(content.getUniversalId())));
        try {
            // On API 26 and later, Files.deleteIfExists handles a missing file. Older versions
            // check existence and only log when File.delete fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.deleteIfExists(Paths.get(file.getPath()));
            } else if(file.exists()) {
                if(!file.delete()) {
                    Log.i("Cache", String.format("Resource %s not deleted", content.getUniversalId()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getSafeFileName(String value) {
        // Slashes are replaced so a URL-path key becomes one flat file name instead of nested
        // directories.
        return value.replace("/", ".");
    }

    @Override
    public boolean needRelease() {
        //No release need on file cache
        return false;
    }
}
