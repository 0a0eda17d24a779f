package com.lorrenex.sdk.position.wifarer.locate;

import com.lorrenex.sdk.position.wifarer.sdk.ServiceProvider;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.CacheFileHelper;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.StreamHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores and retrieves locator data from the filesystem.
 *
 */
public final class LocatorDataCache {

    private static final String LOCATOR_DATA_CACHE_DIRECTORY = "ldCache";
    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private LocatorDataCache() {
        // Utility class should not be instantiable.
    }

    /**
     * Updates the cache with the data for the given mapId.
     *
     * @param venueId the venue identifier.
     * @param mapId the map identifier.
     * @param inputStream The data input stream.
     * @throws IOException When there is an error accessing the filesystem.
     */
    public static void updateCache(
            final long venueId,
            final long mapId,
            final ByteArrayInputStream inputStream
    ) throws IOException {
        final File venueCacheDirectory = getVenueCacheDirectory(venueId);
        if (!venueCacheDirectory.exists()) {
            // mkdir creates only the last directory, so the internal cache directory must already
            // exist. A download of another map may create it meanwhile; without it nothing is
            // cached and the caller gets no exception.
            if (!venueCacheDirectory.mkdir() && !venueCacheDirectory.isDirectory()) {
                inputStream.close();
                return;
            }
        }

        // The file is named by the decimal map id and replaces any earlier data for that map.
        final FileOutputStream stream = new FileOutputStream(new File(venueCacheDirectory, "" + mapId));
        try {
            StreamHelper.copyStream(inputStream, stream);
        } finally {
            inputStream.close();
            stream.close();
        }
    }

    /**
     * Loads the LocatorData for a given map.
     *
     * @param venueId the venue identifier.
     * @param mapId The requested map.
     * @return LocatorData for the requested map
     * @throws IOException When there is an error accessing the filesystem.
     */
    public static LocatorData loadByMapId(
            final long venueId,
            final long mapId
    ) throws IOException {
        // A map that was never cached gives FileNotFoundException when the file is opened.
        return loadFromFile(new File(getVenueCacheDirectory(venueId), "" + mapId));
    }

    private static LocatorData loadFromFile(final File file) throws IOException {
        DataInputStream ds = new DataInputStream(new FileInputStream(file));
        LocatorData data;
        try {
            data = LocatorData.read(ds);
        } finally {
            ds.close();
        }
        return data;
    }

    /**
     * Gets the MD5 hashes for all of the maps of a given venue.
     *
     * @param venueId the venue identifier.
     *
     * @return A map of mapIds to its hashed map data
     * @throws NoSuchAlgorithmException
     */
    public static Map<String, String> getVenueHashes(final long venueId) throws NoSuchAlgorithmException {
        // Keys are cache file names, i.e. decimal map ids. Each file is read fully into memory
        // before hashing. If reading fails, the hashes collected up to that point are returned.
        Map<String, String> hashes = new HashMap<>();

        try {
            hashes = new HashMap<>();
            final File[] venueCacheMapIds = getVenueCacheDirectory(venueId).listFiles();

            if (venueCacheMapIds != null) {
                for (File mapId : venueCacheMapIds) {
                    final FileInputStream fin = new FileInputStream(mapId);
                    try {
                        final ByteArrayOutputStream out = new ByteArrayOutputStream();
                        StreamHelper.copyStream(fin, out);
                        hashes.put(mapId.getName(), MD5(out.toByteArray()));
                        out.close();
                    } finally {
                        fin.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hashes;
    }

    private static File getVenueCacheDirectory(long venueId) {
        // When debugging is on, a separate "Dev" directory keeps that data apart from the normal
        // cache. A null flag counts as not debugging.
        Boolean mIsDebugging = ServiceProvider.getOptions().isDebugging();
        if (mIsDebugging != null && mIsDebugging) {
            return new File(CacheFileHelper.getInternalCacheDir(), LOCATOR_DATA_CACHE_DIRECTORY + "Dev" + venueId);
        } else {
            return new File(CacheFileHelper.getInternalCacheDir(), LOCATOR_DATA_CACHE_DIRECTORY + venueId);
        }
    }

    /**
     * Returns 32 uppercase hex characters for the 16-byte digest. The mask undoes sign extension:
     * for byte 0xAF (-81), b >> 4 is -6, and & 0x0F gives 0xA, so the pair is "AF".
     */
    private static String MD5(final byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        byte[] md5 = md.digest(data);
        char[] chars = new char[md5.length * 2];
        int pos = 0;
        for (byte b : md5) {
            chars[pos++] = HEX_CHARS[(b >> 4) & 0x0F];
            chars[pos++] = HEX_CHARS[b & 0x0F];
        }
        return new String(chars);
    }
}
