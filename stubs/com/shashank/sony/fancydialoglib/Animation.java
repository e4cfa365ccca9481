// Stand-in for the FancyAlertDialog library (not served here): the entrance animations the
// builder accepts. POP is the framework dialog animation.
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP
}
