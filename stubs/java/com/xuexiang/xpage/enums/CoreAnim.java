package com.xuexiang.xpage.enums;

/**
 * Stand-in for XPage's page animations (pages open without animation here).
 */
public enum CoreAnim {
    none, slide, present, fade
}
