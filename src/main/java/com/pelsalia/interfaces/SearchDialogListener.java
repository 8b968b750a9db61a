/*
 * Callback for a search dialog's outcome: the chosen page on OK, or a cancel.
 */
package com.pelsalia.interfaces;

import com.pelsalia.bean.DisplayPage;

public interface SearchDialogListener {
    void OnOkClicked(DisplayPage displayPage);

    void OnCancelClicked();

}
