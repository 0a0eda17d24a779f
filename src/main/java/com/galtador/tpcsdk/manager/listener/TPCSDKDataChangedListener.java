/*
 * One callback method with no arguments and no return value, so a notification carries no data of
 * its own.
 */
package com.galtador.tpcsdk.manager.listener;

public interface TPCSDKDataChangedListener  {
    void onDataChanged();
}
