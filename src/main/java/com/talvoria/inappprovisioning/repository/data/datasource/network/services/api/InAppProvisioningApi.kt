/*
 * Gives a Retrofit implementation of InAppProvisioningEndPoints that targets the base URL held by
 * SinglentonAPI. It calls Retrofit.createInstance each time instanceInAppProvisioning runs.
 */
package com.talvoria.inappprovisioning.repository.data.datasource.network.services.api

import com.talvoria.inappprovisioning.repository.data.datasource.network.NetworkConnectionInterceptor
import com.talvoria.inappprovisioning.repository.data.datasource.network.Retrofit
import com.talvoria.inappprovisioning.repository.data.datasource.network.services.endpoints.InAppProvisioningEndPoints
import com.talvoria.inappprovisioning.repository.domain.models.SinglentonAPI

class InAppProvisioningApi(private val networkConnectionInterceptor: NetworkConnectionInterceptor) {

  fun instanceInAppProvisioning(): InAppProvisioningEndPoints {
        // SinglentonAPI.initAPI must run first, because getAPI returns null until then and the !!
        // would throw a NullPointerException.
        return Retrofit.createInstance(networkConnectionInterceptor, SinglentonAPI.getAPI()?.baseURL!!)
            .create(InAppProvisioningEndPoints::class.java)
    }
}
