/*
 * Backs the more-apps screen. start hands the view the fixed list of name and package-id pairs. A
 * tap on one of the item views opens that app's store page. ITEM_IDS and APPS are paired by index,
 * so both must keep the same order and length.
 */
package presenter;

import com.welteno.magnifyingglass.R;

import app.ui.ActivityHost;
import app.util.StoreLauncher;

import java.util.Arrays;
import java.util.List;

public class MoreAppsPresenter {
    /**
     * The item views, in the order of APPS.
     */
    public static final int[] ITEM_IDS = {R.id.itemOne, R.id.itemTwo, R.id.itemThree, R.id.itemFour,
            R.id.itemFive, R.id.itemSix, R.id.itemSeven, R.id.itemEight};

    /**
     * Each app's display name and store package id.
     */
    private static final List<String[]> APPS = Arrays.asList(
            new String[]{"YOUR_APP_1_NAME", "YOUR_APP_1_PACKAGE_ID"},
            new String[]{"YOUR_APP_2_NAME", "YOUR_APP_2_PACKAGE_ID"},
            new String[]{"YOUR_APP_3_NAME", "YOUR_APP_3_PACKAGE_ID"},
            new String[]{"YOUR_APP_4_NAME", "YOUR_APP_4_PACKAGE_ID"},
            new String[]{"YOUR_APP_5_NAME", "YOUR_APP_5_PACKAGE_ID"},
            new String[]{"YOUR_APP_6_NAME", "YOUR_APP_6_PACKAGE_ID"},
            new String[]{"YOUR_APP_7_NAME", "YOUR_APP_7_PACKAGE_ID"},
            new String[]{"YOUR_APP_8_NAME", "YOUR_APP_8_PACKAGE_ID"});

    private final ActivityHost view;

    public MoreAppsPresenter(ActivityHost view) {
        this.view = view;
    }

    public void start() {
        view.displayItems(APPS);
    }

    /**
     * Opens the store page of the tapped item's app.
     */
    public void handleClick(int id) {
        // An id that matches no item view does nothing. Element 1 of the matching pair is the
        // package id passed to the store.
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (ITEM_IDS[i] == id) {
                StoreLauncher.openStore(view.getActivity(), APPS.get(i)[1]);
            }
        }
    }
}
