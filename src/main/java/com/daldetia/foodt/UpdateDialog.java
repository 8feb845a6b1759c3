/*
 * Builds a modal alert showing the given message. Its positive button, labelled with
 * R.string.update, fires an ACTION_VIEW intent for Config.updateLink.
 */
package com.daldetia.foodt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.daldetia.foodt.plsddwfwdqs.R;

/**
 * Can't be dismissed: its only button opens Config.updateLink.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(final Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Config.updateLink is read when the button is tapped, not when the dialog is
                // built, so a value set later still applies.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.updateLink)));
            }
        });
    }
}
