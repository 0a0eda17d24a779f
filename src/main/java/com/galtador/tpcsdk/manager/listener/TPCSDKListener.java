/*
 * Generic callback with three hooks: onStart with no data, onSuccess receiving a TPCResult typed
 * by T, and onError receiving a TPCSDKException.
 */
package com.galtador.tpcsdk.manager.listener;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.model.TPCResult;

public interface TPCSDKListener<T> {

    void onStart();
    void onSuccess(TPCResult<T> Result);
    void onError(TPCSDKException exception);
}
