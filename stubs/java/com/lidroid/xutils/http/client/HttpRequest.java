// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils), written from this project's callers:
// only the HttpMethod values they name.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
