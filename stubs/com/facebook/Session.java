// Stand-in for the Facebook SDK (not rebuilt): the login session; it opens with the account StandIn.signIn gave, and fails to open without one.
package com.facebook;

import android.app.Activity;

import standin.StandIn;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session _activeSession;

	private SessionState _state = SessionState.OPENING;
	String userId;
	String userName;
	String accessToken;

	public static Session getActiveSession() {
		return _activeSession;
	}

	/** The login screen: later, the callback hears OPENED or CLOSED_LOGIN_FAILED. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final Session session = new Session();
		_activeSession = session;
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.signedIn()) {
					session.userId = StandIn.accountId;
					session.userName = StandIn.accountName;
					session.accessToken = StandIn.accountToken;
					session._state = SessionState.OPENED;
				} else {
					session._state = SessionState.CLOSED_LOGIN_FAILED;
				}
				callback.call(session, session._state, null);
			}
		});
		return session;
	}

	/** Open while StandIn still has the account it opened with. */
	public boolean isOpened() {
		return _state == SessionState.OPENED && userId != null && userId.equals(StandIn.accountId);
	}

	/** StandIn.reset(): no active session. */
	public static void reset() {
		_activeSession = null;
	}

	public void closeAndClearTokenInformation() {
		_state = SessionState.CLOSED;
		userId = userName = accessToken = null;
		StandIn.record("Session.closeAndClearTokenInformation");
	}
}
