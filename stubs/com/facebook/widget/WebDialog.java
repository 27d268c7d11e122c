// Stand-in for the Facebook SDK (not rebuilt): the feed and request web dialogs; showing one records what it was given.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import standin.StandIn;

public class WebDialog {
	private final String _action;
	private final String _applicationId;
	private final Bundle _parameters;

	private WebDialog(String action, String applicationId, Bundle parameters) {
		_action = action;
		_applicationId = applicationId;
		_parameters = parameters;
	}

	/**
	 * This shows no dialog and reports no completion, whereas the Facebook SDK opens a web view
	 * and tells its listener when it closes.
	 */
	public void show() {
		StandIn.record("WebDialog.show " + _action + " " + _applicationId + " " + _parameters);
	}

	public static class FeedDialogBuilder {
		private final String _applicationId;
		private final Bundle _parameters;

		public FeedDialogBuilder(Context context, String applicationId, Bundle parameters) {
			_applicationId = applicationId;
			_parameters = parameters;
		}

		public WebDialog build() {
			return new WebDialog("feed", _applicationId, _parameters);
		}
	}

	public static class RequestsDialogBuilder {
		private final String _applicationId;
		private final Bundle _parameters;

		public RequestsDialogBuilder(Context context, String applicationId, Bundle parameters) {
			_applicationId = applicationId;
			_parameters = parameters;
		}

		public WebDialog build() {
			return new WebDialog("apprequests", _applicationId, _parameters);
		}
	}
}
