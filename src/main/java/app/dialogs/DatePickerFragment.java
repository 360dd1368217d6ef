package app.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog for a date field. The picker opens on today's date, and the date chosen is
 * written back into the field it was made for as "yyyy-MM-dd", the form the screens read back.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private View dateView;

    public DatePickerFragment() {
    }

    /** A picker that writes the chosen date into dateView (a TextView or EditText). */
    public static DatePickerFragment newInstance(View dateView) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.dateView = dateView;
        Bundle args = new Bundle();
        args.putInt("dateViewId", dateView != null ? dateView.getId() : View.NO_ID);
        fragment.setArguments(args);
        return fragment;
    }

    /** Same as newInstance(dateView). */
    public static DatePickerFragment forView(View dateView) {
        return newInstance(dateView);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(requireActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (dateView == null && getArguments() != null && getActivity() != null) {
            dateView = getActivity().findViewById(getArguments().getInt("dateViewId", View.NO_ID));
        }
        if (dateView instanceof TextView) {
            ((TextView) dateView).setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
        }
    }
}
