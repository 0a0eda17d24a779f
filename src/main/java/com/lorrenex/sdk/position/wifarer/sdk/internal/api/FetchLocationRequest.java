/*
 * Builds a form-style request body from Wi-Fi scan pairs. Each pair gets its own numbered key: uid
 * for those whose BSSID contains "WIF-", bssid for all others. The two counters run separately.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.BssidRssiPair;

import java.util.List;

class FetchLocationRequest {

    private static final String TAG = FetchLocationRequest.class.getSimpleName();

    public static String getBody(List<BssidRssiPair> wifis) {
        StringBuilder body = new StringBuilder();
        int bssidIndex = 0;
        int uidIndex = 0;

        for (BssidRssiPair pair : wifis) {
            // The "&" goes before every entry except the first. An empty list gives an empty
            // string.
            if (body.length() > 0)
                body.append("&");

            if (pair.getBssid().contains("WIF-")) {
                body.append("uid").append(uidIndex++);
            } else {
                body.append("bssid").append(bssidIndex++);
            }

            // Example: pairs with BSSIDs "aa", "WIF-1" and "bb" give bssid0=…&uid0=…&bssid1=….
            // Each value is that pair's own toString().
            body.append("=").append(pair);
        }

        return body.toString();
    }

}
