/*
 * Handles the No button of the delete dialog by only dismissing it; the parent reference is not
 * read here.
 */
package app.adapters;

import android.content.DialogInterface;

// No action listener
class AddressDeleteCancelListener implements DialogInterface.OnClickListener {
    final AddressDeleteListener parent;

    AddressDeleteCancelListener(AddressDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
