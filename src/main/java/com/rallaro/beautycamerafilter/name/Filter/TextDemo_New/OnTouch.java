/*
 * A single-method callback, so an anonymous class can implement it.
 */
package com.rallaro.beautycamerafilter.name.Filter.TextDemo_New;

/**
 * Takes the sticker in edit out of edit mode.
 */
public interface OnTouch {
    void removeBorder();
}
