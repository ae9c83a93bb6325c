// Stand-in for the Lokalise SDK (com.lokalise.sdk), which Maven Central does not serve. The over-the-air
// string service cannot be reached, so the app's own strings show: the wrapper only hands out LokaliseResources.
package com.lokalise.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

public class LokaliseContextWrapper extends ContextWrapper
{
	private LokaliseResources mResources;

	private LokaliseContextWrapper(Context base)
	{
		super(base);
	}

	public static Context wrap(Context base)
	{
		return base instanceof LokaliseContextWrapper ? base : new LokaliseContextWrapper(base);
	}

	@Override
	public Resources getResources()
	{
		if (mResources == null)
		{
			mResources = new LokaliseResources(super.getResources());
		}
		return mResources;
	}

	// AppCompat builds its own configuration context from the base; that one keeps the wrapper too.
	@Override
	public Context createConfigurationContext(Configuration overrideConfiguration)
	{
		return wrap(super.createConfigurationContext(overrideConfiguration));
	}
}
