/*
 * Handles the Yes button of AddressRemoveListener's dialog by dismissing it, then deleting the
 * parent's address at its stored position through the adapter.
 */
package app.adapters;

import android.content.DialogInterface;

class AddressRemoveConfirmListener implements DialogInterface.OnClickListener {
    final AddressRemoveListener parent;

    AddressRemoveConfirmListener(AddressRemoveListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.adapter.deleteAddress(parent.address.getAddressId(), parent.position);
    }
}
