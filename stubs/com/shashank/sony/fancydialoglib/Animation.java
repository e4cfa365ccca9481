// Stand-in for the FancyAlertDialog library (not served here): the entrance animations the
// builder accepts. FancyAlertDialog.Builder maps each one to a framework window animation.
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP, SIDE, SLIDE
}
