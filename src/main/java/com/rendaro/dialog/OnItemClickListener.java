/*
 * Receives the chosen list element and its index from a list.
 */
package com.rendaro.dialog;

/**
 * 列表item click回调
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int pos);
}
