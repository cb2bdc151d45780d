// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), written from this project's callers
// (AppProxy reads result).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
