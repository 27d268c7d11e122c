// Stand-in for the Facebook SDK (not rebuilt): the raw answer of a graph request.
package com.facebook;

public class Response {
	Response() {
	}
}
