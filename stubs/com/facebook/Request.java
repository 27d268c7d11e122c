// Stand-in for the Facebook SDK (not rebuilt): graph requests; "me" is the session's account, the friends are StandIn's.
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
				GraphUser user = session != null && session.isOpened() ? user(session.userId, session.userName) : null;
				callback.onCompleted(user, new Response());
			}
		});
	}

	/** The user's friends who play the game: StandIn's friends while the session is open, none otherwise. */
	public static Request newMyFriendsRequest(final Session session, final GraphUserListCallback callback) {
		return new Request(new Runnable() {
			public void run() {
				List<GraphUser> users = new ArrayList<GraphUser>();
				if (session != null && session.isOpened()) {
					for (String[] f : StandIn.friends) {
						users.add(user(f[0], f[1]));
					}
				}
				callback.onCompleted(users, new Response());
			}
		});
	}

	private static GraphUser user(final String id, final String name) {
		return new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		};
	}

	public void executeAsync() {
		StandIn.later(_answer);
	}
}
