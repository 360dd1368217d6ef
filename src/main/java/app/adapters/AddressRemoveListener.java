/*
 * Follows the same confirm-then-delete flow as AddressDeleteListener, paired with its own Yes/No
 * listeners. Tapping opens a non-cancelable "Delete this address?" dialog, and Yes ends in
 * AddressAdapter.deleteAddress with the stored address id and position.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evmerio.b2b.Model.ProductDetail;

// Separate listener for delete action
class AddressRemoveListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final  ProductDetail address;
    final int position;

    AddressRemoveListener(AddressAdapter adapter, ProductDetail address, int position) {
        this.adapter = adapter;
        this.address = address;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Delete");
        builder.setCancelable(false);
        builder.setMessage("Delete this address?");
        builder.setPositiveButton("Yes", new AddressRemoveConfirmListener(this));
        builder.setNegativeButton("No", new AddressRemoveCancelListener(this));

        Dialog dialog = builder.create();
        // The dialog appears only while the context activity is not finishing; the context must be
        // an Activity, or the cast throws.
        if (!((Activity) adapter.context).isFinishing()) {
            if (!dialog.isShowing()) {
                dialog = builder.show();
            }
        }
    }
}
