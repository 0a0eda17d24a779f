/*
 * Fetches, deletes and updates a user's inbox messages over Api and reports each outcome to an
 * InboxMessagesListener. Both constructors build the same memory and file caches for the
 * ContentManager base and then run init. init reads the host and the bearer token from an
 * InboxConfig, which is either passed in or taken from ConfigManager. Each request method wraps
 * the listener in an OnRequestDone that turns an HTTP status, a parse failure or a transport error
 * into a listener call.
 */
package com.lorrenex.sdk.push;

import android.content.Context;
import android.util.Log;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.config.models.InboxConfig;
import com.lorrenex.sdk.data.ContentManager;
import com.lorrenex.sdk.data.FIFOReleaseStrategy;
import com.lorrenex.sdk.data.FileCacheManager;
import com.lorrenex.sdk.data.MapCacheManager;
import com.lorrenex.sdk.data.NoneInvalidateStrategy;
import com.lorrenex.sdk.data.TimeInvalidateStrategy;
import com.lorrenex.sdk.error.ErrorCode;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxManager extends ContentManager<InboxMessage> {

    private static final int TIME_IN_CACHE = 600000; //10 min
    private static final String TAG = "PushManager";

    private Api api;
    private String authorization;

    public InboxManager(Context context, InboxConfig config){
        // The memory cache gets a TimeInvalidateStrategy built with TIME_IN_CACHE, while the file
        // cache gets a NoneInvalidateStrategy. Both caches get a FIFOReleaseStrategy.
        super(new MapCacheManager<>(new TimeInvalidateStrategy(context, TIME_IN_CACHE), new FIFOReleaseStrategy()),
                new FileCacheManager<>(context, new NoneInvalidateStrategy<>(), new FIFOReleaseStrategy<>()));
        init(config);
    }

    public InboxManager(Context context){
        super(new MapCacheManager<>(new TimeInvalidateStrategy(context, TIME_IN_CACHE), new FIFOReleaseStrategy()),
                new FileCacheManager<>(context, new NoneInvalidateStrategy<>(), new FIFOReleaseStrategy<>()));
        init(ConfigManager.getInstance().getInboxConfiguration());
    }

    /**
     * init is public and can be called again. Each part whose config has no error replaces the
     * stored value. A part whose config carries an error is only logged and keeps the previous
     * value, which is null on the first run.
     */
    public void init(InboxConfig config) {
        LorrenexConfig host = config.hostConfig;
        if(host.getError() == null) {
            // The host config value is cast to String, so a value of any other type throws
            // ClassCastException here.
            api = new Api((String) host.getConfig());
        } else {
            Log.e(TAG, host.getError().getMessage());
        }

        LorrenexConfig bearer = config.bearerConfig;
        if(bearer.getError() == null){
            // For example, token abc becomes Bearer abc, which Api sends as the Authorization
            // header.
            authorization = "Bearer " + bearer.getConfig();
        } else {
            Log.e(TAG, bearer.getError().getMessage());
        }
    }

    public void getMessages(String userId, InboxMessagesListener listener) {
        // api is set only when the host config loaded without error, so this call needs that to
        // have happened.
        api.getMessages(authorization, userId, new OnRequestDone() {
            @Override
            public void OnRequestDoneRight(NetResponse response) {
                // Only 200 counts as success. Any other status, including other 2xx codes, becomes
                // a NETWORK_ERROR whose message carries the code, for example Error: 404.
                if(response.getHttpCode() == 200){
                    ArrayList<InboxMessage> list = new ArrayList<>();
                    try {
                        // The body must parse as a JSON array. Any other body throws and is
                        // reported through onError, and no partial list is delivered.
                        JSONArray jsonArray = new JSONArray(response.getBody());
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            // optJSONObject returns null for entries that are not objects, so such
                            // entries are skipped instead of failing the list. For example,
                            // [{...}, 5, {...}] yields two messages.
                            final JSONObject json = jsonArray.optJSONObject(i);
                            if (json != null) {
                                final InboxMessage message = new InboxMessage();
                                // fromJson fills in defaults for absent fields: id -1 and empty
                                // strings for the text fields.
                                message.fromJson(json);
                                list.add(message);
                            }
                        }
                    } catch (Exception ex){
                        listener.onError(new ErrorFactory().getErrorFromException(ex));
                        return;
                    }
                    // This call sits outside the try, so an exception thrown by the listener is
                    // not reported to it through onError.
                    listener.onInboxMessagesReceived(list);
                } else {
                    listener.onError(new ErrorFactory().getErrorFromCode(ErrorCode.NETWORK_ERROR, "Error: " + response.getHttpCode()));
                }
            }

            @Override
            public void OnRequestError(NetError error) {
                // For transport failures, the NetError's exception is converted by ErrorFactory.
                listener.onError(new ErrorFactory().getErrorFromException(error.getException()));
            }
        });
    }

    public void deleteMessage(String userId, int messageId, InboxMessagesListener listener) {
        api.deleteMessage(authorization, userId, messageId, new OnRequestDone() {
            @Override
            public void OnRequestDoneRight(NetResponse response) {
                String t = "deleteMessage";
                // The raw body is logged before the status is checked.
                Log.d(t, response.getBody());
                // Delete succeeds only on 204, while update succeeds on 200. In both cases the
                // listener receives the messageId that was passed in, not a value read from the
                // response.
                if(response.getHttpCode() == 204){
                    listener.onInboxMessageDeleted(messageId);
                } else {
                    listener.onError(new ErrorFactory().getErrorFromCode(ErrorCode.NETWORK_ERROR, "Error: " + response.getHttpCode()));
                }
            }

            @Override
            public void OnRequestError(NetError error) {
                listener.onError(new ErrorFactory().getErrorFromException(error.getException()));
            }
        });
    }

    public void updateMessage(String userId, int messageId, InboxMessagesListener listener) {
        api.updateMessage(authorization, userId, messageId, new OnRequestDone() {
            @Override
            public void OnRequestDoneRight(NetResponse response) {
                String t = "updateMessage";
                Log.d(t, response.getBody());
                if(response.getHttpCode() == 200){
                    listener.onInboxMessageUpdated(messageId);
                } else {
                    listener.onError(new ErrorFactory().getErrorFromCode(ErrorCode.NETWORK_ERROR, "Error: " + response.getHttpCode()));
                }
            }

            @Override
            public void OnRequestError(NetError error) {
                listener.onError(new ErrorFactory().getErrorFromException(error.getException()));
            }
        });
    }
}
