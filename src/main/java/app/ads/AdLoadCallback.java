/*
 * Abstract ad-load callback type that adds no members to its base class.
 */
package app.ads;

import app.adbase.BaseAdLoadCallback;

public abstract class AdLoadCallback extends BaseAdLoadCallback {}
