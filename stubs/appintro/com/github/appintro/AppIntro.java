// Stand-in for AppIntro (com.github.AppIntro:AppIntro), a JitPack-only library that Maven Central does not serve.
// An onboarding screen: the slides in a pager, and a bar with Skip and Next / Done below them.
package com.github.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity
{
	private final List<Fragment> mSlides = new ArrayList<>();
	private ViewPager2 mPager;
	private LinearLayout mBar;
	private Button mSkip;
	private Button mNext;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		mPager = new ViewPager2(this);
		mPager.setId(View.generateViewId());
		mPager.setAdapter(new FragmentStateAdapter(this)
		{
			@NonNull
			@Override
			public Fragment createFragment(int position)
			{
				return mSlides.get(position);
			}

			@Override
			public int getItemCount()
			{
				return mSlides.size();
			}
		});
		mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
		{
			@Override
			public void onPageSelected(int position)
			{
				updateButtons();
			}
		});
		root.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		mBar = new LinearLayout(this);
		mBar.setOrientation(LinearLayout.HORIZONTAL);
		mBar.setGravity(Gravity.CENTER_VERTICAL);
		mSkip = new Button(this);
		mSkip.setText(text("app_intro_skip_button", "Skip"));
		mSkip.setOnClickListener(v -> onSkipPressed(currentSlide()));
		mNext = new Button(this);
		mNext.setOnClickListener(v ->
		{
			int position = mPager.getCurrentItem();
			if (position < mSlides.size() - 1)
			{
				mPager.setCurrentItem(position + 1);
			}
			else
			{
				onDonePressed(currentSlide());
			}
		});
		// The buttons' words stand on the bar's colour.
		mSkip.setBackgroundColor(Color.TRANSPARENT);
		mNext.setBackgroundColor(Color.TRANSPARENT);
		// The bar holds only Skip and Next; AppIntro itself also shows a page indicator between
		// them by default.
		mBar.addView(mSkip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		mBar.addView(mNext, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(mBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		updateButtons();
	}

	public void addSlide(@NonNull Fragment fragment)
	{
		mSlides.add(fragment);
		if (mPager != null && mPager.getAdapter() != null)
		{
			mPager.getAdapter().notifyItemInserted(mSlides.size() - 1);
			updateButtons();
		}
	}

	public void setBarColor(int color)
	{
		mBar.setBackgroundColor(color);
		int text = Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE;
		mSkip.setTextColor(text);
		mNext.setTextColor(text);
	}

	/** Hides the system bars; a swipe from the edge shows them for a moment. */
	public void setImmersiveMode()
	{
		WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
		controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		controller.hide(WindowInsetsCompat.Type.systemBars());
	}

	protected void onDonePressed(@Nullable Fragment currentFragment)
	{
	}

	protected void onSkipPressed(@Nullable Fragment currentFragment)
	{
	}

	@Nullable
	private Fragment currentSlide()
	{
		int position = mPager.getCurrentItem();
		return position < mSlides.size() ? mSlides.get(position) : null;
	}

	private void updateButtons()
	{
		boolean last = mPager.getCurrentItem() >= mSlides.size() - 1;
		mNext.setText(last ? text("app_intro_done_button", "Done") : text("app_intro_next_button", "Next"));
	}

	// The library's own strings, where the app supplies them.
	private CharSequence text(String name, String fallback)
	{
		int id = getResources().getIdentifier(name, "string", getPackageName());
		return id == 0 ? fallback : getText(id);
	}
}
