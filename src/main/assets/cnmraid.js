// The Melvetro SDK's MRAID script: MelvetroView copies it to the app's files folder, and MelvetroMraidView
// answers an ad's request for it from there. It keeps what the view injects (state, sizes, supports, expand
// properties), fires events to the ad's listeners, and forwards the ad's calls to the view's mraid_bridge.
(function () {
	var bridge = window.mraid_bridge;
	var states = ['loading', 'hidden', 'default', 'expanded', 'resized'];
	var listeners = {}, features = {}, values = {state: 'loading', placementType: 'inline', viewable: false};
	function json(value) {
		return typeof value == 'string' ? value : JSON.stringify(value);
	}
	var mraid = window.mraid = {
		getState: function () { return values.state; },
		setState: function (state) {
			values.state = states[state];
			mraid.fireEvent('stateChange', values.state);
		},
		getPlacementType: function () { return values.placementType; },
		setPlacementType: function (type) { values.placementType = type == 1 ? 'interstitial' : 'inline'; },
		isViewable: function () { return values.viewable; },
		setViewable: function (viewable) {
			values.viewable = viewable;
			mraid.fireEvent('viewableChange', viewable);
		},
		supports: function (feature) { return !!features[feature]; },
		setSupports: function (feature, supported) { features[feature] = supported == 'true'; },
		useCustomClose: function (use) { values.useCustomClose = use; },
		addEventListener: function (event, listener) {
			(listeners[event] = listeners[event] || []).push(listener);
		},
		removeEventListener: function (event, listener) {
			listeners[event] = (listeners[event] || []).filter(function (l) { return listener && l !== listener; });
		},
		fireEvent: function (event) {
			var args = Array.prototype.slice.call(arguments, 1);
			(listeners[event] || []).slice().forEach(function (l) { l.apply(null, args); });
		},
		fireErrorEvent: function (message, action) { mraid.fireEvent('error', message, action); },
		getExpandProperties: function () { return values.expandProperties; },
		setExpandProperties: function (properties) {
			values.expandProperties = properties;
			bridge.setExpandProperties(json(properties));
		},
		setResizeProperties: function (properties) { bridge.setResizeProperties(json(properties)); },
		setOrientationProperties: function (properties) { bridge.setOrientationProperties(json(properties)); },
		expand: function (url) { url ? bridge.expand(url) : bridge.expand(); },
		resize: function (url) { url ? bridge.resize(url) : bridge.resize(); },
		close: function () { bridge.close(); },
		open: function (url) { bridge.open(url); },
		storePicture: function (url) { bridge.storePicture(url); },
		createCalendarEntry: function (event) { bridge.createCalendarEntry(json(event)); },
		playVideo: function (url) { bridge.playVideo(url); },
		logMessage: function (message) { bridge.logMessage(message); }
	};
	['ScreenSize', 'MaxSize', 'DefaultPosition', 'CurrentPosition'].forEach(function (name) {
		mraid['set' + name] = function (value) { values[name] = value; };
		mraid['get' + name] = function () { return values[name]; };
	});
	bridge.mraidLoaded();
})();
