/*
 * Receives InboxManager results: the fetched messages, the id of a deleted or updated message, or
 * an error.
 */
package com.lorrenex.sdk.push;

import com.lorrenex.sdk.error.LorrenexError;

import java.util.List;

/**
 * To receive results from SDK
 */
public interface InboxMessagesListener {
    void onInboxMessagesReceived(List<InboxMessage> messages);
    void onInboxMessageDeleted(int id);
    void onInboxMessageUpdated(int id);
    void onError(LorrenexError error);
}
