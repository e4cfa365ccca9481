// Stand-in for the FancyAlertDialog library (not served here): whether the dialog shows its icon.
package com.shashank.sony.fancydialoglib;

public enum Icon {
    Visible, Gone
}
