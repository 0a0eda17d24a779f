package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

/**
 * Typed AnyRestService whose responses parse as InitServerLocatorResponse; initServerLocator uses
 * it.
 */
interface ServerLocatorRestService extends AnyRestService<InitServerLocatorResponse> {
}
