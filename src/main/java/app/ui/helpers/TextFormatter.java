/*
 * Text helpers for TextViews: a shared DecimalFormat with a space as the grouping separator, an
 * underline span builder, a setter that skips unchanged text, and PhoneNumberWatcher, which
 * formats a phone number while it is typed. The watcher records the kind of pending edit in
 * beforeTextChanged and rewrites the Editable in afterTextChanged, using ignoreChanges to skip its
 * own edits. It prepends +48 and a space when the first character enters an empty field and
 * appends a space at lengths 3, 7 and 11. When a single space is deleted, it also removes the
 * neighbouring character.
 */
package app.ui.helpers;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public final class TextFormatter {
    /**
     * Default-locale number format shared by the class; with the space separator, 1234567 would
     * format as 1 234 567.
     */
    private static DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
    private static DecimalFormatSymbols decimalSymbols = decimalFormat.getDecimalFormatSymbols();

    static {
        decimalSymbols.setGroupingSeparator(' ');
        // getDecimalFormatSymbols returns a copy, so the modified symbols must be set back for the
        // change to take effect.
        decimalFormat.setDecimalFormatSymbols(decimalSymbols);
    }

    public static void setTextIfChanged(TextView textView, String text) {
        // Skips setText when the current text already equals the new one, sparing a redundant
        // update and text-change callbacks; a null TextView is ignored.
        if (textView != null && !textView.getText().equals(text)) {
            textView.setText(text);
        }
    }

    public static SpannableHolder wrap(String text) {
        return new SpannableHolder(text);
    }

    /**
     * Pairs the source string with a SpannableString over the same characters, to which spans are
     * then attached.
     */
    public static class SpannableHolder {

        private String text;
        private Spannable spannable;

        public SpannableHolder(String text) {
            this.text = text;
            this.spannable = new SpannableString(text);
        }

        public Spannable getSpannable() {
            return spannable;
        }

    }

    public static final Spannable underline(String text) {
        SpannableHolder holder = wrap(text);
        Spannable spannable = holder.getSpannable();
        // The span covers the whole string; EXCLUSIVE_EXCLUSIVE keeps it from spreading over text
        // inserted at either end.
        spannable.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static class PhoneNumberWatcher implements TextWatcher {

        /**
         * Set when the pending edit removes exactly one space while no text is selected.
         */
        private boolean deleting;
        /**
         * Index of that space in the text as it was before the edit.
         */
        private int lastDeletePos;
        /**
         * True when the cursor sat just after the space, as with backspace; false when it sat
         * before it, as with forward delete.
         */
        private boolean cursorAtSpace;
        /**
         * Set when the first character is typed into an empty field, so afterTextChanged adds the
         * prefix.
         */
        private boolean prefixAdded;
        /**
         * Re-entrancy guard: edits made in afterTextChanged call the watcher again, and those
         * nested calls must return at once.
         */
        private boolean ignoreChanges;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (ignoreChanges) {
                return;
            }
            int selectionStart = Selection.getSelectionStart(s);
            int selectionEnd = Selection.getSelectionEnd(s);

            // Only a one-character insert into empty text triggers the prefix; a paste of several
            // characters does not.
            if (s.length() == 0 && after == 1) {
                prefixAdded = true;
            } else {
                prefixAdded = false;
            }
            // length greater than 1 excludes single-character fields, and count 1 with after 0
            // means exactly one character is being removed.
            if (s.length() > 1 && count == 1 && after == 0
                    && s.charAt(start) == ' ' && selectionStart == selectionEnd) {
                deleting = true;
                lastDeletePos = start;
                if (selectionStart == start + 1) {
                    cursorAtSpace = true;
                } else {
                    cursorAtSpace = false;
                }
            } else {
                deleting = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ignoreChanges) {
                return;
            }
            ignoreChanges = true;

            // lastDeletePos above 0 keeps the extra delete in range. Backspacing the trailing
            // space at index 7 of "+48 512 " leaves +48 512, and deleting index 6 then gives +48
            // 51.
            if (deleting && lastDeletePos > 0) {
                if (cursorAtSpace) {
                    if (lastDeletePos - 1 < s.length()) {
                        s.delete(lastDeletePos - 1, lastDeletePos);
                    }
                } else {
                    // Forward delete: the character that moved into the space's old index is
                    // removed as well.
                    if (lastDeletePos < s.length()) {
                        s.delete(lastDeletePos, lastDeletePos + 1);
                    }
                }
            }
            // Typing 5 into an empty field gives +48 5.
            if (prefixAdded) {
                String prefix = "+48 ";
                s.insert(0, prefix);
            }
            // Lengths 3, 7 and 11 follow +48, +48 512 and +48 512 345, so a space goes after the
            // prefix and after each group of three digits.
            if (s.length() == 3 || s.length() == 7 || s.length() == 11) {
                char space = ' ';
                s.append(space);
            }
            // Cleared last, so the nested callbacks from the edits above were skipped, while the
            // next user edit is handled normally.
            ignoreChanges = false;
        }
    }

}
