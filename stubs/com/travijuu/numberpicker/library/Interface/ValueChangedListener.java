// Stand-in for the travijuu NumberPicker library (not served here): told the new value each time a button changes it.
package com.travijuu.numberpicker.library.Interface;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

public interface ValueChangedListener {
    void valueChanged(int value, ActionEnum action);
}
