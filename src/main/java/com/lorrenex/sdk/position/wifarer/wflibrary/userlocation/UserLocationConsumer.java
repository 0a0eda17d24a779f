/*
 * A Consumer fixed to receiving UserEntity location results.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.userlocation;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.Consumer;

public interface UserLocationConsumer extends Consumer<UserEntity> {
}
