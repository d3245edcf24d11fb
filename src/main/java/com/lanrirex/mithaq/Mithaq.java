/*
 * A single instance per process, published through the static getApplication once onCreate runs.
 * It owns the ServerConnectionChannel and a cache of analytics trackers, and passes each reply
 * given to serviceResponseSuccuss or serviceResponseError to the MithaqBaseFragment most recently
 * handed to setCurrFrag.
 */
package com.lanrirex.mithaq;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lanrirex.mithaq.fragments.MithaqBaseFragment;
import com.lanrirex.mithaq.volley.MithaqResponse;
import com.lanrirex.mithaq.volley.ServerConnectionChannel;

import java.util.HashMap;

/**
 * The application: holds the network channel and hands each network reply to the fragment that
 * resumed last.
 */
public class Mithaq extends Application {

	private static final String PROPERTY_ID = "mithaq-app";

	public enum TrackerName {
		APP_TRACKER
	}

	private static Mithaq application;

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private ServerConnectionChannel serverConnectionChannel;
	private MithaqBaseFragment currFrag;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs getApplication returns null; VolleyUtils builds its queue on this
		// instance.
		application = this;
		serverConnectionChannel = new ServerConnectionChannel();
	}

	public static Mithaq getApplication() {
		return application;
	}

	public ServerConnectionChannel getServerConnectionChannel() {
		return serverConnectionChannel;
	}

	public void setCurrFrag(MithaqBaseFragment currFrag) {
		this.currFrag = currFrag;
	}

	public void serviceResponseSuccuss(MithaqResponse response) {
		currFrag.imageManagementResponseSuccess(response.getJsonObject());
	}

	public void serviceResponseError(MithaqResponse response) {
		currFrag.imageManagementResponseFail();
	}

	/**
	 * Creates a tracker per TrackerName on first request and returns that same one afterwards;
	 * synchronized so concurrent first calls make only one.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
