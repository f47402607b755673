package billing;

/**
 * Posted after the purchases were refreshed, so screens can apply the purchase state again.
 */
public class BillingRefreshFinishEvent {
}
