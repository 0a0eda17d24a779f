/*
 * Package-private base for providers that publish UserEntity values to UserLocationConsumer
 * instances.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.userlocation;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.Provider;

abstract class UserLocationProvider extends Provider<UserEntity, UserLocationConsumer> {
}
