// Stand-in for the colour picker preference library, which no registry here serves: a small
// preference whose dialog takes a colour as #RRGGBB or #AARRGGBB and stores it as an int.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stores the chosen colour as an int under its key; the default comes from android:defaultValue.
 */
public class ColorPickerPreference extends Preference {

    private int color = Color.BLACK;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getColor(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setColor(restoreValue ? getPersistedInt(color) : (Integer) defaultValue);
    }

    @Override
    protected void onClick() {
        // In this stub the dialog is a text field read by Color.parseColor, and unparsable text
        // keeps the old colour; the library's preference opens a colour picker view instead.
        final EditText input = new EditText(getContext());
        input.setText(String.format("#%08X", color));
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            int chosen = Color.parseColor(input.getText().toString().trim());
                            if (callChangeListener(chosen)) {
                                setColor(chosen);
                            }
                        } catch (IllegalArgumentException e) {
                            // not a colour: the stored one stays
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void setColor(int value) {
        color = value;
        persistInt(value);
        setSummary(String.format("#%08X", value));
    }
}
