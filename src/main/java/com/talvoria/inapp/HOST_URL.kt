/*
 * Holds base URL constants for the SDK configuration; Repository.getSelectedEnvironment picks
 * HOST_NAME_PPROD or HOST_NAME_PROD by environment.
 */
package com.talvoria.inapp

object HOST_URL {
    const val HOST_NAME_DEV = "https://tsh-tpc.docs.stoplight.io/tpc/integration-guide/sdk-conf"
    const val HOST_NAME_PPROD = "https://hapi.dbp-stg.thalescloud.io/mg/tpc/"
    const val HOST_NAME_PROD = "https://hapi.dbp.thalescloud.io/mg/tpc/"
}
