package com.cydelor.selfiecam.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Emoji block of CustomEditText: drops emoji code points from typed or pasted text and keeps the
 * rest.
 */
class EmojiFilter implements InputFilter {
    final CustomEditText editText;

    EmojiFilter(CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean removed = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                removed = true;
            } else {
                kept.append(source, i, Math.min(i + count, end));
            }
            i += count;
        }
        // null keeps the input as typed.
        return removed ? kept : null;
    }

    /**
     * Emoji live outside the basic plane, in the symbol and dingbat blocks, or are joined by the
     * zero-width joiner and the emoji variation selector.
     */
    private static boolean isEmoji(int codePoint) {
        return Character.isSupplementaryCodePoint(codePoint)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || codePoint == 0x200D
                || codePoint == 0xFE0F;
    }
}
