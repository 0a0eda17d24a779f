package com.lorrenex.sdk.position.wifarer.locate;

import android.graphics.Point;

import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

/**
 * The type Location entity.
 */
public class LocationEntity {

    /**
     * The constant INVALID_COORDINATE.
     */
    public static final int INVALID_COORDINATE = -181;

    /**
     * The Null.
     */
    public static final LocationEntity NULL = new Builder().build();


    /**
     * Copies builder fields. force, walked and distance are not carried by the builder and start
     * as false, false and 0.
     */
    private LocationEntity(Builder builder) {
        cellId = builder.cellId;
        x = builder.x;
        y = builder.y;
        probability = builder.probability;
        mapId = builder.mapId;
        floorNumber = builder.floorNumber;
        exitCellProbability = builder.exitCellProbability;
        bestMapProbability = builder.bestMapProbability;
        latitude = builder.latitude;
        longitude = builder.longitude;
    }

    @Override
    public String toString() {
        String output = "";
        output+="cellId = "+cellId+"\n";
        output+="xCoordinate = "+x+"\n";
        output+="ycoordinate = "+y+"\n";
        output+="latitude = "+latitude+"\n";
        output+="longitude = "+longitude+"\n";
        output+="probability = "+probability+"\n";
        output+="mapId = "+mapId+"\n";
        output+="floorNumber = "+floorNumber+"\n";
        output+="exitCellProbability = " + exitCellProbability+"\n";
        output+="bestMapProbability = " + bestMapProbability;
        return output;
    }

    /**
     * The Force.
     */
    public  boolean force;
    /**
     * The Walked.
     */
    public boolean walked;

    /**
     * The Distance.
     */
    public float distance;

    /**
     * The Cell id.
     */
    final public long cellId;

    /**
     * The X.
     */
    final public int x;

    /**
     * The Y.
     */
    final public int y;

    /**
     * The Probability.
     */
    final public float probability;

    /**
     * The Map id.
     */
    final public long mapId;

    /**
     * The Floor number.
     */
    final public int floorNumber;

    /**
     * The Exit cell probability.
     */
    final public float exitCellProbability;

    /**
     * The Best map probability.
     */
    final public float bestMapProbability;

    /**
     * The Longitude.
     */
    public float longitude;

    /**
     * The Latitude.
     */
    public float latitude;

    /**
     * The type Builder.
     */
    public static class Builder {

        /**
         * Defaults mark an unset value: coordinates -181, x, y, cell and probabilities -1, map 0,
         * floor Integer.MIN_VALUE. NULL is built from exactly these.
         */
        private float latitude = INVALID_COORDINATE;
        private float longitude = INVALID_COORDINATE;
        private int x = -1;
        private int y = -1;
        private long cellId = -1;
        private float probability = -1f;
        private long mapId = 0L;
        private int floorNumber = Integer.MIN_VALUE;
        private float exitCellProbability = -1f;
        private float bestMapProbability = -1f;

        /**
         * Instantiates a new Builder.
         */
        public Builder() {}

        /**
         * Instantiates a new Builder.
         *
         * @param entity the entity
         */
        public Builder(LocationEntity entity) {
            // Copies every final field plus latitude and longitude. force, walked and distance are
            // not copied.
            x = entity.x;
            y = entity.y;
            cellId = entity.cellId;
            probability = entity.probability;
            mapId = entity.mapId;
            floorNumber = entity.floorNumber;
            exitCellProbability = entity.exitCellProbability;
            bestMapProbability = entity.bestMapProbability;
            latitude = entity.latitude;
            longitude = entity.longitude;
        }

        /**
         * Instantiates a new Builder.
         *
         * @param lResult the l result
         */
        public Builder(LocationRecord lResult) {
            // Builds from a record with certainty 1 at its cell, the floor looked up from the map,
            // and zeroed exit and best-map probabilities. Latitude and longitude stay -181.
            x = lResult.getCellX();
            y = lResult.getCellY();
            setCell(lResult.getCellId(), 1.0f);
            setMap(lResult.getMapId());
            resetProbabilities();
        }

        /**
         * Sets location.
         *
         * @param cell the cell
         * @return the location
         */
        public Builder setLocation(CellEntity cell) {
            return setLocation(cell.getCoordinates());
        }

        /**
         * Sets location.
         *
         * @param point the point
         * @return the location
         */
        public Builder setLocation(Point point) {
            return setLocation(point.x, point.y);
        }

        /**
         * Sets latitude.
         *
         * @param latitude the latitude
         * @return the builder
         */
        public Builder setLatitude(float latitude){
            this.latitude = latitude;
            return this;
        }

        /**
         * Sets longitude.
         *
         * @param longitude the longitude
         * @return the builder
         */
        public Builder setLongitude(float longitude){
            this.longitude = longitude;
            return this;
        }


        /**
         * Sets location.
         *
         * @param x the x
         * @param y the y
         * @return the location
         */
        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;

            return this;
        }

        /**
         * Sets map.
         *
         * @param mapId the map id
         * @return the map
         */
        public Builder setMap(long mapId) {
            // A map id of 0 or below is treated as no map and skips the database lookup. Any
            // positive id is looked up in Database.
            if (mapId <= 0) {
                return setMap(mapId, Integer.MIN_VALUE);
            }

            return setMap(mapId, Database.getMap(mapId).getFloorNumber());
        }

        /**
         * Sets map.
         *
         * @param mapId       the map id
         * @param floorNumber the floor number
         * @return the map
         */
        public Builder setMap(long mapId, int floorNumber) {
            this.mapId = mapId;
            this.floorNumber = floorNumber;

            return this;
        }

        /**
         * Sets cell.
         *
         * @param cellId the cell id
         * @param prob   the prob
         * @return the cell
         */
        public Builder setCell(long cellId, float prob) {
            this.cellId = cellId;
            this.probability = prob;

            return this;
        }

        /**
         * Sets probabilities.
         *
         * @param exitCellProbability the exit cell probability
         * @param bestMapProbability  the best map probability
         * @return the probabilities
         */
        public Builder setProbabilities(float exitCellProbability, float bestMapProbability) {
            this.exitCellProbability = exitCellProbability;
            this.bestMapProbability = bestMapProbability;

            return this;
        }

        /**
         * Reset probabilities builder.
         *
         * @return the builder
         */
        public Builder resetProbabilities() {
            // Resets to 0, which differs from the -1 default that marks probabilities as unset.
            return setProbabilities(0.0f, 0.0f);
        }

        /**
         * Build location entity.
         *
         * @return the location entity
         */
        public LocationEntity build() {
            return new LocationEntity(this);
        }
    }
}
