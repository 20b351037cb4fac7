package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for XAOP's single-click marker. Only the annotation: no aspect is woven here.
 */
@Target(ElementType.METHOD)
public @interface SingleClick {
}
