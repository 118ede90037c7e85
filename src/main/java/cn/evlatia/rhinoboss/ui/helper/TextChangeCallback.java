package cn.evlatia.rhinoboss.ui.helper;

/**
 * Callers get the new text and whether the edit removed text.
 */
public abstract class TextChangeCallback {
    public abstract void afterTextChanged(String text, boolean deleting);
}
