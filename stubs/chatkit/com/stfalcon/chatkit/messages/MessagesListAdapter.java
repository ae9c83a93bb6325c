// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
// Messages newest first (the list is drawn bottom-up), with a date header before each day's messages.
// Messages of senderId show on the right, others on the left with their avatar.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	public interface OnLoadMoreListener
	{
		void onLoadMore(int page, int totalItemsCount);
	}

	private static final int TYPE_HEADER = 0, TYPE_INCOMING = 1, TYPE_OUTGOING = 2;
	private static final int VISIBLE_THRESHOLD = 5;

	private final String senderId;
	private final ImageLoader imageLoader;
	private final List<MESSAGE> messages = new ArrayList<>();
	/** Rows: a MESSAGE or a Date (header). */
	private final List<Object> rows = new ArrayList<>();
	private DateFormatter.Formatter dateHeadersFormatter;
	private OnLoadMoreListener loadMoreListener;
	private LinearLayoutManager layoutManager;
	private int previousRowCount;
	private boolean loading;

	public MessagesListAdapter(String senderId, ImageLoader imageLoader)
	{
		this(senderId, new MessageHolders(), imageLoader);
	}

	/**
	 * The holders argument is ignored in this stub, so rows are always built in code; ChatKit
	 * takes custom layouts and view holders from it.
	 */
	public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader)
	{
		this.senderId = senderId;
		this.imageLoader = imageLoader;
	}

	void setLayoutManager(LinearLayoutManager layoutManager)
	{
		this.layoutManager = layoutManager;
	}

	void maybeLoadMore(int lastVisible)
	{
		if (loadMoreListener == null) return;
		if (loading && rows.size() > previousRowCount) loading = false;
		if (!loading && lastVisible + VISIBLE_THRESHOLD > rows.size())
		{
			loading = true;
			previousRowCount = rows.size();
			loadMoreListener.onLoadMore(messages.size() / 20 + 1, messages.size());
		}
	}

	/** Adds a new message at the bottom (start), scrolling to it when asked. */
	public void addToStart(MESSAGE message, boolean scroll)
	{
		messages.add(0, message);
		rebuild();
		if (scroll && layoutManager != null) layoutManager.scrollToPosition(0);
	}

	/** Adds older messages above the ones shown; reverse tells they come oldest first. */
	public void addToEnd(List<MESSAGE> older, boolean reverse)
	{
		if (older == null || older.isEmpty()) return;
		List<MESSAGE> list = new ArrayList<>(older);
		if (reverse) java.util.Collections.reverse(list);
		messages.addAll(list);
		rebuild();
	}

	/** Replaces the message with the same id; false when there is none. */
	public boolean update(MESSAGE message)
	{
		for (int i = 0; i < messages.size(); i++)
		{
			if (messages.get(i).getId().equals(message.getId()))
			{
				messages.set(i, message);
				rebuild();
				return true;
			}
		}
		return false;
	}

	/**
	 * moveToStartIfUpdate is ignored here, so an existing message is replaced where it stands; in
	 * ChatKit a true flag moves the updated message to the start.
	 */
	public void upsert(MESSAGE message, boolean moveToStartIfUpdate)
	{
		if (!update(message)) addToStart(message, false);
	}

	public void clear()
	{
		messages.clear();
		rebuild();
	}

	public int getMessagesCount()
	{
		return messages.size();
	}

	public void setDateHeadersFormatter(DateFormatter.Formatter formatter)
	{
		dateHeadersFormatter = formatter;
		notifyDataSetChanged();
	}

	public void setLoadMoreListener(OnLoadMoreListener listener)
	{
		loadMoreListener = listener;
	}

	private void rebuild()
	{
		rows.clear();
		for (int i = 0; i < messages.size(); i++)
		{
			MESSAGE m = messages.get(i);
			rows.add(m);
			Date date = m.getCreatedAt();
			Date older = i + 1 < messages.size() ? messages.get(i + 1).getCreatedAt() : null;
			if (date != null && (older == null || !DateFormatter.isSameDay(date, older))) rows.add(date);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return rows.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		Object row = rows.get(position);
		if (row instanceof Date) return TYPE_HEADER;
		IMessage m = (IMessage) row;
		return m.getUser() != null && m.getUser().getId() != null && m.getUser().getId().equals(senderId) ? TYPE_OUTGOING : TYPE_INCOMING;
	}

	private static int dp(Context c, int dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		Context c = parent.getContext();
		LinearLayout row = new LinearLayout(c);
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		row.setPadding(dp(c, 8), dp(c, 4), dp(c, 8), dp(c, 4));
		if (viewType == TYPE_HEADER)
		{
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView header = new TextView(c);
			header.setTextColor(Color.GRAY);
			row.addView(header);
			return new RecyclerView.ViewHolder(row) { };
		}
		row.setGravity(viewType == TYPE_OUTGOING ? Gravity.END : Gravity.START);
		if (viewType == TYPE_INCOMING)
		{
			ImageView avatar = new ImageView(c);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(c, 36), dp(c, 36));
			lp.setMarginEnd(dp(c, 8));
			row.addView(avatar, lp);
		}
		LinearLayout bubble = new LinearLayout(c);
		bubble.setOrientation(LinearLayout.VERTICAL);
		bubble.setPadding(dp(c, 12), dp(c, 8), dp(c, 12), dp(c, 8));
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(dp(c, 12));
		shape.setColor(viewType == TYPE_OUTGOING ? 0xFF1E88E5 : 0xFFEEEEEE);
		bubble.setBackground(shape);
		TextView text = new TextView(c);
		text.setTextColor(viewType == TYPE_OUTGOING ? Color.WHITE : Color.BLACK);
		TextView time = new TextView(c);
		time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		time.setTextColor(viewType == TYPE_OUTGOING ? 0xCCFFFFFF : Color.GRAY);
		bubble.addView(text);
		bubble.addView(time);
		row.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(row) { };
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		LinearLayout row = (LinearLayout) holder.itemView;
		Object item = rows.get(position);
		if (item instanceof Date)
		{
			Date date = (Date) item;
			((TextView) row.getChildAt(0)).setText(dateHeadersFormatter != null ? dateHeadersFormatter.format(date)
					: DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR));
			return;
		}
		IMessage m = (IMessage) item;
		int bubbleIndex = row.getChildCount() - 1;
		if (bubbleIndex > 0 && imageLoader != null)
		{
			imageLoader.loadImage((ImageView) row.getChildAt(0), m.getUser() == null ? null : m.getUser().getAvatar(), null);
		}
		LinearLayout bubble = (LinearLayout) row.getChildAt(bubbleIndex);
		((TextView) bubble.getChildAt(0)).setText(m.getText());
		((TextView) bubble.getChildAt(1)).setText(DateFormatter.format(m.getCreatedAt(), DateFormatter.Template.TIME));
	}
}
