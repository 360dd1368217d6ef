/*
 * Opens a non-cancelable Yes/No dialog when an address row's delete control is tapped. The two
 * button listeners receive this object and read its adapter, address and position to carry out or
 * skip the delete.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evmerio.b2b.Model.ProductDetail;

// Separate listener for delete action
class AddressDeleteListener implements View.OnClickListener {
    final  AddressAdapter adapter;
    final ProductDetail address;
    final int position;

    AddressDeleteListener(AddressAdapter adapter, ProductDetail address, int position) {
        this.adapter = adapter;
        this.address = address;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Show delete confirmation dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Delete");
        builder.setCancelable(false);
        builder.setMessage("Delete this address?");
        builder.setPositiveButton("Yes", new AddressDeleteConfirmListener(this));  // Dedicated listener for Yes
        builder.setNegativeButton("No", new AddressDeleteCancelListener(this));  // Dedicated listener for No

        Dialog deleteDialog = builder.create();
        // Shows the dialog only while the adapter's context activity is not finishing.
        // builder.show() creates and shows a fresh dialog, and the one from create() serves only
        // for the isShowing check.
        if (!((Activity) adapter.context).isFinishing()) {
            if (!deleteDialog.isShowing()) {
                deleteDialog = builder.show();
            }
        }
    }
}
