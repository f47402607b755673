/*
 * Full-screen dialog that asks the user to rate the app, with a close control and a themed rate
 * button. Building the views stamps the current time in AppSettings as the rating dialog's show
 * time, so the stamp is taken at construction rather than when show() is called. Pressing rate
 * dismisses the dialog, marks both the rating prompt and the rating-to-unlock prompt as accepted,
 * and opens the store page for this app's package.
 */
package com.welteno.magnifyingglass.rating;

import theme.ThemeColors;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteno.magnifyingglass.R;

import app.util.AppSettings;
import app.util.DisplayMetricsUtil;
import app.util.StoreLauncher;

public class RatingDialog extends Dialog {
    public RatingDialog(Activity activity) {
        super(activity, R.style.dialog_theme);
        initView();
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * One listener serves both controls and sends the clicked view's id to handleClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v.getId());
        }
    };

    private void initView() {
        setContentView(R.layout.dialog_rating);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        findViewById(R.id.close).setOnClickListener(clickListener);
        TextView btnRating = findViewById(R.id.rate);
        GradientDrawable btnBackground = new GradientDrawable();
        // A 22 dp corner radius with the theme color turns the rate button into a rounded pill.
        btnBackground.setCornerRadius(DisplayMetricsUtil.dpToPx(22));
        btnBackground.setColor(ThemeColors.getThemeColor());
        btnRating.setBackground(btnBackground);
        btnRating.setOnClickListener(clickListener);
        ImageView iconRating = findViewById(R.id.rating_image);
        // The image spans the screen width less 30 dp on each side, with a height of 0.32 of that:
        // on a 1080 px screen at density 3, 1080 - 180 = 900 wide and 288 high.
        int width = DisplayMetricsUtil.getScreenWidth() - 2 * DisplayMetricsUtil.dpToPx(30);
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) iconRating.getLayoutParams();
        ivParams.width = width;
        ivParams.height = (int) (width * 0.320f);
        iconRating.setLayoutParams(ivParams);
        AppSettings.getInstance().setRatingDialogShowTime(System.currentTimeMillis());
    }

    private void openStore() {
        if (isShowing()) {
            dismiss();
        }
        AppSettings.getInstance().setRatingDialogYesClicked(true);
        // The unlock flag is also set, so rating from this dialog counts for the unlock prompt
        // too.
        AppSettings.getInstance().setRatingToUnlockDialogYesClicked(true);
        StoreLauncher.openStore(getContext(), getContext().getPackageName());
    }

    private void handleClick(int id) {
        if (id == R.id.close) {
            dismissIfShowing();
        } else if (id == R.id.rate) {
            openStore();
        }
    }
}
