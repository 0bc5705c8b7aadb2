/*
 * Fixes for a chat text field: the system autofill stays off (it would offer saved passwords and addresses over the
 * chat text) and the field keeps its text across the input method's restarts.
 */
package util;

import android.view.View;
import android.widget.EditText;

public class InputFixer {
    public static void fix(EditText editText) {
        editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        editText.setSaveEnabled(true);
    }
}
