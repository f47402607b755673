/*
 * Builds a full-screen dialog showing the taking-picture layout, using the full_screen_dialog
 * style and stretching its window to match the parent both ways.
 */
package com.welteno.magnifyingglass.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.welteno.magnifyingglass.R;

public class TakingPictureDialog extends Dialog {
    public TakingPictureDialog(Context context) {
        super(context, R.style.full_screen_dialog);

        setupLayout();
    }

    private void setupLayout() {
        setContentView(R.layout.dialog_taking_picture);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
