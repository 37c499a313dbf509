/* Stand-in for datetimepicker's DatePickerDialog: the code only declares a field of this type. */
package com.fourmob.datetimepicker.date;

import android.support.v4.app.DialogFragment;

public class DatePickerDialog extends DialogFragment {
}
