/*
 * Sub-content that also reports a map id through getMapId.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

public interface WFMapContent extends WFSubContent {

    long getMapId();
}
