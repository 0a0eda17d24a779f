/*
 * Stand-in for the indoor map engine, a renderer from outside that can't be had here. It draws
 * nothing. It reads the settings of its script tag (the asset map/index_template), loads the venue
 * from its own server (GET <engine folder>/v1/venues/<id>, which the SDK's WebView intercepts and
 * caches), keeps the last arguments of each window.lorrenex.map call the SDK makes in
 * window.lorrenex.map.state, and calls the SDK back through androidHook and LorrenexCacheManager.
 */
(function () {
    var tag = document.currentScript;
    var settings = tag.dataset;
    var map = { state: {} };
    [
        "changeFloor", "filterContentByUUID", "filterContentById", "clearContentByUUIDFilter",
        "resetHighlight", "highlightDataEntity", "selectContent", "drawRoute", "drawMultiRoute",
        "clearRoute", "centerRoute", "setUserPosition", "setDegreesRotation", "setLocationPermissions",
        "setFollowUserMode", "toggleUserPositionFocus", "centerAtPosition", "centerAtDataEntity",
        "restoreMap", "filterDataEntityByCategory", "addElement", "disableSelectableDataEntities",
        "disableSelectableTransitNodes", "enableSelectableDataEntity", "hideDataEntityLayer",
        "showDataEntityLayer"
    ].forEach(function (name) {
        map[name] = function () {
            map.state[name] = Array.prototype.slice.call(arguments);
        };
    });
    window.lorrenex = { map: map };

    function show(venue) {
        map.venue = venue;
        androidHook.onMapReady();
        androidHook.onUnitsReady();
    }

    document.addEventListener("click", function (event) {
        androidHook.onMapClick(JSON.stringify({ x: event.clientX, y: event.clientY }));
    });

    var key = "venue-" + settings.venueId + "-" + settings.lang;
    var cached = LorrenexCacheManager.getItem(key);
    if (cached) {
        show(JSON.parse(cached));
        return;
    }
    var request = new XMLHttpRequest();
    request.open("GET", tag.src.substring(0, tag.src.lastIndexOf("/") + 1) + "v1/venues/" + settings.venueId);
    request.setRequestHeader("Authorization", "Bearer " + settings.token);
    request.onload = function () {
        if (request.status !== 200) {
            androidHook.onMapError("venue " + settings.venueId + ": " + request.status);
            return;
        }
        LorrenexCacheManager.setItem(key, request.responseText);
        show(JSON.parse(request.responseText));
    };
    request.onerror = function () {
        androidHook.onMapError("venue " + settings.venueId + " could not be loaded");
    };
    request.send();
})();
