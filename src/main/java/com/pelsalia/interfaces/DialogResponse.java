/*
 * Callback through which a dialog reports its chosen options, message and item position.
 */
package com.pelsalia.interfaces;

public interface DialogResponse {
    void processFinish(boolean firstOption, boolean secondOption, boolean thirdOption, boolean isClearAll, String message, int position);
}
