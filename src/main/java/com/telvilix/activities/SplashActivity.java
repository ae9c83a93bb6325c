/*
 * Routes the app after launch: to the welcome flow when it is enabled and not yet shown, to login
 * when there is no user id or the token cannot be refreshed, and to the main screen otherwise.
 * Below Android 12, a refreshable token skips the splash entirely; otherwise the layout shows
 * while the decision waits 1.5 seconds. From Android 12 on, the decision runs at once.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.users.AccountUser;
import com.telvilix.util.Persistence;
import com.telvilix.util.Token;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity
{
	private boolean mShowWelcome;
	private Future<?> mFuture;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getOnBackPressedDispatcher().addCallback(this, mBackHandler);
		
		mShowWelcome = getResources().getBoolean(R.bool.show_welcome);
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
		{
			if (SharedHttpClient.getInstance().getToken().isRefreshable())
			{
				startActivity(new Intent(this, MainActivity.class));
				
				finish();
			}
			else
			{
				// The future is kept so that back can cancel the delayed launch.
				mFuture = App.sScheduledExecutor.schedule(mMainRunner, 1500, TimeUnit.MILLISECONDS);
				
				setContentView(R.layout.activity_splash);
			}
		}
		else
		{
			App.sMainExecutor.execute(mMainRunner);
		}
	}
	
	private final OnBackPressedCallback mBackHandler = new OnBackPressedCallback(true)
	{
		@Override
		public void handleOnBackPressed()
		{
			// Cancelling before the delay ends stops the next screen from opening after the user
			// has left, and purge removes the cancelled task from the executor's queue.
			if (mFuture != null)
			{
				mFuture.cancel(true);
				mFuture = null;
				App.sScheduledExecutor.purge();
			}
			
			finish();
		}
	};
	
	private final Runnable mMainRunner = () ->
	{
		Intent intent;
		
		if (mShowWelcome && !Persistence.onBoardingShown())
		{
			intent = new Intent(this, WelcomeActivity.class);
		}
		else
		{
			Token token = SharedHttpClient.getInstance().getToken();
			
			if (TextUtils.isEmpty(AccountUser.getSelf().getApiUserId()) || !token.isRefreshable())
			{
				intent = new Intent(this, LoginActivity.class);
				
				intent.putExtra("auto_login", true);
			}
			else
			{
				intent = new Intent(this, MainActivity.class);
			}
		}
		
		// The runner may run off the main thread, so starting the next activity and finishing are
		// posted to the UI thread.
		runOnUiThread(() ->
		{
			startActivity(intent);
			
			finish();
		});
	};
}
