package com.lidroid.xutils.view.annotation;

// Stand-in for xUtils' ViewInject: marks a field that ViewUtils.inject sets to the view of this id.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
