/*
 * Wraps an Android Cursor and passes nearly every call straight through, adding getters that take
 * a column name instead of an index. Each named getter resolves the index with
 * getColumnIndexOrThrow, so a misspelled column throws IllegalArgumentException instead of reading
 * index -1. Two members depart from the wrapped cursor: getType always throws, and
 * getNotificationUri always returns null. The database classes read rows through it by name, as in
 * cursor.getLong("venue_id").
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

public final class ExtendedCursor implements android.database.Cursor {

    /**
     * Never null, because wrap filters null out before the private constructor runs.
     */
    private final Cursor encapsulatedCursor;

    /**
     * This is the only way to build one. A null cursor gives null back rather than a wrapper, so
     * the result can be null.
     */
    public static ExtendedCursor wrap(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        return new ExtendedCursor(cursor);
    }

    private ExtendedCursor(Cursor cursor) {
        this.encapsulatedCursor = cursor;
    }

    /**
     * Closes the wrapped cursor directly. The wrapper keeps no state of its own, so
     * ContentDatabase.closeCursor works on it like any Cursor.
     */
    public void close() {
        this.encapsulatedCursor.close();
    }

    public int getCount() {
        return this.encapsulatedCursor.getCount();
    }

    public boolean isAfterLast() {
        return this.encapsulatedCursor.isAfterLast();
    }

    public boolean isBeforeFirst() {
        return this.encapsulatedCursor.isBeforeFirst();
    }

    public boolean isClosed() {
        return this.encapsulatedCursor.isClosed();
    }

    public boolean isFirst() {
        return this.encapsulatedCursor.isFirst();
    }

    public boolean isLast() {
        return this.encapsulatedCursor.isLast();
    }

    public boolean move(int offset) {
        return this.encapsulatedCursor.move(offset);
    }

    public boolean moveToFirst() {
        return this.encapsulatedCursor.moveToFirst();
    }

    public boolean moveToLast() {
        return this.encapsulatedCursor.moveToLast();
    }

    /**
     * A new cursor starts before the first row, so the first call moves onto row 0. It returns
     * false once past the last row, which ends the while loops in both getAll methods.
     */
    public boolean moveToNext() {
        return this.encapsulatedCursor.moveToNext();
    }

    public boolean moveToPosition(int position) {
        return this.encapsulatedCursor.moveToPosition(position);
    }

    public boolean moveToPrevious() {
        return this.encapsulatedCursor.moveToPrevious();
    }

    public String toString() {
        return this.encapsulatedCursor.toString();
    }

    public int getPosition() {
        return this.encapsulatedCursor.getPosition();
    }

    /**
     * Returns -1 for an unknown name, unlike getColumnIndexOrThrow below, which throws
     * IllegalArgumentException.
     */
    public int getColumnIndex(String columnName) {
        return this.encapsulatedCursor.getColumnIndex(columnName);
    }

    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        return this.encapsulatedCursor.getColumnIndexOrThrow(columnName);
    }

    public String getColumnName(int columnIndex) {
        return this.encapsulatedCursor.getColumnName(columnIndex);
    }

    public String[] getColumnNames() {
        return this.encapsulatedCursor.getColumnNames();
    }

    public int getColumnCount() {
        return this.encapsulatedCursor.getColumnCount();
    }

    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        this.encapsulatedCursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Deprecated
    public void deactivate() {
        this.encapsulatedCursor.deactivate();
    }

    @Deprecated
    public boolean requery() {
        return this.encapsulatedCursor.requery();
    }

    public void registerContentObserver(ContentObserver observer) {
        this.encapsulatedCursor.registerContentObserver(observer);
    }

    public void unregisterContentObserver(ContentObserver observer) {
        this.encapsulatedCursor.unregisterContentObserver(observer);
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        this.encapsulatedCursor.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.encapsulatedCursor.unregisterDataSetObserver(observer);
    }

    public void setNotificationUri(ContentResolver cr, Uri uri) {
        this.encapsulatedCursor.setNotificationUri(cr, uri);
    }

    public boolean getWantsAllOnMoveCalls() {
        return this.encapsulatedCursor.getWantsAllOnMoveCalls();
    }

    public void setExtras(Bundle extras) {
        this.encapsulatedCursor.setExtras(extras);
    }

    public Bundle getExtras() {
        return this.encapsulatedCursor.getExtras();
    }

    public Bundle respond(Bundle extras) {
        return this.encapsulatedCursor.respond(extras);
    }

    public boolean isNull(int columnIndex) {
        return this.encapsulatedCursor.isNull(columnIndex);
    }

    /**
     * Throws IllegalArgumentException when the column does not exist rather than reporting it as
     * null.
     */
    public boolean isNull(String column) {
        return this.encapsulatedCursor.isNull(this.encapsulatedCursor.getColumnIndexOrThrow(column));
    }

    /**
     * Throws IllegalAccessError, an Error rather than an Exception, so catch (Exception e) does
     * not stop it. Code reading through this wrapper must know each column's type in advance.
     */
    @Override
    public int getType(int columnIndex) {
        throw new IllegalAccessError("Not supported");
    }

    public byte[] getBlob(int columnIndex) {
        return this.encapsulatedCursor.getBlob(columnIndex);
    }

    public byte[] getBlob(String column) {
        return this.encapsulatedCursor.getBlob(this.encapsulatedCursor.getColumnIndexOrThrow(column));
    }

    public double getDouble(int columnIndex) {
        return this.encapsulatedCursor.getDouble(columnIndex);
    }

    public double getDouble(String column) {
        return this.encapsulatedCursor.getDouble(this.encapsulatedCursor.getColumnIndexOrThrow(column));
    }

    public float getFloat(int columnIndex) {
        return this.encapsulatedCursor.getFloat(columnIndex);
    }

    public float getFloat(String column) {
        return this.encapsulatedCursor.getFloat(this.encapsulatedCursor.getColumnIndexOrThrow(column));
    }

    public int getInt(int columnIndex) {
        return this.encapsulatedCursor.getInt(columnIndex);
    }

    public int getInt(String column) {
        return this.encapsulatedCursor.getInt(this.encapsulatedCursor.getColumnIndexOrThrow(column));
    }

    public long getLong(int columnIndex) {
        return this.encapsulatedCursor.getLong(columnIndex);
    }

    /**
     * Returns null without asking the wrapped cursor, even after setNotificationUri has been
     * passed through to it.
     */
    public Uri getNotificationUri() {
        return null;
    }

    /**
     * For example, getLong("venue_id") finds the index of venue_id, then reads that index as a
     * long from the current row. The cursor must already sit on a row, such as after moveToNext
     * returned true.
     */
    public long getLong(String column) {
        return this.encapsulatedCursor.getLong(this.encapsulatedCursor.getColumnIndexOrThrow(column));
    }

    public short getShort(int columnIndex) {
        return this.encapsulatedCursor.getShort(columnIndex);
    }

    public short getShort(String column) {
        return this.encapsulatedCursor.getShort(this.encapsulatedCursor.getColumnIndexOrThrow(column));
    }

    public String getString(int columnIndex) {
        return this.encapsulatedCursor.getString(columnIndex);
    }

    /**
     * AnalyticsDatabase.get uses this to read the JSON stored in the data column.
     */
    public String getString(String column) {
        return this.encapsulatedCursor.getString(this.encapsulatedCursor.getColumnIndexOrThrow(column));
    }
}
