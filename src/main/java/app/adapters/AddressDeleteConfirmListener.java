/*
 * Handles the Yes button of the delete dialog by dismissing it and then asking the parent's
 * adapter to delete the parent's address at its stored position.
 */
package app.adapters;

import android.content.DialogInterface;

// Yes action listener
class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AddressDeleteListener parent;

    AddressDeleteConfirmListener(AddressDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        parent.adapter.deleteAddress(parent.address.getAddressId(), parent.position);
    }
}
