/*
 * Broadcasts a BillingRefreshFinishEvent on the default EventBus each time refresh is called.
 */
package app.status;

import billing.BillingRefreshFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class StatusRefresher {
    public void refresh() {
        EventBus.getDefault().post(new BillingRefreshFinishEvent());
    }
}
