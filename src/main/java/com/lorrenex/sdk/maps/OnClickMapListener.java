/*
 * Map click callbacks; each receives a single string argument.
 */
package com.lorrenex.sdk.maps;

public interface OnClickMapListener {

    void onMapClick(String argument);

    void onClickDataEntity(String argument);

    void onElementClick(String argument);
}
