package com.lorrenex.sdk.position.wifarer.locate;

import android.util.LongSparseArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Data for a Locator instance. This class primarily encapsulates the data on disk that is used by the Locator.
 */
class LocatorData {

    private static final String LOG_TAG = LocatorData.class.getSimpleName();

    /**
     * Model matrices indexed [location][ap]. The first index is a position in mLocations, the
     * second a position in mAccessPoints. The stream does not tie row counts or row lengths to
     * those lists, so rows may differ in length.
     */
    private final float[][] mMu;
    private final float[][] mSigma;
    private final byte[][] mProbability;

    private final ArrayList<LocationRecord> mLocations;
    private final ArrayList<AccessPointRecord> mAccessPoints;
    /**
     * Maps a BSSID to its position in mAccessPoints, so getAPIndex avoids a linear scan.
     */
    private final LongSparseArray<Integer> apIndexMap;

    private final long mMapId;

    /**
     * Constructor for the Locator data.
     */
    private LocatorData(final long mapId,
                       final ArrayList<LocationRecord> locations,
                       final ArrayList<AccessPointRecord> accessPoints,
                       final LongSparseArray<Integer> apIndexMap,
                       final float[][] mu,
                       final float[][] sigma,
                       final byte[][] probability) {
        mLocations = locations;
        mAccessPoints = accessPoints;
        this.apIndexMap = apIndexMap;
        mMu = mu;
        mSigma = sigma;
        mProbability = probability;
        mMapId = mapId;
    }

    /**
     * Retrieves the index of the location with given cellId.
     *
     * @param cellId cellId of the location.
     * @return The index in the list of locations for this map. If a location with the given ID is not found,
     * return -1.
     */
    public int getLocationIndex(final long cellId) {
        // Linear scan by cell id. The first matching record wins, and the cost grows with the
        // number of cells.
        for (int k = 0; k < mLocations.size(); k++) {
            if (mLocations.get(k).equals(cellId)) return k;
        }
        return -1;
    }

    /**
     * Retrieves a LocationRecord with given index.
     *
     * @param index the index of LocationRecord to be returned.
     * @return LocationRecord with a given index.
     */
    public LocationRecord getLocation(int index) {
        return mLocations.get(index);
    }

    /**
     * Retrieves the number of locations for this map.
     *
     * @return the number of locations.
     */
    public int getNumberLocations() {
        return mLocations.size();
    }

    public ArrayList<Long> getCellIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (final LocationRecord location : mLocations) {
            ids.add(location.getCellId());
        }
        return ids;
    }

    /**
     * Retrieves the index of the AP with given BSSID.
     *
     * @param bssid BSSID of the AP.
     * @return The index in the list of APs for this map. If an AP with the given BSSID
     * is not found, will return -1.
     */
    public int getAPIndex(final long bssid) {
        // LongSparseArray.get returns null for an absent key, which becomes -1 here.
        if (apIndexMap.get(bssid) != null) {
            return apIndexMap.get(bssid);
        }

        return -1;
    }

    /**
     * Retrieves the number of APs for this map.
     *
     * @return the number of APs.
     */
    public int getNumberAP() {
        return mAccessPoints.size();
    }

    /**
     * Retrieves the value of mu at the given index.
     *
     * @return the value of mu.
     */
    public float getMu(final int location, final int ap) {
        return mMu[location][ap];
    }

    /**
     * Retrieves the value of sigma at the given index.
     *
     * @return the value of sigma.
     */
    public float getSigma(final int location, final int ap) {
        return mSigma[location][ap];
    }

    /**
     * Retrieves the probability of detecting given AP at given location.
     *
     * @param location Location at which the AP should be detected.
     * @param ap AP which should be detected at the location.
     * @return Probability of detecting the AP at the location.
     */
    public byte getProbability(final int location, final int ap) {
        return mProbability[location][ap];
    }

    /**
     * Retrieves the map id of this map.
     *
     * @return The map identifier of this map.
     */
    public long getMapId() {
        return mMapId;
    }

    /**
     * Retrieves whether this map is representing an outdoor region.
     *
     * @return True, if this map is representing outdoor region, otherwise false.
     */
    public boolean isOutdoor() {
        // Map id 0 marks the outdoor map and positive ids mark indoor maps. A negative id is
        // neither.
        return (mMapId == 0);
    }

    /**
     * Retrieves whether this map is representing an indoor region.
     *
     * @return True, if this map is representing indoor region, otherwise false.
     */
    public boolean isIndoor() {
        return (mMapId > 0);
    }

    /**
     * Writes a map format to a stream.
     *
     * @throws IOException
     */
    public DataOutputStream write(DataOutputStream ds) throws IOException {
        // Layout: map id, location count and records, AP count and records, then mu, sigma and
        // probability. Each matrix is a row count followed by each row's length and values. read
        // relies on this exact order. Example: a 2x3 mu takes 4 + 2 * (4 + 3 * 4) = 36 bytes.
        ds.writeLong(mMapId);
        ds.writeInt(mLocations.size());
        for (final LocationRecord cellRecord : mLocations) {
            cellRecord.write(ds);
        }
        ds.writeInt(mAccessPoints.size());
        for (final AccessPointRecord ap : mAccessPoints) {
            ap.write(ds);
        }
        ds.writeInt(mMu.length);
        for (float[] array : mMu) {
            ds.writeInt(array.length);
            for (float m : array)
                ds.writeFloat(m);
        }
        ds.writeInt(mSigma.length);
        for (float[] array : mSigma) {
            ds.writeInt(array.length);
            for (float m : array)
                ds.writeFloat(m);
        }
        ds.writeInt(mProbability.length);
        for (byte[] array : mProbability) {
            ds.writeInt(array.length);
            for (byte m : array)
                ds.writeByte(m);
        }
        return ds;
    }

    /**
     * Reads a LocatorData instance from a stream.
     *
     * @return LocatorData instance from the stream.
     * @throws IOException
     */
    public static LocatorData read(DataInputStream ds) throws IOException {
        // Counts are taken from the stream as written. A stream that ends early makes
        // DataInputStream throw EOFException.
        long mapId = ds.readLong();

        int i, j;

        final int locationCount = ds.readInt();
        final ArrayList<LocationRecord> cellRecords = new ArrayList<>(locationCount);
        for (i = 0; i < locationCount; i++) {
            cellRecords.add(LocationRecord.read(ds));
        }

        final int apCount = ds.readInt();
        final LongSparseArray<Integer> apIndexMap = new LongSparseArray<>(apCount);
        final ArrayList<AccessPointRecord> apRecords = new ArrayList<>(apCount);

        for (i = 0; i < apCount; i++) {
            final AccessPointRecord record = AccessPointRecord.read(ds);
            apRecords.add(record);
            // A BSSID that appears twice keeps the index of its later record, since put replaces
            // the earlier entry.
            apIndexMap.put(record.getBssid(), i);
        }

        int count = ds.readInt();
        float[][] mu = new float[count][];
        for (i = 0; i < count; i++) {
            int countj = ds.readInt();
            mu[i] = new float[countj];
            for (j = 0; j < countj; j++) {
                mu[i][j] = ds.readFloat();
            }
        }

        count = ds.readInt();
        float[][] sigma = new float[count][];
        for (i = 0; i < count; i++) {
            int countj = ds.readInt();
            sigma[i] = new float[countj];
            for (j = 0; j < countj; j++) {
                sigma[i][j] = ds.readFloat();
            }
        }

        count = ds.readInt();
        byte[][] probability = new byte[count][];
        for (i = 0; i < count; i++) {
            int countj = ds.readInt();
            probability[i] = new byte[countj];
            for (j = 0; j < countj; j++) {
                probability[i][j] = ds.readByte();
            }
        }
        // The map id comes from the stream and is not compared with the id the caller asked for.
        return new LocatorData(mapId, cellRecords, apRecords, apIndexMap, mu, sigma, probability);
    }
}
