package com.quarolio.btstopwatch.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker that layout fragment_pacer holds; the framework's NumberPicker does all that
 * FragmentPacer asks of it.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
