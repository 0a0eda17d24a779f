/*
 * Generic contract: getResult hands back one value of type T.
 */
package com.galtador.tpcsdk.model;

public interface TPCResult<T> {
    T getResult();
}
