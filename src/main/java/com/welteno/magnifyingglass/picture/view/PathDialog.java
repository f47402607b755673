/*
 * Full-screen dialog that shows one picture's path inside a formatted message and closes from its
 * close control. The constructor stores the picture before calling setupViews, because the views
 * are built right away and the text is filled from that picture.
 */
package com.welteno.magnifyingglass.picture.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteno.magnifyingglass.R;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;
import com.welteno.magnifyingglass.picture.bean.Picture;

/******************************************************************************
 * @description: 图片路径弹框
 *******************************************************************************/
public class PathDialog extends Dialog {

    private Picture picture;

    public PathDialog(Context context, Picture picture) {
        super(context, R.style.dialog_theme);
        this.picture = picture;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_path);
        // Stretches the dialog window to fill the screen in both directions; it comes after
        // setContentView so it applies to the inflated layout.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        findViewById(R.id.path_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps a repeated click from dismissing a dialog that is
                // already gone.
                if (PathDialog.this.isShowing()) {
                    PathDialog.this.dismiss();
                }
            }
        });

        TextView text = findViewById(R.id.path_text);
        // The format string comes from the application context, and its placeholder receives
        // getPath(), so the picture passed to the constructor must be non-null.
        text.setText(String.format(MagnifyingGlassApplication.getContext().getString(R.string.path_format), picture.getPath()));
    }
}
