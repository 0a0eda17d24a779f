/*
 * Holds one log entry, together with the table and column names LogDbHelper builds its schema and
 * queries from. The four-argument constructor stamps a new entry with the current time, while the
 * five-argument one rebuilds a stored row with its saved timestamp.
 */
package com.lorrenex.sdk.log;

class LogMessage {
    protected static final String TABLE_NAME = "LogMessages";
    protected static final String COLUMN_NAME_ID = "id";
    protected static final String COLUMN_NAME_ID_USER = "IDUser";
    protected static final String COLUMN_NAME_MESSAGE = "Message";
    protected static final String COLUMN_NAME_TIMESTAMP = "Timestamp";
    protected static final String COLUMN_NAME_TYPE = "Type";
    protected String id;
    protected String idUser;
    protected String message;
    protected long timestamp;
    /**
     * The android.util.Log level int, such as Log.ERROR.
     */
    protected int type;

    protected LogMessage(String id, String idUser, String message, int type) {
        this.id = id;
        this.idUser = idUser;
        this.message = message;
        this.timestamp = System.currentTimeMillis();
        this.type = type;
    }

    protected LogMessage(String id, String idUser, String message, long timestamp, int type) {
        this.id = id;
        this.idUser = idUser;
        this.message = message;
        this.timestamp = timestamp;
        this.type = type;
    }
}
