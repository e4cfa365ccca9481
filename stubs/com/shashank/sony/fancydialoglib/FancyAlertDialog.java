// Stand-in for the FancyAlertDialog library (not served here): a builder that shows a plain
// android.app.AlertDialog with the given title, message, optional icon, two buttons and
// cancellable flag, and calls the listener of the button pressed.
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class FancyAlertDialog {

    private FancyAlertDialog() {
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private String positiveBtnText;
        private String negativeBtnText;
        private Animation animation;
        private boolean cancellable = true;
        private int iconRes;
        private Icon iconVisibility = Icon.Gone;
        private FancyAlertDialogListener positiveListener;
        private FancyAlertDialogListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            this.positiveBtnText = text;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            this.negativeBtnText = text;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder setIcon(int iconRes, Icon visibility) {
            this.iconRes = iconRes;
            this.iconVisibility = visibility;
            return this;
        }

        public Builder OnPositiveClicked(FancyAlertDialogListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(FancyAlertDialogListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Shows the dialog and returns it. A button is added only when its text was given. */
        public AlertDialog build() {
            AlertDialog.Builder b = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancellable);
            if (iconVisibility == Icon.Visible && iconRes != 0) {
                b.setIcon(iconRes);
            }
            if (positiveBtnText != null) {
                b.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (positiveListener != null) positiveListener.OnClick();
                    }
                });
            }
            if (negativeBtnText != null) {
                b.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (negativeListener != null) negativeListener.OnClick();
                    }
                });
            }
            // The library draws its own custom dialog layout, while this stub shows a plain
            // framework AlertDialog, so only the title, message, icon, buttons and the one
            // animation below carry over.
            AlertDialog dialog = b.create();
            dialog.setCanceledOnTouchOutside(cancellable);
            if (animation == Animation.POP && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            return dialog;
        }
    }
}
