// Stand-in for the FancyAlertDialog library (not served here): callback for a dialog button.
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {
    void OnClick();
}
