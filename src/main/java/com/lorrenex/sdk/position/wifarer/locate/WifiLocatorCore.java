package com.lorrenex.sdk.position.wifarer.locate;

import com.lorrenex.sdk.position.wifarer.sdk.SdkOptions;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.BssidRssiPair;

import java.util.List;

/**
 * Wi-Fi fingerprint locating over the LocatorData of one map. Each location holds, per access
 * point, the mean and sigma of its RSSI and the probability (percent) of hearing it there. A scan is
 * scored against every location as the log-likelihood of the APs heard (detection probability
 * times the Gaussian of the RSSI) and of those not heard; the scores become probabilities over the
 * locations, and the most likely one is the result. Its best-map probability is that of all the
 * locations on its map, and its exit-cell probability that of the locations on exit cells.
 */
class WifiLocatorCore {

    /** Floor for probabilities, so an AP never seen at a location does not rule it out at once. */
    private static final double MIN_PROBABILITY = 1e-4;
    private static final float MIN_SIGMA = 1f;

    private LocatorData data;
    private MergeSort sorter;
    private boolean[] exit;

    /**
     * Every provider type locates the same way here.
     */
    WifiLocatorCore(LocatorData data, SdkOptions.LocationProviderType type) {
        this.data = data;
        this.sorter = new MergeSort(data.getNumberLocations());
        this.exit = new boolean[data.getNumberLocations()];
        for (int l = 0; l < exit.length; l++) {
            exit[l] = Database.isExitCell(data.getLocation(l).getCellId());
        }
    }

    /**
     * The most likely location for the scan, with its probability, or LocationEntity.NULL when no
     * AP of the scan is known to this map.
     */
    LocationEntity locate(List<BssidRssiPair> scans) {
        int locations = data.getNumberLocations();
        int apCount = data.getNumberAP();
        float[] heard = new float[apCount];
        boolean anyKnown = false;
        for (BssidRssiPair scan : scans) {
            int ap;
            try {
                ap = data.getAPIndex(AccessPointRecord.convertBssidToLong(scan.getBssid()));
            } catch (NumberFormatException e) {
                continue;
            }
            if (ap >= 0) {
                heard[ap] = scan.getRssi();
                anyKnown = true;
            }
        }
        if (!anyKnown || locations == 0) {
            return LocationEntity.NULL;
        }

        double[] score = new double[locations];
        int[] index = new int[locations];
        for (int l = 0; l < locations; l++) {
            index[l] = l;
            score[l] = logLikelihood(l, heard);
        }
        // Normalised against the best score, so the exponentials neither overflow nor all vanish.
        double best = Double.NEGATIVE_INFINITY;
        for (double s : score) best = Math.max(best, s);
        double sum = 0;
        for (int l = 0; l < locations; l++) {
            score[l] = Math.exp(score[l] - best);
            sum += score[l];
        }
        for (int l = 0; l < locations; l++) {
            score[l] /= sum;
        }
        sorter.sort(score, index);

        LocationRecord result = data.getLocation(index[0]);
        double mapProbability = 0;
        double exitProbability = 0;
        for (int l = 0; l < locations; l++) {
            if (data.getLocation(index[l]).getMapId() == result.getMapId()) mapProbability += score[l];
            if (exit[index[l]]) exitProbability += score[l];
        }
        return new LocationEntity.Builder(result)
                .setCell(result.getCellId(), (float) score[0])
                .setProbabilities((float) exitProbability, (float) mapProbability)
                .build();
    }

    private double logLikelihood(int location, float[] heard) {
        double total = 0;
        int apCount = Math.min(heard.length, data.getNumberAP());
        for (int ap = 0; ap < apCount; ap++) {
            double detection = Math.max(MIN_PROBABILITY, Math.min(1 - MIN_PROBABILITY,
                    data.getProbability(location, ap) / 100.0));
            if (heard[ap] == 0) {
                total += Math.log(1 - detection);
            } else {
                double sigma = Math.max(MIN_SIGMA, data.getSigma(location, ap));
                double z = (heard[ap] - data.getMu(location, ap)) / sigma;
                double gaussian = Math.exp(-0.5 * z * z) / (sigma * Math.sqrt(2 * Math.PI));
                total += Math.log(detection) + Math.log(Math.max(MIN_PROBABILITY, gaussian));
            }
        }
        return total;
    }

    /**
     * The location of the given cell with certainty 1, or null when the cell is not in this map.
     */
    LocationEntity setInitialLocation(long cellId) {
        int index = data.getLocationIndex(cellId);
        if (index < 0) {
            return null;
        }
        return new LocationEntity.Builder(data.getLocation(index)).build();
    }

    void dispose() {
        data = null;
        sorter = null;
        exit = null;
    }
}
