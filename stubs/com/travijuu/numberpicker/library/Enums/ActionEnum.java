// Stand-in for the travijuu NumberPicker library (not served here): which button changed the value.
package com.travijuu.numberpicker.library.Enums;

public enum ActionEnum {
    INCREMENT,
    DECREMENT
}
