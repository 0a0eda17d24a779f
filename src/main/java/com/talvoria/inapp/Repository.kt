/*
 * Builds the SDK configuration for Google Pay with a fixed issuer id, the caller's activity and
 * the host chosen for the environment, then passes it with the caller's listener to the SDK
 * singleton.
 */
package com.talvoria.inapp

import android.app.Activity

import com.galtador.tpcsdk.manager.TPCManager
import com.galtador.tpcsdk.manager.listener.TPCSDKListener
import com.galtador.tpcsdk.model.Config
import com.galtador.tpcsdk.model.OEMPayType

class Repository {

    fun configure(activity: Activity, enviroment: Enviroment, tpcConfigListener: TPCSDKListener<Boolean>) {
        val config = Config()
        config.issuerId = "PECUNPAYES"

        config.oemPayType = OEMPayType.GOOGLE_PAY

        // pre maps to HOST_NAME_PPROD and pro to HOST_NAME_PROD; the when is exhaustive, so a new
        // Enviroment value needs a branch.
        config.url = getSelectedEnvironment(enviroment)

        config.activity = activity
        TPCManager.getInstance().config(config, tpcConfigListener)
    }

    fun getSelectedEnvironment(enviroment: Enviroment): String {
        return when (enviroment) {
            Enviroment.pre -> HOST_URL.HOST_NAME_PPROD
            Enviroment.pro -> HOST_URL.HOST_NAME_PROD
        }
    }
}
