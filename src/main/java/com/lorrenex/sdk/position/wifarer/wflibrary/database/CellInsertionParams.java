package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.ConnectionCellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.ExitCellEntity;

import java.util.List;

/**
 * Cells, connections and exits for one insert, each with its own update flag. getSchedUpdateFlag
 * has no matching list here.
 */
public interface CellInsertionParams {
    List<CellEntity> getCells();
    List<ConnectionCellEntity> getConnections();
    List<ExitCellEntity> getExits();
    long getCellUpdateFlag();
    long getConnUpdateFlag();
    long getExitUpdateFlag();
    long getSchedUpdateFlag();
}
