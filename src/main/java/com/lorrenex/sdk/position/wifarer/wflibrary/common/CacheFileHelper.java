package com.lorrenex.sdk.position.wifarer.wflibrary.common;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files live under Context.getFilesDir(). Call initialize() before any other method; until then
 * the base folder is null.
 */
public class CacheFileHelper {
    private static final String LOG_TAG = "CacheFileHelper";

    private static File INTERNAL_CACHE_FOLDER;

    public static void initialize(Context context) {
        INTERNAL_CACHE_FOLDER = context.getFilesDir();
    }

    public static File getInternalCacheDir() {
        return INTERNAL_CACHE_FOLDER;
    }

    /**
     * Creates the folder if it is missing. Returns null when it cannot be created.
     */
    public static File getCacheFolder(String folderName) {
        final File folder = new File(INTERNAL_CACHE_FOLDER, folderName);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        return folder;
    }

    /**
     * Makes sure the folder exists; the file itself is not created.
     */
    public static File getCacheFile(String folderName, String fileName) {
        final File folder = getCacheFolder(folderName);
        return new File(folder, fileName);
    }

    /**
     * Returns false when the directory does not exist.
     */
    public static boolean deleteCacheDirectory(String dirname) {
        final File folder = new File(INTERNAL_CACHE_FOLDER, dirname);
        return folder.exists() && deleteDirectory(folder);
    }

    /**
     * Deletes recursively. It stops at the first plain file it cannot delete and leaves the rest
     * in place.
     */
    private static boolean deleteDirectory(File path) {
        if (path.exists()) {
            final File[] files = path.listFiles();
            // listFiles() returns null for plain files and on I/O errors
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else if (!file.delete()) {
                        return false;
                    }
                }
            }
        }
        return path.delete();
    }

    /**
     * Writes an InputStream to a file.
     * The file is closed when this method returns.
     *
     * @param stream Input stream.
     * @param file   File to write the stream data to. All the data from the stream is synchronously written to the file.
     * @throws IOException Any I/O exception. The file is not guaranteed to be empty on exception.
     */
    public static void writeStreamToFile(InputStream stream, File file) throws IOException {
        BufferedOutputStream bufferedOutStream = null;
        try {
            final FileOutputStream outStream = new FileOutputStream(file);
            bufferedOutStream = new BufferedOutputStream(outStream, 8192);
            StreamHelper.copyStream(stream, bufferedOutStream);
        } finally {
            // Closing the buffered stream also closes the underlying FileOutputStream.
            StreamHelper.closeStream(bufferedOutStream);
        }
    }
}
