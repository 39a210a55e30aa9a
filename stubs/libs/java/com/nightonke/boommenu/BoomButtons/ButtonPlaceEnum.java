// Stand-in for BoomMenu (com.nightonke:boommenu): the button arrangements the app names. Stored only;
// the stand-in always lists its buttons vertically.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_1,
    SC_2_1,
    SC_3_1,
    SC_4_2,
    SC_5_4,
    SC_6_2,
    SC_6_4,
    SC_7_3,
    SC_8_1,
    SC_9_1,
    Horizontal,
    Custom
}
