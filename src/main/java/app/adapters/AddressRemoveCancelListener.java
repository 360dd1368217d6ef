/*
 * Handles the No button of AddressRemoveListener's dialog by only dismissing it; the parent is not
 * read.
 */
package app.adapters;

import android.content.DialogInterface;

class AddressRemoveCancelListener implements DialogInterface.OnClickListener {
    final AddressRemoveListener parent;

    AddressRemoveCancelListener(AddressRemoveListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
