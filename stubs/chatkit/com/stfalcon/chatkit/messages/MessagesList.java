// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
// The message list: newest message at the bottom, older pages load when the top is reached.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MessagesList extends RecyclerView
{
	public MessagesList(Context context)
	{
		this(context, null);
	}

	public MessagesList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setAdapter(Adapter adapter)
	{
		if (!(adapter instanceof MessagesListAdapter))
		{
			throw new IllegalArgumentException("MessagesList needs a MessagesListAdapter");
		}
		MessagesListAdapter<?> messages = (MessagesListAdapter<?>) adapter;
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
		setLayoutManager(layoutManager);
		messages.setLayoutManager(layoutManager);
		addOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
			{
				messages.maybeLoadMore(layoutManager.findLastVisibleItemPosition());
			}
		});
		super.setAdapter(adapter);
	}
}
