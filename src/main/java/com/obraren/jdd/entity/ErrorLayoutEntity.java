/*
 * Always returns the same layout id; subclass and override getLayoutRes to show another one.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.R;

/**
 * The layout a web container shows when its page fails to load.
 */
public class ErrorLayoutEntity {

    public int getLayoutRes() {
        return R.layout.layout_web_error;
    }
}
