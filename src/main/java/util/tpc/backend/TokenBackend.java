/*
 * Client for the TSH server. Each public method picks a path, posts its JSON string to the
 * configured base URL plus that path with one shared OkHttpClient, and leaves the answer to a
 * callback object that wraps the caller's listener. Calls are asynchronous: the method returns at
 * once, and the callback later runs on OkHttp's dispatcher threads. The only exception is
 * fetchAssets, which answers its listener with an error without sending a request.
 */
package util.tpc.backend;

import com.galtador.tpcsdk.BuildConfig;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;

import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import util.callback.CardListCallback;
import util.callback.MediaDataCallback;
import util.callback.TokenResponseCallback;
import util.codec.ResponseCallback;
import util.codec.TpcResponseCallback;

/**
 * The TSH server client: each call posts its JSON request to the server at the config's URL and
 * hands the answer to the callback that parses it. The TSH hosts are pinned to the SDK's
 * certificate.
 */
public class TokenBackend {
    /**
     * Content type of every request body; the charset parameter tells the server to read the JSON
     * as UTF-8.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * One client per backend, built with the pinner, so every request shares its pinning and
     * connection pool.
     */
    private final OkHttpClient client;
    private final String url;

    private TokenBackend(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /**
     * Only the two hosts named in BuildConfig are pinned, both to the same certificate pin.
     * Requests to any other host use the client's default certificate checks.
     */
    public static TokenBackend create(String url) {
        CertificatePinner pinner = new CertificatePinner.Builder()
                .add(BuildConfig.HOST_THALES_URL, BuildConfig.URL_CERT)
                .add(BuildConfig.HOST_GEMALTO_URL, BuildConfig.URL_CERT)
                .build();
        return new TokenBackend(new OkHttpClient.Builder().certificatePinner(pinner).build(), url);
    }

    /**
     * The tree holds no parser for a list of assets (only its result holder, MediaArrayResult, is
     * left), so the request is not sent and the answer counts as invalid.
     */
    public void fetchAssets(String json, TPCSDKListener<MediaData[]> listener) {
        // The error is delivered on the caller's thread before the method returns, unlike the
        // other methods, which answer later from OkHttp.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_INVALID_SERVER_RESPONSE));
    }

    public void fetchTokenList(String json, TPCSDKListener<Token[]> listener) {
        post("tokenList", json, new util.codec.TokenCallback(listener));
    }

    public void fetchPayload(String json, TPCSDKListener<String> listener) {
        post("payload", json, new ResponseCallback(listener));
    }

    public void fetchCardArt(String json, TPCSDKListener<MediaData> listener) {
        post("cardArt", json, new MediaDataCallback(listener));
    }

    public void fetchCardList(String json, TPCSDKListener<Card[]> listener) {
        post("cardList", json, new CardListCallback(listener));
    }

    public void postTokenState(String json, TPCSDKListener<Boolean> listener) {
        post("tokenState", json, new util.callback.TokenCallback(listener));
    }

    public void fetchEligibleTokenRequestors(String json, TPCSDKListener<TokenRequestor[]> listener) {
        post("eligibleTokenRequestors", json, new TokenResponseCallback(listener));
    }

    public void fetchCallbackPayload(String json, TPCSDKListener<String> listener) {
        post("callbackPayload", json, new ResponseCallback(listener));
    }

    /**
     * oemType is appended unescaped as a further path segment, so it must be safe to use inside a
     * URL path.
     */
    public void fetchOemPayload(String oemType, String json, TPCSDKListener<byte[]> listener) {
        post("oemPayload/" + oemType, json, new TpcResponseCallback(listener));
    }

    private void post(String path, String json, Callback callback) {
        Request request = new Request.Builder().url(url + path).post(RequestBody.create(json, JSON)).build();
        client.newCall(request).enqueue(callback);
    }
}
