/*
 * Full-screen transparent dialog with a message and two buttons. The negative button only closes
 * the dialog; the positive button closes it and then calls the confirm listener. Views are built
 * in the constructor, so the chained setters can be used right after construction.
 */
package com.welteno.magnifyingglass.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.welteno.magnifyingglass.R;
import theme.ThemeColors;
import app.util.DisplayMetricsUtil;

/**
 * 通用弹窗
 */
public class CommonDialog extends Dialog {

    private TextView messageView;

    private TextView negativeButton;
    private TextView positiveButton;

    private ConfirmListener confirmListener;

    /**
     * One listener is shared by both buttons, and onButtonClick routes the click by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onButtonClick(v.getId());
        }
    };

    public CommonDialog(Context context) {
        super(context, R.style.transparentDialog);

        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_common);
        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        messageView = findViewById(R.id.message);

        negativeButton = findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(clickListener);

        positiveButton = findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(clickListener);

        // The positive button gets a rounded background in the theme color; the color is read once
        // here, so later theme changes don't reach an existing dialog.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DisplayMetricsUtil.dpToPx(22));
        background.setColor(ThemeColors.getThemeColor());
        positiveButton.setBackground(background);
    }

    private void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void confirm() {
        // The dialog is dismissed before the listener runs; with no listener set, confirming just
        // closes it.
        if (isShowing()) {
            dismiss();
        }

        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    private void onButtonClick(int id) {
        if (id == R.id.negative_button) {
            closeDialog();
        } else if (id == R.id.positive_button) {
            confirm();
        }
    }

    /**
     * 设置弹窗消息文字
     */
    public CommonDialog setMessage(@StringRes int resId) {
        // Takes a string resource id, not text, and works because setupViews has already found
        // messageView.
        messageView.setText(resId);

        return this;
    }

    /**
     * 设置确认按钮监听器
     */
    public CommonDialog setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;

        return this;
    }

    public interface ConfirmListener {
        /**
         * 确认按钮回调方法
         */
        void onConfirm();
    }
}
