/*
 * Edit text that counts characters, optionally caps that count, can block emoji, and opens the
 * soft keyboard on a quick tap. Every text change runs afterTextChanged, which measures the text
 * with getCharCount, trims it when it goes over maxLength and reports the count to the listener.
 * It registers itself as both the text watcher and the touch listener.
 */
package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText implements TextWatcher, View.OnTouchListener {

    private OnCharCountChangedListener listener;

    private Context context;

    private InputMethodManager inputMethodManager;

    public CustomEditText(Context context) {
        this(context, null);
    }

    private void initView() {
        // context is assigned in the three-argument constructor before this runs, and every
        // constructor chains there.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setTextIsSelectable(true);
        addTextChangedListener(this);
        setOnTouchListener(this);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * A value of zero or below disables the cap in afterTextChanged.
     */
    private int maxLength = -1;

    private boolean emojiAllowed = true;

    /**
     * When false, each character outside 0x00–0xff counts as two in getCharCount.
     */
    private boolean countAsChars = false;

    InputFilter emojiFilter = new EmojiFilter(this);

    public CustomEditText setEmojiAllowed(boolean allowed) {
        emojiAllowed = allowed;
        if (!emojiAllowed) {
            // setFilters replaces the entire filter array, so any other filters, such as one for
            // maxLength set in XML, are dropped in both branches.
            setFilters(new InputFilter[]{emojiFilter});
        } else {
            setFilters(new InputFilter[0]);
        }
        return this;
    }

    public CustomEditText setOnCharCountListener(OnCharCountChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public int getCharCount() {
        // Newlines are removed before counting. Example: "ab中" becomes "ab**", so it counts 4; a
        // surrogate-pair emoji counts 4.
        String text = getText().toString().replaceAll("\n", "");
        if (countAsChars) {
            return text.length();
        }
        return text.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    private void notifyCharCount(int count) {
        if (listener != null) {
            listener.onCharCountChanged(this, count, maxLength);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.length() == 0) {
            notifyCharCount(0);
            return;
        }
        // When over the cap, the last character of the whole text is removed, wherever the cursor
        // is. setText re-enters this method and reports the trimmed count. Afterwards maxLength is
        // reported. Example: cap 4 and "abc中" (5) become "abc", which reports 3 and then 4.
        if (maxLength > 0 && getCharCount() > maxLength) {
            String trim = s.toString();
            setText(trim.substring(0, trim.length() - 1));
            setSelection(getText().length());
            notifyCharCount(maxLength);
        } else {
            notifyCharCount(getCharCount());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a tap with at most 150 ms between down and up requests focus and shows the
            // keyboard. Returning false lets the normal EditText touch handling run as well.
            if (event.getEventTime() - event.getDownTime() <= 150) {
                requestFocus();
                if (hasFocus()) {
                    inputMethodManager.showSoftInput(this, 0);
                }
            }
        }
        return false;
    }

    public interface OnCharCountChangedListener {
        void onCharCountChanged(EditText view, int count, int maxCount);
    }
}
