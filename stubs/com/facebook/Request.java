// Stand-in for the Facebook SDK (not rebuilt): graph requests; "me" is the session's account, and the stand-in knows no friends.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Runnable _answer;

	private Request(Runnable answer) {
		_answer = answer;
	}

	/** The session's user, or null when the session is not open. */
	public static Request newMeRequest(final Session session, final GraphUserCallback callback) {
		return new Request(new Runnable() {
			public void run() {
				GraphUser user = null;
				if (session != null && session.isOpened()) {
					final String id = session.userId;
					final String name = session.userName;
					user = new GraphUser() {
						public String getId() {
							return id;
						}

						public String getName() {
							return name;
						}
					};
				}
				callback.onCompleted(user, new Response());
			}
		});
	}

	/** The user's friends who play the game: none are known here. */
	public static Request newMyFriendsRequest(final Session session, final GraphUserListCallback callback) {
		return new Request(new Runnable() {
			public void run() {
				callback.onCompleted(new ArrayList<GraphUser>(), new Response());
			}
		});
	}

	public void executeAsync() {
		StandIn.later(_answer);
	}
}
