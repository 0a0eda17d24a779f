/*
 * Gson decodes a cells fetch into this class, which the database layer reads through
 * CellInsertionParams. It carries four independent update flags and three lists: cells, exits and
 * connections. The schedule flag is reported here without a list of its own.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.ConnectionCellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.ExitCellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.CellInsertionParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FetchCellsResponse implements CellInsertionParams {

    /**
     * Each flag comes from its own JSON key and is returned as decoded. A key missing from the
     * body leaves that flag at 0.
     */
    @SerializedName("wf_cell_update_flag")
    private long cellUpdateFlag;

    @SerializedName("wf_exit_update_flag")
    private long exitUpdateFlag;

    @SerializedName("wf_conn_update_flag")
    private long connUpdateFlag;

    @SerializedName("wf_sched_update_flag")
    private long schedUpdateFlag;

    @SerializedName("cells")
    private ArrayList<CellEntity> cells;

    @SerializedName("exits")
    private ArrayList<ExitCellEntity> exits;

    @SerializedName("connections")
    private ArrayList<ConnectionCellEntity> connections;

    @Override
    public long getCellUpdateFlag() {
        return cellUpdateFlag;
    }

    @Override
    public long getExitUpdateFlag() {
        return exitUpdateFlag;
    }

    @Override
    public long getConnUpdateFlag() {
        return connUpdateFlag;
    }

    @Override
    public long getSchedUpdateFlag() {
        return schedUpdateFlag;
    }

    @Override
    public List<CellEntity> getCells() {
        // The three list getters share one rule. An absent or null key yields an immutable empty
        // list. A present key yields the decoded ArrayList itself, so changes made through the
        // result reach this object.
        return cells == null ? Collections.<CellEntity>emptyList() : cells;
    }

    @Override
    public List<ExitCellEntity> getExits() {
        return exits == null ? Collections.<ExitCellEntity>emptyList() : exits;
    }

    @Override
    public List<ConnectionCellEntity> getConnections() {
        return connections == null ? Collections.<ConnectionCellEntity>emptyList() : connections;
    }
}
