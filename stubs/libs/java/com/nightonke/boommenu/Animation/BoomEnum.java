// Stand-in for BoomMenu (com.nightonke:boommenu): the boom animation kinds the app names. Stored only.
package com.nightonke.boommenu.Animation;

public enum BoomEnum {
    LINE
}
