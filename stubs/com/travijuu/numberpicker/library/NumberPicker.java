// Stand-in for the travijuu NumberPicker library (not served here): a row of a minus button, the value and a plus button; the buttons step the value (never below 0) and tell the listener.
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

public class NumberPicker extends LinearLayout {

    private static final int MIN = 0;
    private static final int MAX = Integer.MAX_VALUE;

    private final Button minusButton;
    private final TextView valueView;
    private final Button plusButton;
    private int value = MIN;
    private ValueChangedListener valueChangedListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only LinearLayout here, and the library's own XML settings for min,
     * max, step and start value are not read, so the range is fixed at 0 and up with a step of 1.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        minusButton = new Button(context);
        minusButton.setText("-");
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1, ActionEnum.DECREMENT);
            }
        });

        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setMinEms(2);

        plusButton = new Button(context);
        plusButton.setText("+");
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1, ActionEnum.INCREMENT);
            }
        });

        addView(minusButton);
        addView(valueView);
        addView(plusButton);
        showValue();
    }

    /** Sets the shown value (kept within bounds) without telling the listener. */
    public void setValue(int value) {
        this.value = Math.max(MIN, Math.min(MAX, value));
        showValue();
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    private void step(int delta, ActionEnum action) {
        long next = (long) value + delta;
        if (next < MIN || next > MAX) {
            return;
        }
        value = (int) next;
        showValue();
        if (valueChangedListener != null) {
            valueChangedListener.valueChanged(value, action);
        }
    }

    private void showValue() {
        valueView.setText(String.valueOf(value));
    }
}
