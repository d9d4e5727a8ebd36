package com.lidroid.xutils.view.annotation.event;

// Stand-in for xUtils' OnClick: marks a method (taking a View) that ViewUtils.inject wires as the views' click listener.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
