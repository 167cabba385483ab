package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
