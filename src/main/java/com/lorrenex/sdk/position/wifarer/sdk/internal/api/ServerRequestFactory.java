/*
 * Static entry points that run blocking REST calls through ServiceProvider.getRest(). They cover
 * SDK init, incremental venue, building, map and cell updates stored in Database, locator data
 * downloads, analytics upload and server-side locators. Init calls send the Wi-Fi scan and the
 * stored device id, then save the server's id and venue data. Locator data URLs sit in a static
 * map keyed "venueId_mapId_type": fetchLocatorData fills it, downloads the current map at once and
 * queues other maps on a priority executor, and the public fetchLocatorDataCache reuses or
 * refreshes it. initServerLocator must run before fetchServerLocatorData, which needs the session
 * id it stores.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.networking.ConnectivityPool;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;
import com.lorrenex.sdk.position.wifarer.locate.LocationEntity;
import com.lorrenex.sdk.position.wifarer.locate.LocatorDataCache;
import com.lorrenex.sdk.position.wifarer.sdk.InitData;
import com.lorrenex.sdk.position.wifarer.sdk.InitLocationState;
import com.lorrenex.sdk.position.wifarer.sdk.SdkOptions;
import com.lorrenex.sdk.position.wifarer.sdk.ServiceProvider;
import com.lorrenex.sdk.position.wifarer.sdk.Wifarer;
import com.lorrenex.sdk.position.wifarer.wflibrary.analytics.AnalyticsEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.CacheFileHelper;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.StreamHelper;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;
import com.lorrenex.sdk.position.wifarer.wflibrary.tiler.PriorityExecutor;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.BssidRssiPair;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import retrofit.Call;
import retrofit.Response;

public final class ServerRequestFactory {
	private static final String TAG = ServerRequestFactory.class.getSimpleName();
	/**
	 * Default-preferences key for the server-assigned device id; reads give 0 until an init call
	 * saves one.
	 */
	private static final String PREF_WIFARER_ID = "wifarerId";
	/**
	 * Download URL per "venueId_mapId_locatorType". Each localization fetch clears it and refills
	 * it from that response, so it holds one venue and locator type at a time.
	 */
	private static final Map<String, String> locatorDataCacheUrls = new HashMap<>();
	/**
	 * Background queue of LocatorDataCacheLoader downloads for maps other than the state's current
	 * map.
	 */
	private static final PriorityExecutor<LocatorDataCacheLoader> locatorDataCacheExecutor = new PriorityExecutor<>();

	//region Init
	private ServerRequestFactory() {
		// Throwing here stops instances being made even through reflection.
		throw new RuntimeException("Should not be instantiated");
	}

	/**
	 * Runs the location call first and the venue call second. The new id and the venue data are
	 * stored only after both return, so an exception leaves the saved id unchanged. Trace is false
	 * in the returned state; getServerLocatorState can set it later.
	 */
	public static InitLocationState initVenue(Context context, List<BssidRssiPair> bssidRssiPairs, double lat, double lng) throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long wifarerId = prefs.getLong(PREF_WIFARER_ID, 0);
		String macAddress = getMacAddress();
		// The scan pairs go as a text/plain body built by FetchLocationRequest, together with the
		// MAC address, the stored id and the coordinates.
		Call<FetchLocationResponse> call = ServiceProvider.getRest().getMainRestService().fetchLocation(
				macAddress,
				wifarerId,
				lat,
				lng,
				RequestBody.create(MediaType.parse("text/plain"), FetchLocationRequest.getBody(bssidRssiPairs)));
		FetchLocationResponse res = call.execute().body();

		FetchVenueResponse response = ServiceProvider.getRest().getMainRestService().fetchVenue().execute().body();

		// apply() persists in the background, while the in-memory preferences see the new id at
		// once.
		prefs.edit().putLong(PREF_WIFARER_ID, res.getWifarerId()).apply();
		Database.insertInitializationData(response);

		return new InitLocationState(res.getVenueId(), res.getBuildingId(), res.getMapId(), res.getCellId(), false);
	}

	/**
	 * Same flow and storage as the coordinate overload, for callers without a latitude and
	 * longitude.
	 */
	public static InitLocationState initVenue(Context context, List<BssidRssiPair> pairs) throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long wifarerId = prefs.getLong(PREF_WIFARER_ID, 0);
		String macAddress = getMacAddress();
		String body = FetchLocationRequest.getBody(pairs);
		RequestBody reqBody = RequestBody.create(MediaType.parse("text/plain"), body);
		Call<FetchLocationResponse> call = ServiceProvider.getRest().getMainRestService().fetchLocation(macAddress, wifarerId, reqBody);
		FetchLocationResponse res = call.execute().body();

		FetchVenueResponse response = ServiceProvider.getRest().getMainRestService().fetchVenue().execute().body();

		prefs.edit().putLong(PREF_WIFARER_ID, res.getWifarerId()).apply();
		Database.insertInitializationData(response);

		return new InitLocationState(res.getVenueId(), res.getBuildingId(), res.getMapId(), res.getCellId(), false);
	}

	/**
	 * Sends an empty scan list through fetchLocationNoLocationData; storing and the returned state
	 * work as in initVenue.
	 */
	public static InitLocationState fetchAllVenuesNoInitData(Context context) throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long wifarerId = prefs.getLong(PREF_WIFARER_ID, 0);
		String macAddress = getMacAddress();

		String body = FetchLocationRequest.getBody(new ArrayList<BssidRssiPair>());
		RequestBody reqBody = RequestBody.create(MediaType.parse("text/plain"), body);

		Call<FetchLocationResponse> call = ServiceProvider.getRest().getMainRestService().fetchLocationNoLocationData(macAddress, wifarerId, reqBody);
		FetchLocationResponse res = call.execute().body();

		FetchVenueResponse response = ServiceProvider.getRest().getMainRestService().fetchVenue().execute().body();

		prefs.edit().putLong(PREF_WIFARER_ID, res.getWifarerId()).apply();
		Database.insertInitializationData(response);

		return new InitLocationState(res.getVenueId(), res.getBuildingId(), res.getMapId(), res.getCellId(), false);
	}
	//endregion

	//region Update buildings
	public static void fetchBuildings(final long venueId) throws IOException {
		// Blocking, so the buildings are stored before init reads them. Incremental update: only
		// buildings changed since this timestamp are requested, and an empty result writes nothing.
		final long buildingsLastUpdated = Database.getLastBuildingUpdate(venueId);
		FetchBuildingsResponse r = ServiceProvider.getRest().getVenueRestService(venueId).fetchBuildings(venueId, buildingsLastUpdated).execute().body();
		if ((null != r.getBuildings()) && !r.getBuildings().isEmpty()) {
			Database.insertBuildingData(r, venueId);
		}
	}
	//endregion

	//region Update maps
	public static void fetchMap(final long venueId) throws IOException {
		// Only maps changed since the stored timestamp are returned.
		final long mapsLastUpdated = Database.getLastMapUpdate(venueId);
		FetchMapsResponse r = ServiceProvider.getRest().getVenueRestService(venueId).fetchMaps(venueId, mapsLastUpdated).execute().body();
		for (MapEntity map : r.getMaps()) {
			long mapId = map.getId();
			// Compares a stored map's new modified time with its stored one (say 150 against 100)
			// and, if newer, deletes its cached files under "/maps/<venue>/<map>". The check reads
			// the stored time, so it runs before insertMapData writes the new rows.
			if (Database.hasMap(mapId) && (map.getModified() > Database.getMapLastUpdated(mapId))) {
				CacheFileHelper.deleteCacheDirectory("/maps/" + venueId + "/" + mapId);
			}
		}
		Database.insertMapData(r, venueId);
	}
	//endregion

	//region Update cells
	public static void fetchCells(final long venueId) throws IOException {
		// Cells, connections and exit cells keep separate last-update times, so each part is
		// requested from its own timestamp.
		final long cellsLastUpdated = Database.getLastCellUpdate(venueId);
		final long connectionsLastUpdated = Database.getLastConnectionUpdate(venueId);
		final long exitCellsLastUpdated = Database.getLastExitCellUpdate(venueId);
		FetchCellsResponse r = ServiceProvider.getRest().getVenueRestService(venueId)
				.fetchCells(venueId, cellsLastUpdated, connectionsLastUpdated, exitCellsLastUpdated)
				.execute().body();
		Database.insertCellData(r, venueId);
	}
	//endregion

	//region Update locator data
	public static void fetchLocatorData(InitLocationState state, String locatorType) throws Exception {
		final long venueId = state.getVenueId();
		// The wanted locator type is sent as a key with the value "true".
		final HashMap<String, String> req = new HashMap<>(1);
		req.put(locatorType, "true");
		FetchLocalizationResponse res = ServiceProvider.getRest()
				.getVenueRestService(venueId)
				.fetchLocalization(venueId, req)
				.execute()
				.body();

		try {
			// Hashes of data already cached for this venue, keyed by map id as a string. A
			// NoSuchAlgorithmException anywhere in this block is printed and ends the method.
			Map<String, String> mapHashes = LocatorDataCache.getVenueHashes(venueId);
			String url = null;
			// Cleared before refilling, so URLs from another venue or locator type are dropped.
			locatorDataCacheUrls.clear();
			int cachePriority = 1;
			for (FetchLocalizationResponse.LocalizationData data : res.getData()) {
				String mapId = Long.toString(data.getMapId());
				String hash = data.getHash();
				String cacheUrl = data.getUrl();
				locatorDataCacheUrls.put(venueId + "_" + mapId + "_" + locatorType, cacheUrl);

				// Downloads when the map has no cached hash, or has one that differs ignoring
				// case. A map whose cached hash is null is skipped.
				if (!mapHashes.containsKey(mapId)
						|| (mapHashes.containsKey(mapId)
						&& (null != mapHashes.get(mapId))
						&& !mapHashes.get(mapId).equalsIgnoreCase(hash))) {
					// Maps other than the state's current one are queued with rising priorities 1,
					// 2, 3 and so on. The current map's URL is kept for a direct download.
					if (state.getMapId() != data.getMapId()) {
						locatorDataCacheExecutor.add(new LocatorDataCacheLoader(cachePriority++, venueId, data.getMapId(), cacheUrl));
					} else {
						url = cacheUrl;
					}
				}
			}

			// The current map is fetched on the calling thread, after the others are queued.
			if (null != url) {
				fetchLocatorDataCache(venueId, state.getMapId(), url);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the two Wi-Fi provider types map to "wifi". Any other type returns at once without a
	 * request.
	 */
	public static void fetchLocatorDataCache(long venueId, long mapId, SdkOptions.LocationProviderType locationProviderType) throws Exception {
		String locatorType = null;
		switch (locationProviderType) {
			case WIFI_LOGGING_PROVIDER:
			case WIFI_PROVIDER:
				locatorType = "wifi";
				break;
		}
		if (null == locatorType) {
			return;
		}
		String key = venueId + "_" + mapId + "_" + locatorType;
		// On a miss, the localization list is fetched again and the URL map is rebuilt. If the key
		// is still absent, nothing is downloaded.
		if (!locatorDataCacheUrls.containsKey(key)) {
			final HashMap<String, String> req = new HashMap<>(1);
			req.put(locatorType, "true");

			FetchLocalizationResponse res = ServiceProvider.getRest()
					.getVenueRestService(venueId)
					.fetchLocalization(venueId, req)
					.execute()
					.body();

			locatorDataCacheUrls.clear();
			for (FetchLocalizationResponse.LocalizationData data : res.getData()) {
				locatorDataCacheUrls.put(venueId + "_" + data.getMapId() + "_" + locatorType, data.getUrl());
			}
		}
		if (locatorDataCacheUrls.containsKey(key)) {
			String url = locatorDataCacheUrls.get(key);
			fetchLocatorDataCache(venueId, mapId, url);
		}
	}

	/**
	 * Buffers the whole body in memory and passes updateCache a ByteArrayInputStream over it. An
	 * IOException is printed and swallowed; other exceptions reach the caller. Both streams are
	 * closed in every case.
	 */
	private static void fetchLocatorDataCache(long venueId, long mapId, String url) throws Exception {
		Response<ResponseBody> res = ServiceProvider.getRest()
				.getVenueRestService(venueId)
				.fetchLocalDataCache(url)
				.execute();
		InputStream is = null;
		ByteArrayOutputStream out = null;
		try {
			is = res.body().byteStream();
			out = new ByteArrayOutputStream();
			StreamHelper.copyStream(is, out);
			byte[] bytes = out.toByteArray();

			LocatorDataCache.updateCache(venueId, mapId, new ByteArrayInputStream(bytes));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamHelper.closeStream(is);
			StreamHelper.closeStream(out);
		}
	}
	//endregion

	//region Post analytics
	public static void postAnalytics() {
		// Sends one upload per venue key found in the analytics store.
		LongSparseArray<List<AnalyticsEntity>> analyticsEntities = Database.getAnalyticsDatabase().getAll();
		for (int i = 0; i < analyticsEntities.size(); ++i) {
			long venueId = analyticsEntities.keyAt(i);
			postAnalytics(analyticsEntities.get(venueId), venueId);
		}
	}

	/**
	 * Venue ids of zero or below are skipped. Rows are gzipped as CSV into "data.gz" in a per-venue
	 * folder of java.io.tmpdir, so only calls for one venue reuse the same file.
	 */
	private static void postAnalytics(List<AnalyticsEntity> entities, final long venueId) {
		if (venueId <= 0) {
			return;
		}
		File fileToSend = null;
		// A one-element array, so the listener below can read it. It ends as the largest entity
		// time; for example, times 5, 9 and 7 give 9.
		final long[] lastTime = {0};
		GZIPOutputStream out = null;
		try {
			File folder = new File(System.getProperty("java.io.tmpdir", "."), "analytics_" + venueId);
			folder.mkdirs();
			File file = new File(folder, "data.gz");
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			out = new GZIPOutputStream(fileoutputstream);
			for (AnalyticsEntity e : entities) {
				// Each entity's CSV string is written as UTF-8, with nothing added between
				// entities.
				out.write(e.toCsvString().getBytes(StandardCharsets.UTF_8));
				if (lastTime[0] < e.getTime()) {
					lastTime[0] = e.getTime();
				}
			}
			out.flush();
			// Closing before the upload writes the gzip trailer, so the file is complete when
			// sent.
			StreamHelper.closeStream(out);

			fileToSend = file;

			NetRequest request = new NetRequest();
			// The endpoint is the configured analytics host plus a fixed path.
			request.setUrl(ConfigManager.getInstance().getConfig(ConfigParam.WIFARER_ANALYTICS_HOST).getConfig() + "/lbs_api_wrapv1/post_analytic_data?version=2");
			request.setType("POST");

			// The shared default headers go first, then the gzip ones that describe the body.
			for (Map.Entry<String, String> h : RestModule.defaultHeader.entrySet()) {
				request.addHeader(h.getKey(), h.getValue());
			}
			request.addHeader("Accept", "application/x-gzip");
			request.addHeader("Content-Type", "application/x-gzip");
			request.addHeader("Content-Encoding", "gzip");
			request.setOnRequestDoneListener(new OnRequestDone() {
				@Override
				public void OnRequestDoneRight(NetResponse response) {
					// Only on HTTP 200 is release called for this venue with lastTime; any error
					// or other code leaves the store as it is.
					if (response.getHttpCode() == 200) {
						// Analytics sent
						Database.getAnalyticsDatabase().release(venueId, lastTime[0]);
					}
				}

				@Override
				public void OnRequestError(NetError netError) {

				}
			});
			request.setFile(fileToSend);
			request.setReturnThread(NetRequest.OTHER);
			new ConnectivityPool().startRequest(request);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamHelper.closeStream(out);
		}
	}
	//endregion

	//region Server locator
	public static void getServerLocatorState(InitLocationState state) throws Exception {
		// Queries the location server for the state's venue and building. It sets the trace flag
		// and appends locators to the state's list, which is not cleared first.
		String macAddress = getMacAddress();
		Call<GetServerLocatorStateResponse> call = ServiceProvider.getRest().getLsRestService(InitData.getLocationServer())
				.getServerLocatorState(macAddress, state.getVenueId(), state.getBuildingId(), "1.2");
		GetServerLocatorStateResponse res = call.execute().body();

		state.setTraceEnabled(res.isTrace());
		for (InitLocationState.Locator locator : res.getLocationModels()) {
			// Locators whose type came back null are logged and skipped.
			if (null == locator.type) {
				Log.w(TAG, "Failed to serialize locator");
				continue;
			}
			state.getLocators().add(locator);
		}
	}

	public static void initServerLocator(InitLocationState.Locator locator) throws IOException {
		// The initURL's path, passed without re-encoding, and its query parameters are sent
		// through ServerLocatorRestService. The refresh period and session id are stored on the
		// locator for fetchServerLocatorData.
		Uri uri = Uri.parse(locator.initURL);
		InitServerLocatorResponse.EngineData engineData = ServiceProvider.getRest().getRestService(uri, ServerLocatorRestService.class)
				.execute(uri.getPath(), RestUtils.getQueryMap(uri))
				.execute().body()
				.getEngineData();
		locator.refresh = engineData.getRefreshPeriod();
		locator.sid = engineData.getSid();
	}

	public static LocationEntity fetchServerLocatorData(InitLocationState.Locator locator) throws Exception {
		// Enforces the call order, since sid is set by initServerLocator.
		if (TextUtils.isEmpty(locator.sid)) {
			throw new IllegalStateException("Call initServerLocator(locator) first");
		}

		// The venue comes from the global init state, not from the locator.
		long venueId = Wifarer.getInitState().getVenueId();
		FetchServerLocatorDataResponse data = ServiceProvider.getRest()
				.getVenueRestService(venueId)
				.fetchLocatorData(locator.engineID, locator.macAddress, locator.sid)
				.execute()
				.body();

		return data.toLocationEntity();
	}
	//endregion

	private static String getMacAddress() {
		// Looks for an interface named wlan0, ignoring case, and formats its hardware address as
		// uppercase hex pairs joined by colons; bytes 0x0A and 0xFF give "0A:FF". Returns "" when
		// there is no wlan0 or it has no address, and the fixed fallback below on any exception.
		try {
			List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
			String stringMac = "";
			for (NetworkInterface networkInterface : networkInterfaceList) {
				if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = networkInterface.getHardwareAddress();
					if (macBytes == null) {
						return "";
					}

					StringBuilder mac = new StringBuilder();
					for (byte b : macBytes) {
						mac.append(String.format("%02X:", b));
					}

					// Drops the trailing colon; the guard covers a zero-length address.
					if (mac.length() > 0) {
						mac.deleteCharAt(mac.length() - 1);
					}
					stringMac = mac.toString();
				}
			}
			return stringMac;
		} catch (Exception ignored) {

		}
		return "02:00:00:00:00:00";
	}

	/**
	 * A queued download of one map's locator data through the private fetchLocatorDataCache;
	 * failures are printed.
	 */
	private static class LocatorDataCacheLoader implements Runnable, Comparable<LocatorDataCacheLoader> {
		private final int priority;
		private final long venueId;
		private final long mapId;
		private final String url;

		private LocatorDataCacheLoader(int priority, long venueId, long mapId, String url) {
			this.priority = priority;
			this.venueId = venueId;
			this.mapId = mapId;
			this.url = url;
		}

		public int getPriority() {
			return priority;
		}

		@Override
		public int compareTo(LocatorDataCacheLoader o) {
			// Returns the other's priority minus this one's, so a larger priority value orders
			// before a smaller one. A null argument counts as smaller than this loader.
			return (null == o) ? 1 : o.getPriority() - getPriority();
		}

		@Override
		public void run() {
			try {
				fetchLocatorDataCache(venueId, mapId, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
