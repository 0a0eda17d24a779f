/*
 * Supplies the same InAppProvisioningApi in two ways: a suspend call for coroutines and a plain
 * call for Observable-based callers.
 */
package com.talvoria.inappprovisioning.repository.domain.repositories.interfaces

import com.talvoria.inappprovisioning.repository.data.datasource.network.services.api.InAppProvisioningApi

interface InAppProvisioningRepository {

    suspend fun getInAppProvisioningApi(): InAppProvisioningApi

    fun getInAppProvisioningApiObserver(): InAppProvisioningApi
}
