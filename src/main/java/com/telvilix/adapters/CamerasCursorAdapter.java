package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.listeners.OnItemLongClickListener;

import java.util.HashSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CamerasCursorAdapter extends CursorRecyclerViewAdapter<CameraViewHolder> implements DefaultLifecycleObserver
{
	/**
	 * Handler on the main {@link android.os.Looper}
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * A reference to our layout inflator
	 */
	private final LayoutInflater mInflater;

	/**
	 * A {@link Runnable} that will attempt to refresh our cameras every 30 seconds.
	 */
	private final Runnable mRefreshRunner = new Runnable()
	{
		@Override
		public void run()
		{
			forceRefresh();

			// The runner reposts itself, so refreshes repeat every 30 seconds until its callbacks
			// are removed.
			sHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(30));
		}
	};

	/**
	 * Our long click listener
	 */
	private final OnItemLongClickListener mLongListener;

	/**
	 * The current thread executor
	 */
	private final ThreadPoolExecutor mTaskExecutor;

	/**
	 * The parent fragment
	 */
	private final Fragment mFragment;

	/**
	 * The current list of view holders
	 */
	private final HashSet<CameraViewHolder> mViewHolderSet = new HashSet<>();

	/**
	 * Constructor
	 *
	 * @param context      Our parent context
	 * @param longListener Our long click listener
	 */
	public CamerasCursorAdapter(Context context,
								OnItemLongClickListener longListener,
								ThreadPoolExecutor taskExecutor,
								Fragment fragment)
	{
		mInflater = LayoutInflater.from(context);
		mLongListener = longListener;
		mTaskExecutor = taskExecutor;
		mFragment = fragment;
		// Camera SDKs are set up before any view holder is created.
		App.initCameraSDKs();

		// Observing the fragment lets its pause, resume and destroy stop the refresh, restart it
		// and release the holders.
		fragment.getLifecycle().addObserver(this);

		// The first refresh runs 30 seconds after construction, not at once.
		sHandler.postDelayed(mRefreshRunner, TimeUnit.SECONDS.toMillis(30));
	}

	/**
	 * Refresh all bound view holders
	 */
	public void forceRefresh()
	{
		for (CameraViewHolder vh : mViewHolderSet)
		{
			vh.refresh();
		}
	}

	@Override
	public void onBindViewHolder(CameraViewHolder holder, Cursor item)
	{
		holder.processCursor(item);
		// A set keeps each holder once however often it is rebound. Every holder ever bound is
		// refreshed and destroyed.
		mViewHolderSet.add(holder);
	}

	@Override
	public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = mInflater.inflate(R.layout.list_item_camera, parent, false);
		return new CameraViewHolder(v, mLongListener, mTaskExecutor, mFragment);
	}

	@Override
	public void onPause(@NonNull LifecycleOwner owner)
	{
		// Stop the refresh
		sHandler.removeCallbacks(mRefreshRunner);
	}

	@Override
	public void onDestroy(@NonNull LifecycleOwner owner)
	{
		// Must tell all view holders to release resources
		for (CameraViewHolder vh : mViewHolderSet) vh.destroy();
	}

	@Override
	public void onResume(@NonNull LifecycleOwner owner)
	{
		// Start the refresh
		sHandler.removeCallbacks(mRefreshRunner);
		sHandler.postDelayed(mRefreshRunner, TimeUnit.SECONDS.toMillis(30));
	}

	@Override
	public void onViewRecycled(@NonNull CameraViewHolder holder)
	{
		// A recycled holder is reset but stays in the set.
		holder.reset();
	}
}
