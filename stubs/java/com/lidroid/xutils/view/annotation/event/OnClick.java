// Stand-in for xUtils 2's @OnClick (com.lidroid.xutils), written from this project's callers:
// methods taking a View, bound by ViewUtils.inject as the click listener of each listed view id.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
