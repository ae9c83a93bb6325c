// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader
{
	void loadImage(ImageView imageView, String url, Object payload);
}
