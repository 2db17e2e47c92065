package com.obraren.jdd.adapter;

import xyz.zpayh.adapter.BaseMultiAdapter;

/**
 * The category settings lists: rows are TallyCategorySelected / TallyCategoryUnselect, which bind
 * themselves.
 */
public class CategoryHandlerAdapter extends BaseMultiAdapter {
}
