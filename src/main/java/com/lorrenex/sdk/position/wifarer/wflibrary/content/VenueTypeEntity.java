/*
 * Holds one venue type, an id and a name, filled by Gson from "v_type_id" and "type" or built
 * through VenueEntityBuilder, which copies its private instance on each build(). Equality uses the
 * id alone.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class VenueTypeEntity implements WFVenueType, Serializable {

    private static final String LOG_TAG = VenueTypeEntity.class.getSimpleName();

    @SerializedName("v_type_id")
    private long typeId;
    @SerializedName("type")
    private String name;

    public VenueTypeEntity() {}

    private VenueTypeEntity(VenueTypeEntity venueType) {
        typeId = venueType.typeId;
        name = venueType.name;
    }

    public long getTypeId() { return typeId; }

    @Override
    public String getName() { return name; }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof VenueTypeEntity))
            return false;
        VenueTypeEntity venue = (VenueTypeEntity) o;
        return typeId == venue.typeId;
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the id, so equal ids hash alike. Ids 1 and 4294967297
        // (2^32 + 1) also share hash 1.
        return (int) typeId;
    }

    public static class VenueEntityBuilder {
        private final VenueTypeEntity type = new VenueTypeEntity();

        public VenueEntityBuilder()
        {
            // A type built without setters carries id -1 and an empty name.
            type.typeId = -1;
            type.name = "";
        }

        public VenueTypeEntity build()
        {
            return new VenueTypeEntity(type);
        }

        public VenueEntityBuilder setTypeId(long typeId)
        {
            type.typeId = typeId;
            return this;
        }

        public VenueEntityBuilder setName(String name)
        {
            type.name = name;
            return this;
        }
    }
}
