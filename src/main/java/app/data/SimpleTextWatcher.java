package app.data;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmerio.b2b.Model.PriceItem;

/**
 * TextWatcher bound to one payment row (PriceItem); subclasses override only the callbacks they
 * need.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    protected final PriceItem priceItem;

    public SimpleTextWatcher(PriceItem priceItem) {
        this.priceItem = priceItem;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
