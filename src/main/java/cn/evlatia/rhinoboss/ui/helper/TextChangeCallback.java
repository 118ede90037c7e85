package cn.evlatia.rhinoboss.ui.helper;

/**
 * Callers get the new text and whether the field had focus at that moment.
 */
public abstract class TextChangeCallback {
    public abstract void afterTextChanged(String text, boolean focused);
}
