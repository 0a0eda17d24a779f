/*
 * Read-only view shared by sub-content entities: id, title, description, a Point position, a cell
 * id and a description URL. The @Override on getId means AnalyticsCmsObject declares it.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import android.graphics.Point;

import com.lorrenex.sdk.position.wifarer.wflibrary.analytics.AnalyticsCmsObject;

import java.io.Serializable;

/**
 * Common interface for all subcontent entities
 */
public interface WFSubContent extends Serializable, AnalyticsCmsObject {

    @Override
    long getId();
    String getTitle();
    String getDescription();
    Point getCoordinates();
    long getCellId();
    String getDescriptionUrl();
}
