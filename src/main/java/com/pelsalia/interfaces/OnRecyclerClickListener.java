/*
 * Callback giving the position of a clicked list item.
 */
package com.pelsalia.interfaces;

public interface OnRecyclerClickListener {
    void OnRecyclerClick(int position);
}
