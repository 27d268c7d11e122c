// Stand-in for the Facebook SDK (not rebuilt): the states of a login session.
package com.facebook;

public enum SessionState {
	OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
