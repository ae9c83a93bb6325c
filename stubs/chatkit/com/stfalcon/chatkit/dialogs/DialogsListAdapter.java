// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
// Rows of conversations: avatar, name, date and last message, and a count of unread messages.
// A row layout given by the app names its views dialogAvatar, dialogName, dialogDate, dialogLastMessage
// and dialogUnreadBubble (any may be left out).
package com.stfalcon.chatkit.dialogs;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DialogsListAdapter<DIALOG extends IDialog> extends RecyclerView.Adapter<DialogsListAdapter.BaseDialogViewHolder>
{
	public interface OnDialogClickListener<DIALOG extends IDialog>
	{
		void onDialogClick(DIALOG dialog);
	}

	public abstract static class BaseDialogViewHolder<DIALOG extends IDialog> extends RecyclerView.ViewHolder
	{
		protected ImageLoader imageLoader;
		protected OnDialogClickListener onDialogClickListener;
		protected DateFormatter.Formatter datesFormatter;

		public BaseDialogViewHolder(View itemView)
		{
			super(itemView);
		}

		public abstract void onBind(DIALOG dialog);
	}

	public static class DialogViewHolder<DIALOG extends IDialog> extends BaseDialogViewHolder<DIALOG>
	{
		protected ImageView ivAvatar;
		protected TextView tvName;
		protected TextView tvDate;
		protected TextView tvLastMessage;
		protected TextView tvBubble;

		public DialogViewHolder(View itemView)
		{
			super(itemView);
			ivAvatar = find(itemView, "dialogAvatar");
			tvName = find(itemView, "dialogName");
			tvDate = find(itemView, "dialogDate");
			tvLastMessage = find(itemView, "dialogLastMessage");
			tvBubble = find(itemView, "dialogUnreadBubble");
		}

		/**
		 * Ids are looked up by name in the app's own package rather than in ChatKit's resources,
		 * so a name the app does not define gives id 0 and leaves that view null and unfilled.
		 */
		private static <V extends View> V find(View root, String name)
		{
			Context c = root.getContext();
			int id = c.getResources().getIdentifier(name, "id", c.getPackageName());
			return id == 0 ? null : root.findViewById(id);
		}

		@Override
		public void onBind(DIALOG dialog)
		{
			if (tvName != null) tvName.setText(dialog.getDialogName());
			IMessage last = dialog.getLastMessage();
			if (tvLastMessage != null) tvLastMessage.setText(last == null ? null : last.getText());
			if (tvDate != null)
			{
				String date = null;
				if (last != null && last.getCreatedAt() != null)
				{
					date = datesFormatter != null ? datesFormatter.format(last.getCreatedAt())
							: DateFormatter.format(last.getCreatedAt(), DateFormatter.Template.STRING_DAY_MONTH);
				}
				tvDate.setText(date);
			}
			if (tvBubble != null)
			{
				tvBubble.setText(String.valueOf(dialog.getUnreadCount()));
				tvBubble.setVisibility(dialog.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
			}
			if (ivAvatar != null && imageLoader != null) imageLoader.loadImage(ivAvatar, dialog.getDialogPhoto(), null);
			itemView.setOnClickListener(v ->
			{
				if (onDialogClickListener != null) onDialogClickListener.onDialogClick(dialog);
			});
		}
	}

	private final List<DIALOG> items = new ArrayList<>();
	private final int itemLayoutId;
	private final Class<? extends BaseDialogViewHolder> holderClass;
	private final ImageLoader imageLoader;
	private OnDialogClickListener<DIALOG> onDialogClickListener;
	private DateFormatter.Formatter datesFormatter;

	public DialogsListAdapter(ImageLoader imageLoader)
	{
		this(0, DialogViewHolder.class, imageLoader);
	}

	public DialogsListAdapter(int itemLayoutId, ImageLoader imageLoader)
	{
		this(itemLayoutId, DialogViewHolder.class, imageLoader);
	}

	public DialogsListAdapter(int itemLayoutId, Class<? extends BaseDialogViewHolder> holderClass, ImageLoader imageLoader)
	{
		this.itemLayoutId = itemLayoutId;
		this.holderClass = holderClass;
		this.imageLoader = imageLoader;
	}

	@NonNull
	@Override
	public BaseDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = itemLayoutId != 0 ? LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false) : defaultRow(parent.getContext());
		try
		{
			Constructor<? extends BaseDialogViewHolder> constructor = holderClass.getDeclaredConstructor(View.class);
			constructor.setAccessible(true);
			return constructor.newInstance(view);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("cannot create " + holderClass, e);
		}
	}

	// The default row has only name, last-message and date text views, with no avatar or unread
	// bubble, unlike ChatKit's own default dialog layout.
	private static View defaultRow(Context context)
	{
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		row.setPadding(pad, pad, pad, pad);
		row.setOrientation(LinearLayout.VERTICAL);
		String[] names = {"dialogName", "dialogLastMessage", "dialogDate"};
		for (String name : names)
		{
			TextView tv = new TextView(context);
			tv.setId(context.getResources().getIdentifier(name, "id", context.getPackageName()));
			row.addView(tv);
		}
		return row;
	}

	@Override
	public void onBindViewHolder(@NonNull BaseDialogViewHolder holder, int position)
	{
		holder.imageLoader = imageLoader;
		holder.onDialogClickListener = onDialogClickListener;
		holder.datesFormatter = datesFormatter;
		holder.onBind(items.get(position));
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	public List<DIALOG> getItems()
	{
		return items;
	}

	public void setItems(List<DIALOG> newItems)
	{
		items.clear();
		if (newItems != null) items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void addItems(List<DIALOG> newItems)
	{
		if (newItems == null || newItems.isEmpty()) return;
		int start = items.size();
		items.addAll(newItems);
		notifyItemRangeInserted(start, newItems.size());
	}

	public void addItem(DIALOG dialog)
	{
		items.add(dialog);
		notifyItemInserted(items.size() - 1);
	}

	private int indexOf(String id)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).getId().equals(id)) return i;
		}
		return -1;
	}

	public void updateItemById(DIALOG dialog)
	{
		int i = indexOf(dialog.getId());
		if (i >= 0)
		{
			items.set(i, dialog);
			notifyItemChanged(i);
		}
	}

	public void upsertItem(DIALOG dialog)
	{
		if (indexOf(dialog.getId()) >= 0) updateItemById(dialog);
		else addItem(dialog);
	}

	public void updateDialogWithMessage(String dialogId, IMessage message)
	{
		int i = indexOf(dialogId);
		if (i >= 0)
		{
			items.get(i).setLastMessage(message);
			notifyItemChanged(i);
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener<DIALOG> listener)
	{
		onDialogClickListener = listener;
	}

	public void setDatesFormatter(DateFormatter.Formatter formatter)
	{
		datesFormatter = formatter;
	}
}
