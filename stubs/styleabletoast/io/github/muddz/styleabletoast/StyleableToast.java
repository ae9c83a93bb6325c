// Stand-in for io.github.muddz:styleabletoast (not served by the registry): a toast with its own text and
// background colours, built on the platform's Toast with a rounded TextView as its view.
package io.github.muddz.styleabletoast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {
	private final Toast mToast;

	private StyleableToast(Builder builder) {
		TextView view = new TextView(builder.mContext);
		view.setText(builder.mText);
		view.setTextColor(builder.mTextColor);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, builder.mContext.getResources().getDisplayMetrics());
		view.setPadding(padding, padding / 2, padding, padding / 2);
		GradientDrawable background = new GradientDrawable();
		background.setColor(builder.mBackgroundColor);
		// The radius is fixed at twice the padding, so 24 dp; the library lets the builder set it
		// through cornerRadius.
		background.setCornerRadius(padding * 2);
		view.setBackground(background);
		mToast = new Toast(builder.mContext);
		mToast.setDuration(builder.mLength);
		mToast.setView(view);
	}

	public void show() {
		mToast.show();
	}

	public void cancel() {
		mToast.cancel();
	}

	public static class Builder {
		private final Context mContext;
		private CharSequence mText = "";
		private int mTextColor = 0xFFFFFFFF;
		private int mBackgroundColor = 0xFF323232;
		private int mLength = Toast.LENGTH_SHORT;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder text(CharSequence text) {
			mText = text;
			return this;
		}

		public Builder textColor(int color) {
			mTextColor = color;
			return this;
		}

		public Builder backgroundColor(int color) {
			mBackgroundColor = color;
			return this;
		}

		public Builder length(int length) {
			mLength = length;
			return this;
		}

		public StyleableToast build() {
			return new StyleableToast(this);
		}

		public void show() {
			build().show();
		}
	}
}
