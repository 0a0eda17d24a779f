/*
 * Repository that passes the injected InAppProvisioningApi straight through to callers, once from
 * a suspend function and once from a plain one.
 */
package com.talvoria.inappprovisioning.repository.data.repositories

import com.talvoria.inappprovisioning.repository.data.datasource.network.services.api.InAppProvisioningApi
import com.talvoria.inappprovisioning.repository.domain.repositories.interfaces.InAppProvisioningRepository

class InAppProvisioningRepositoryImpl(private val inAppProvisioningApi: InAppProvisioningApi) : InAppProvisioningRepository {

    /**
     * Both getters return the same instance, which is not wrapped.
     */
    override suspend fun getInAppProvisioningApi(): InAppProvisioningApi {
        return inAppProvisioningApi
    }

    override fun getInAppProvisioningApiObserver(): InAppProvisioningApi {
        return inAppProvisioningApi
    }
}
