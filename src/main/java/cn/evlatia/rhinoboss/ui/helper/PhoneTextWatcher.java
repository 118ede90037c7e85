package cn.evlatia.rhinoboss.ui.helper;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rewrites the watched field as a grouped phone number (AsYouTypeFormatter) and hands the bare
 * digits, without separators, to the TextChangeCallback, so validation sees e.g. "13812345678".
 */
public class PhoneTextWatcher implements TextWatcher {

    private final char separator;
    private TextChangeCallback textChangedCallback;
    /**
     * True while this watcher rewrites the text itself; the nested afterTextChanged is skipped, so
     * the callback runs once per edit.
     */
    private boolean selfChange = false;
    private boolean deleting = false;

    public PhoneTextWatcher(char separator) {
        this.separator = separator;
    }

    /**
     * null stops the notifications; the field is still formatted.
     */
    public void setTextChangedCallback(TextChangeCallback textChangedCallback) {
        this.textChangedCallback = textChangedCallback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!selfChange) {
            deleting = before > count;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfChange) {
            return;
        }
        String formatted = AsYouTypeFormatter.format(s, separator);
        if (!formatted.contentEquals(s)) {
            selfChange = true;
            s.replace(0, s.length(), formatted);
            selfChange = false;
        }
        if (textChangedCallback != null) {
            // A TextWatcher does not see its view, so the flag passed is whether the edit removed
            // text (the callers ignore it).
            textChangedCallback.afterTextChanged(formatted.replace(String.valueOf(separator), ""), deleting);
        }
    }
}
