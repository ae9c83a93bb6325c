// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
// The list of conversations: a vertical RecyclerView.
package com.stfalcon.chatkit.dialogs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DialogsList extends RecyclerView
{
	public DialogsList(Context context)
	{
		this(context, null);
	}

	public DialogsList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context));
	}

	@Override
	public void setAdapter(Adapter adapter)
	{
		if (!(adapter instanceof DialogsListAdapter))
		{
			throw new IllegalArgumentException("DialogsList needs a DialogsListAdapter");
		}
		super.setAdapter(adapter);
	}
}
