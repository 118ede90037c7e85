package cn.evlatia.rhinoboss.ui.helper;

/**
 * Formats a mobile number while it is typed, in groups of 3-4-4 digits (e.g. 138-1234-5678). A
 * separator is put only in front of a digit that follows a full group, so deleting the last digit
 * of a group never leaves a dangling separator.
 */
public class AsYouTypeFormatter {

    public static final char SEPARATOR_LINE = '-';

    /**
     * Keeps only the digits of input and groups them; digits past the eleventh go on the last
     * group, so an over-long number stays visible to the validation.
     */
    public static String format(CharSequence input, char separator) {
        StringBuilder formatted = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < '0' || c > '9') {
                continue;
            }
            if (digits == 3 || digits == 7) {
                formatted.append(separator);
            }
            formatted.append(c);
            digits++;
        }
        return formatted.toString();
    }
}
