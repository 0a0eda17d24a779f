/*
 * Result callbacks; statuses like 404 without an exception still reach OnRequestDoneRight.
 */
package com.lorrenex.sdk.networking;

public interface OnRequestDone {
	void OnRequestDoneRight(NetResponse resp);
	void OnRequestError(NetError error);
}
