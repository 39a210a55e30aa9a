// Stand-in for BoomMenu (com.nightonke:boommenu): the piece (dot) arrangements the app names. Stored only.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_1,
    DOT_2_1,
    DOT_3_1,
    DOT_4_2,
    DOT_5_3,
    DOT_6_3,
    DOT_7_3,
    DOT_8_1,
    DOT_9_1,
    Custom
}
