// Stand-in for the Lokalise SDK (com.lokalise.sdk), which Maven Central does not serve. With no translation
// service to fetch from, resources resolve to the app's own values and preference screens keep their titles.
package com.lokalise.sdk;

import android.content.res.Resources;
import android.view.View;

public class LokaliseResources extends Resources
{
	@SuppressWarnings("deprecation")
	public LokaliseResources(Resources base)
	{
		super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
	}

	/** Applies fetched translations to a preference screen; none were fetched, so the shown titles stay. */
	public void translatePreferenceFragment(int xmlResId, View listView)
	{
	}
}
