/*
 * Input helpers of the forms: watchText reports a field's whole text after each change.
 */
package helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatchHelper {
    public interface OnTextChangedListener {
        void onTextChanged(String content);
    }

    public static void watchText(EditText editText, OnTextChangedListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onTextChanged(s.toString());
            }
        });
    }
}
