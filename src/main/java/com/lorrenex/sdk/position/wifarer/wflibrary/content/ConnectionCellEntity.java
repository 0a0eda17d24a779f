/*
 * Read-only link from one cell to a connected cell, with a node id and a cost. Its fields carry
 * Gson names and have no setters or constructor arguments, so they stay 0 unless deserialization
 * fills them.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.content;

import com.google.gson.annotations.SerializedName;

public class ConnectionCellEntity {

    @SerializedName("cell_id")
    private long cellId;

    @SerializedName("node_id")
    private long nodeId;

    @SerializedName("connected_cell_id")
    private long connectionCell;

    @SerializedName("cost")
    private double cost;

    public long getCellId() {
        return cellId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public long getConnectedCell() {
        return connectionCell;
    }

    public double getCost() {
        return cost;
    }
}
