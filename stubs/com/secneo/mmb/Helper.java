// Stand-in for the China Mobile MM (SecNeo) shell (com.secneo.mmb, not rebuilt): install keeps what it is given and records.
package com.secneo.mmb;

import android.app.Application;

import standin.StandIn;

public class Helper {
	private static Application application;

	public static void install(Application application) {
		Helper.application = application;
		StandIn.record("Helper.install " + application.getClass().getName());
	}
}
