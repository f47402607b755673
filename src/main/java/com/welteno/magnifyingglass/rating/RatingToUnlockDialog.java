/*
 * Full-screen dialog that offers to unlock a feature in return for rating the app. Its views are
 * built like those of the plain rating dialog, but it records no show time. Pressing rate
 * dismisses it, marks the unlock prompt as accepted, opens the store page, and half a second later
 * calls the optional callback on the main thread. Closing the dialog never calls the callback.
 */
package com.welteno.magnifyingglass.rating;

import theme.ThemeColors;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteno.magnifyingglass.R;

import app.util.AppSettings;
import app.util.DisplayMetricsUtil;
import app.util.StoreLauncher;

public class RatingToUnlockDialog extends Dialog {
    /**
     * Read only when the delayed task runs, so it can be set at any time before the rate button is
     * pressed.
     */
    private UnlockCallback callback;

    public interface UnlockCallback {
        void onUnlocked();
    }

    public RatingToUnlockDialog setCallback(UnlockCallback callback) {
        this.callback = callback;
        // Returns this so that setCallback can be chained after the constructor.
        return this;
    }

    public RatingToUnlockDialog(Activity activity) {
        super(activity, R.style.dialog_theme);
        initView();
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v.getId());
        }
    };

    private void initView() {
        setContentView(R.layout.dialog_rating_to_unlock);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        findViewById(R.id.close).setOnClickListener(clickListener);
        TextView btnRating = findViewById(R.id.rate);
        GradientDrawable btnBackground = new GradientDrawable();
        btnBackground.setCornerRadius(DisplayMetricsUtil.dpToPx(22));
        btnBackground.setColor(ThemeColors.getThemeColor());
        btnRating.setBackground(btnBackground);
        btnRating.setOnClickListener(clickListener);
        ImageView iconRating = findViewById(R.id.rating_image);
        // Sized as in the rating dialog: screen width less 30 dp per side, with a height of 0.32
        // of that width.
        int width = DisplayMetricsUtil.getScreenWidth() - 2 * DisplayMetricsUtil.dpToPx(30);
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) iconRating.getLayoutParams();
        ivParams.width = width;
        ivParams.height = (int) (width * 0.320f);
        iconRating.setLayoutParams(ivParams);
    }

    private void onUnlock() {
        if (isShowing()) {
            dismiss();
        }
        AppSettings.getInstance().setRatingToUnlockDialogYesClicked(true);
        StoreLauncher.openStore(getContext(), getContext().getPackageName());
        // The 500 ms delay is posted to the main looper, so onUnlocked runs on the main thread
        // after the store is opened; a null callback is simply skipped.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUnlocked();
                }
            }
        },500);
    }

    private void handleClick(int id) {
        if (id == R.id.close) {
            dismissIfShowing();
        } else if (id == R.id.rate) {
            onUnlock();
        }
    }
}
