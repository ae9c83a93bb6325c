// Stand-in for AppIntro (com.github.AppIntro:AppIntro), a JitPack-only library that Maven Central does not serve.
// One onboarding slide: title, picture and description on a coloured background.
package com.github.appintro;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class AppIntroFragment extends Fragment
{
	public static AppIntroFragment createInstance(CharSequence title, CharSequence description, int imageDrawable,
	                                              int backgroundColorRes, int titleColorRes, int descriptionColorRes)
	{
		Bundle args = new Bundle();
		args.putCharSequence("title", title);
		args.putCharSequence("description", description);
		args.putInt("image", imageDrawable);
		args.putInt("background", backgroundColorRes);
		args.putInt("title_color", titleColorRes);
		args.putInt("description_color", descriptionColorRes);
		AppIntroFragment fragment = new AppIntroFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		Bundle args = requireArguments();
		LinearLayout root = new LinearLayout(requireContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		root.setPadding(pad, pad, pad, pad);
		if (args.getInt("background") != 0)
		{
			root.setBackgroundColor(ContextCompat.getColor(requireContext(), args.getInt("background")));
		}

		TextView title = new TextView(requireContext());
		title.setText(args.getCharSequence("title"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		title.setGravity(Gravity.CENTER);
		color(title, args.getInt("title_color"));
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView image = new ImageView(requireContext());
		if (args.getInt("image") != 0)
		{
			image.setImageResource(args.getInt("image"));
		}
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		TextView description = new TextView(requireContext());
		description.setText(args.getCharSequence("description"));
		description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		description.setGravity(Gravity.CENTER);
		color(description, args.getInt("description_color"));
		root.addView(description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	private void color(TextView view, int colorRes)
	{
		if (colorRes != 0)
		{
			view.setTextColor(ContextCompat.getColor(requireContext(), colorRes));
		}
	}
}
