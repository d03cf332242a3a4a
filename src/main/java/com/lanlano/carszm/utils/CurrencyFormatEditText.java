package com.lanlano.carszm.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that reinserts comma separators after every text change.
 */
public class CurrencyFormatEditText extends AppCompatEditText {
    public CurrencyFormatEditText(@NonNull Context context) {
        super(context);
    }

    public CurrencyFormatEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrencyFormatEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        String formattedText;
        // Empty text is left as it is.
        if (!text.toString().isEmpty()) {

            // Lengths are measured on the text with all commas removed, so separators already
            // present are not counted as digits. One length applies, so an inserted comma is not
            // counted again.
            formattedText = text.toString().replaceAll(",", "");
            if (formattedText.length() == 4) {
                formattedText = formattedText.substring(0, 1) + "," + formattedText.substring(1);
            } else if (formattedText.length() == 5) {
                    formattedText = formattedText.substring(0, 2) + "," + formattedText.substring(2);
            } else if (formattedText.length() == 6) {
                formattedText = formattedText.substring(0, 3) + "," + formattedText.substring(3);
            } else if (formattedText.length() == 7) {
                // A seven-digit value is split as 1,234,567.
                formattedText = formattedText.substring(0, 1) + "," + formattedText.substring(1,4) + "," + formattedText.substring(4);
            } else if (formattedText.length() >= 8) {
                formattedText = formattedText.replaceAll("\\B(?=(\\d{3})+$)", ",");
            }

            // Only set the text when it changed, since setText triggers onTextChanged again.
            if (!formattedText.equals(text.toString())) {
                setText(formattedText);
                setSelection(formattedText.length());
            }
        }
    }
}
