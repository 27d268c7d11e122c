// Stand-in for the Facebook SDK (not rebuilt): the share dialog of the Facebook app; presenting it records what it shares.
package com.facebook.widget;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import standin.StandIn;

public class FacebookDialog {
	private final String _content;

	private FacebookDialog(String content) {
		_content = content;
	}

	public void present() {
		StandIn.record("FacebookDialog.present " + _content);
	}

	public static class PhotoShareDialogBuilder {
		private final List<File> _photos = new ArrayList<File>();

		public PhotoShareDialogBuilder(Activity activity) {
		}

		public PhotoShareDialogBuilder addPhotoFiles(Collection<File> photos) {
			_photos.addAll(photos);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog("photos " + _photos);
		}
	}
}
