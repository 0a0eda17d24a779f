/*
 * Holds one route target, made of a content id, a client model and a level ordinal, which
 * WayfindingManager writes into a multipath request.
 */
package com.lorrenex.sdk.wayfinding;

import java.util.Objects;

public class RoutePoint {

    protected String clientModel;
    protected String contentId;
    protected int ordinal;


    public RoutePoint(String contentId, String clientModel, int ordinal) {
        this.contentId = contentId;
        this.clientModel = clientModel;
        this.ordinal = ordinal;
    }

    public String getClientModel() {
        return clientModel;
    }

    public String getContentId() {
        return contentId;
    }

    public int getOrdinal() {
        return ordinal;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)return true;
        if (obj == null||getClass() != obj.getClass())return false;
        RoutePoint that = (RoutePoint) obj;
        // Equality and hashCode use contentId alone, so two points with the same id but different
        // ordinals are equal. A null contentId here throws NullPointerException.
        return contentId.equals(that.contentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contentId);
    }
}
