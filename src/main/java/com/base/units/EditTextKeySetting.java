/*
 * Sets the keyboard type and action key of EditText fields used for coordinates.
 */
package com.base.units;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Keyboards for coordinate fields. The done key fires the field's editor action.
 */
public final class EditTextKeySetting {

    private EditTextKeySetting() {
    }

    /**
     * Signed decimal numbers, e.g. "-33.8688".
     */
    public static void setupDecimalKeyboard(EditText editText) {
        // A number keyboard that also offers a minus sign and a decimal point.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Signed whole degrees, e.g. "-33".
     */
    public static void setupDegreeKeyboard(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Next moves focus to the following field, unlike the decimal field's done key.
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }
}
