/*
 * Adds no methods of its own to WFMapContent.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

public interface WFSavedLocation extends WFMapContent {

}
