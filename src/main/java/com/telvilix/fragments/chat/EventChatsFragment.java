/*
 * Lists one device's alarm events as chat dialogs, with the most recent activity first, and opens
 * a ChatFragment for the dialog that is tapped or named in the arguments. DialogsTask pages event
 * topics from the server on the shared executor and parses them into the mDialogs cache, keyed by
 * event id. It then fetches each dialog's last chat message and hands the sorted cache to the
 * adapter on the main thread. Broadcasts for the same device either restart loading or patch a
 * single dialog. Only one DialogsTask runs at a time: mDialogsTask marks the running task and is
 * cleared when it finishes.
 */
package com.telvilix.fragments.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.adapters.OurDialogsListAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.enums.helix.AlarmType;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Demo;
import com.telvilix.util.OurRecyclerScrollMoreListener;
import com.telvilix.widgets.StyledSnackbar;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.dialogs.DialogsList;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventChatsFragment extends Fragment
{
	/**
	 * Generated once per process, so the system user's id changes on every launch. That user is
	 * the author of the synthesized observed messages.
	 */
	public static final String SYSTEM_USER_ID = UUID.randomUUID().toString();

	private static final String TAG = "EventChatsFragment";

	/**
	 * Maps event id to dialog. processTopics writes it from executor threads while the main thread
	 * reads it, hence the concurrent map. Entries are only ever added, so a dialog keeps the name
	 * and photo from its first parse.
	 */
	private final ConcurrentHashMap<String, Dialog> mDialogs = new ConcurrentHashMap<>();
	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// The filter registered in onViewCreated has only these two actions; this check drops
			// any other intent.
			if (!"ACTION_NEW_CHAT_MESSAGE".equals(action) && !"ACTION_ALARM_EVENT_RECEIVED".equals(action))
			{
				return;
			}

			final String deviceId = intent.getStringExtra("deviceId");

			// Broadcasts for other devices are ignored. mDeviceId is always set before the
			// receiver is registered in onViewCreated.
			if (TextUtils.isEmpty(deviceId) || !mDeviceId.equals(deviceId))
			{
				return;
			}

			if ("ACTION_ALARM_EVENT_RECEIVED".equals(action))
			{
				// Resetting the page makes the next load fetch page 1 again. While a task runs,
				// the page is left alone and updateEvents returns without queuing, so this alarm
				// starts no reload.
				if (mDialogsTask == null)
				{
					mCurrentPage = 0;
				}
				updateEvents();
				return;
			}

			final String eventId = intent.getStringExtra("eventId");

			if (TextUtils.isEmpty(eventId))
			{
				return;
			}

			Dialog dialog = mDialogs.get(eventId);

			// An unknown event is fetched on its own with updateNext false, so the paging link is
			// untouched. The dialog reaches the adapter once parsed, without a last message.
			if (dialog == null)
			{
				new AsyncTask<Void, Void, Void>(mExecutor)
				{
					@Override
					protected Void doInBackground(Void... params)
					{
						String response = AlulaRequest.getDeviceEvent(eventId);
						processTopics(response, false);

						return null;
					}

					@Override
					protected void onPostExecute(Void aVoid)
					{
						Dialog dialog = mDialogs.get(eventId);
						if (dialog == null)
						{
							return;
						}

						mAdapter.upsertItem(dialog);
					}
				}.execute(true);
			}
			else
			{
				// The message is used as the broadcast carries it, and its author is added so the
				// dialog's user list covers it.
				Message message = intent.getParcelableExtra("message");
				dialog.setLastMessage(message);
				dialog.addUser(message.getUser());
				mAdapter.updateDialogWithMessage(eventId, message);
			}
		}
	};

	private String mDeviceId;
	private int mCurrentPage;
	private DialogsTask mDialogsTask;
    private String mNextLink;
	private final ThreadPoolExecutor mExecutor = AsyncTask.newCachedThreadPool();
	/**
	 * Uses the default time zone, so an event at 14:05:09 local time reads 2:05:09 PM in the
	 * observed message.
	 */
	private final SimpleDateFormat mShortFormatter = new SimpleDateFormat("h:mm:ss a");
	private final User mSystemUser = User.getUser(SYSTEM_USER_ID);
	/**
	 * Parses server timestamps. The trailing Z is a literal, so UTC comes from the GMT zone set in
	 * onCreate. Every use is synchronized on this object because SimpleDateFormat is not
	 * thread-safe and parses run on several executor threads.
	 */
	private final SimpleDateFormat mUTCFormatter;

	{
		mUTCFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	}

	private OurDialogsListAdapter<Dialog> mAdapter;
	private String mClickedEventId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mUTCFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		mSystemUser.setFirstName("System");
		mSystemUser.setAvatar("res:2131755009");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_event_chats, container, false);
	}

	@Override
	public void onDestroy()
	{
		// The load is cancelled before the executor shuts down. After shutdownNow the executor
		// takes no more tasks, so this instance cannot load again.
		if (mDialogsTask != null)
		{
			mDialogsTask.cancel(true);
		}

		mExecutor.shutdownNow();
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		updateEvents();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Saving the page and next link lets paging resume where it stopped instead of starting
		// over; onViewCreated restores them while the dialog cache still holds the loaded pages.
		outState.putString("next", mNextLink);
		outState.putInt("page", mCurrentPage);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Without arguments there is no device id, so nothing loads and the receiver is never
		// registered.
		if (getArguments() == null)
		{
			return;
		}

		Bundle args = getArguments();
		mDeviceId = args.getString("deviceId");
		mClickedEventId = args.getString("eventId");

		// Saved paging is restored only when this instance still holds cached dialogs. A fresh
		// instance has an empty cache and must page from the start.
		if (savedInstanceState != null && !mDialogs.isEmpty())
		{
			mCurrentPage = savedInstanceState.getInt("page", 0);
            mNextLink = savedInstanceState.getString("next", null);
		}

		// Removed so that a recreated view does not open the same event again. mClickedEventId
		// holds the id until the first load completes.
		args.remove("eventId");

		DialogsList dialogsList = view.findViewById(R.id.convoList);

		// The prefix of the photo string decides how the image is built on the executor. userId:
		// gives initials from the user's name, coloured per id, so Ann Marie Lee gives AML. name:
		// uses the first character after the prefix. res: goes through publishProgress so the
		// resource is set on the main thread. An empty string gives a randomly coloured ?, and any
		// other string leaves the image unchanged.
		mAdapter = new OurDialogsListAdapter<>(R.layout.list_item_chat_event, (imageView, url, model) ->  new AsyncTask<Void, Integer, Drawable>(mExecutor)
		{
			@Override
			protected Drawable doInBackground(Void... params)
			{
				if (TextUtils.isEmpty(url))
				{
					return TextDrawable.builder().buildRound("?", ColorGenerator.MATERIAL.getRandomColor());
				}
				else if (url.startsWith("userId:"))
				{
					String id = url.substring(7);
					User user = User.getUser(id);

					StringBuilder builder = new StringBuilder();
					String name = user.getName();

					if (TextUtils.isEmpty(name))
					{
						builder.append("?");
					}
					else
					{
						String[] parts = name.split("\\s+");

						if (parts.length == 1)
						{
							builder.append(parts[0].substring(0, 1).toUpperCase());
						}
						else if (parts.length > 1)
						{
							for (String part : parts)
							{
								builder.append(part.substring(0, 1).toUpperCase());
							}
						}
					}

					return TextDrawable.builder().buildRound(builder.toString(), ColorGenerator.MATERIAL.getColor(id));
				}
				else if (url.length() > 5 && url.startsWith("name:"))
				{
					try
					{
						String part = url.substring(5, 6);
						return TextDrawable.builder().buildRound(part, ColorGenerator.MATERIAL.getColor(url));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else if (url.startsWith("res:"))
				{
					String resId = url.substring(4);

					try
					{
						// A non-numeric value after res: falls to the catch and shows ? instead.
						publishProgress(Integer.parseInt(resId));
					}
					catch (Exception e)
					{
						return TextDrawable.builder().buildRound("?", ColorGenerator.MATERIAL.getRandomColor());
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Drawable drawable)
			{
				if (drawable != null)
				{
					imageView.setImageDrawable(drawable);
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values)
			{
				if (values == null)
				{
					imageView.setImageDrawable(null);
				}
				else
				{
					int icon = values[0];
					// Only this icon is branded. Every other resource has its tint cleared, so a
					// tint applied for an earlier row does not stay on the view.
					if (icon == R.drawable.face_agent)
					{
						Branding.getInstance().applyBranding(imageView);
					}
					else
					{
						imageView.setImageTintList(null);
					}

					imageView.setImageResource(icon);
				}
			}
		}.execute(true));

		mAdapter.setDatesFormatter(date ->
		{
			// Today's times show as, for example, 3:07 PM; older ones show month and day.
			if (DateFormatter.isToday(date))
			{
				return DateFormatter.format(date, "h:mm a");
			}
			else
			{
				return DateFormatter.format(date, "MMM d");
			}
		});

		// In demo mode, rows can be neither clicked nor paged.
		if (!App.sDemoMode)
		{
			mAdapter.setOnDialogClickListener(dialog -> showChat(dialog.getId()));
			mAdapter.setLoadMoreListener((page, totalItemsCount) -> updateEvents());
		}

		ArrayList<Dialog> dialogs = new ArrayList<>(mDialogs.values());

		if (dialogs.size() > 1)
		{
			// Sorts by last message time, newest first. The comparator swaps the pair, so m1
			// belongs to dialog2. Dialogs without a last message sink to the end: if only dialog2
			// lacks one, the result is -1 and dialog1 comes first.
			dialogs.sort((dialog1, dialog2) ->
			{
				IMessage m1 = dialog2.getLastMessage(), m2 = dialog1.getLastMessage();

				if (m1 != null && m2 != null)
				{
					return dialog2.getLastMessage().getCreatedAt().compareTo(dialog1.getLastMessage().getCreatedAt());
				}
				else if (m1 == null && m2 != null)
				{
					return -1;
				}
				else if (m1 != null)
				{
					return 1;
				}
				else
				{
					return 0;
				}
			});
		}

		dialogsList.addOnScrollListener(new OurRecyclerScrollMoreListener(mAdapter));
		dialogsList.setAdapter(mAdapter);
		mAdapter.addItems(dialogs);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_NEW_CHAT_MESSAGE");
		filter.addAction("ACTION_ALARM_EVENT_RECEIVED");
		// Unregistering first stops a recreated view from registering the same receiver twice.
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mReceiver);
		LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mReceiver, filter);

		// This runs alongside the call in onResume; whichever comes second returns early while the
		// first task runs.
		updateEvents();
	}

	/**
	 * Adds a dialog for each new event in a response's data array, skipping entries with no
	 * dateEntered and ids already cached. Each new dialog gets the system user and the current
	 * account user. A parse error stops the rest of the response but keeps the dialogs already
	 * added. Only page responses pass updateNext, so single-event fetches leave mNextLink alone.
	 */
	private void processTopics(final String response, boolean updateNext)
	{
		if (TextUtils.isEmpty(response))
		{
			return;
		}

		try
		{
			JSONObject json = new JSONObject(response);
			JSONArray array = json.getJSONArray("data");

			for (int index = 0; array != null && index < array.length(); index++)
			{
				JSONObject item = array.getJSONObject(index);
				JSONObject attributes = item.getJSONObject("attributes");
				String dateCreated = attributes.getString("dateEntered");

				if (TextUtils.isEmpty(dateCreated))
				{
					continue;
				}

				String id = item.getString("id");
				Dialog dialog = mDialogs.get(id);

				if (dialog != null)
				{
					continue;
				}

				dialog = new Dialog(id);
				dialog.addUser(mSystemUser);

                AccountUser myUser = AccountUser.getSelf();
                User me = User.getUser(myUser.getApiUserId());
                me.setFirstName(myUser.getFirstName());
                me.setLastName(myUser.getLastName());
                me.setUsername(myUser.getUsername());
				me.setAvatar("userId:" + me.getId());
				dialog.addUser(me);

				int signalEventCode = attributes.optInt("signalEventCode");
				AlarmType type = AlarmType.getFromEventCode(signalEventCode);

				// An unknown event code is named by its description. Code 601 gets a fixed icon,
				// and other codes get a letter avatar from the description. With no description,
				// the dialog gets no name or photo.
				if (type == null)
				{
					String signalEventDescription = attributes.optString("signalEventDescription");

					if (!TextUtils.isEmpty(signalEventDescription))
					{
						dialog.setDialogName(signalEventDescription);

						if (signalEventCode == 601)
						{
							dialog.setDialogPhoto("res:2131231367");
						}
						else
						{
							dialog.setDialogPhoto("name:" + signalEventDescription);
						}
					}
				}
				else
				{
					dialog.setDialogName(getString(type.getStringResourceId()));
					dialog.setDialogPhoto("res:" + type.getIconResourceId());
				}

				synchronized (mUTCFormatter)
				{
					// A bad date throws before the put below, so that event is not cached.
					dialog.setCreatedAt(mUTCFormatter.parse(dateCreated));
				}
				mDialogs.put(id, dialog);
			}

			if (updateNext)
			{
				JSONObject links = json.getJSONObject("links");
				// optString returns the text null for a JSON null, which doInBackground treats as
				// the last page.
				mNextLink = links.optString("next");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showChat(String id)
	{
		Bundle args = new Bundle();
		args.putString("deviceId", mDeviceId);
		args.putString("eventId", id);

		ChatFragment fragment = new ChatFragment();
		fragment.setArguments(args);
		fragment.setDialog(mDialogs.get(id));

		FragmentManager manager = requireActivity().getSupportFragmentManager();
		// State loss is allowed because onPostExecute can call this after the activity has saved
		// its state.
		manager.beginTransaction().replace(R.id.chat_frame, fragment).addToBackStack("device-chat").commitAllowingStateLoss();
	}

	private void updateEvents()
	{
		// At most one load runs at a time; calls made meanwhile are dropped, not queued.
		if (mDialogsTask != null)
		{
			return;
		}

		mDialogsTask = new DialogsTask();
		mDialogsTask.execute(true);
	}

	private class DialogsTask extends AsyncTask<Void, Void, ArrayList<Dialog>>
	{
		private Snackbar mSnackbar;

		DialogsTask()
		{
			super(mExecutor);
		}

		@Override
		protected ArrayList<Dialog> doInBackground(Void... params)
		{
			if (App.sDemoMode)
			{
				return Demo.createDialogList();
			}
			else if (mCurrentPage > 0 && ((TextUtils.isEmpty(mNextLink)) || "null".equals(mNextLink)))
			{
				return new ArrayList<>();
			}

			// Kept so that a cancelled load can put the link back.
			String link = mNextLink;
			// Pages are requested by number, and the next link only signals whether another page
			// exists. Page 0 becomes a request for page 1.
			String response = AlulaRequest.getChatTopics(mDeviceId, ++mCurrentPage);
			// Cleared first, so a response without a links object ends paging on the next call.
			mNextLink = null;
			processTopics(response, true);
			ArrayList<Dialog> dialogs = new ArrayList<>(mDialogs.values());

			if (dialogs.size() > 1)
			{
				dialogs.sort((dialog1, dialog2) -> dialog2.getCreatedAt().compareTo(dialog1.getCreatedAt()));
			}

			// On the first page only, event ids from getMostRecentEventsBasedOnChatMessages, keyed
			// by the newest event's creation time, are fetched one at a time unless already
			// cached.
			if (mCurrentPage == 1 && !dialogs.isEmpty())
			{
				Date createdAt = dialogs.get(0).getCreatedAt();
                HashSet<String> ids = processRecentMessages(AlulaRequest.getMostRecentEventsBasedOnChatMessages(mDeviceId, createdAt));

                for (String eventId : ids)
				{
					if (mDialogs.get(eventId) != null)
					{
						continue;
					}

					String device = AlulaRequest.getDeviceEvent(eventId);
					processTopics(device, false);
				}
			}

			// Makes one request per cached dialog, repeated on every page load, so the cost grows
			// with the cache.
			for (Dialog dialog : mDialogs.values())
			{
				String lastMessageResponse = AlulaRequest.getLastChatMessageForTopic(mDeviceId, dialog.getId());
				processLastMessage(dialog, lastMessageResponse);
			}

			dialogs = new ArrayList<>(mDialogs.values());

			if (dialogs.size() > 1)
			{
				dialogs.sort((dialog1, dialog2) ->
				{
					IMessage m1 = dialog2.getLastMessage(), m2 = dialog1.getLastMessage();

					if (m1 != null && m2 != null)
					{
						return dialog2.getLastMessage().getCreatedAt().compareTo(dialog1.getLastMessage().getCreatedAt());
					}
					else if (m1 == null && m2 != null)
					{
						return -1;
					}
					else if (m1 != null)
					{
						return 1;
					}
					else
					{
						return 0;
					}
				});
			}

			// Rewinding the page and link makes a retry request the same page. For example, a
			// cancelled load of page 3 leaves mCurrentPage at 2.
			if (isCanceled())
			{
				mCurrentPage--;
				mNextLink = link;
			}

			return dialogs;
		}

		@Override
		protected void onCanceled()
		{
			if (mSnackbar != null)
			{
				mSnackbar.dismiss();
				mSnackbar = null;
			}

			mDialogsTask = null;
		}

		@Override
		protected void onPostExecute(ArrayList<Dialog> dialogs)
		{
			// The whole cache comes back each time, so upsert updates existing rows and adds new
			// ones.
			for (Dialog dialog : dialogs)
			{
				mAdapter.upsertItem(dialog);
			}

			if (!TextUtils.isEmpty(mClickedEventId))
			{
				Dialog dialog = mDialogs.get(mClickedEventId);

				if (dialog != null)
				{
					showChat(mClickedEventId);
				}
			}

			// Cleared even when the event was not found, so the auto-open is only attempted after
			// the first load.
			mClickedEventId = null;

			// Reuses the cancel cleanup: it hides the snackbar and clears mDialogsTask so
			// updateEvents can start the next load.
			onCanceled();
		}

		@Override
		protected void onPreExecute()
		{
			// The loading snackbar appears only while chat is visible and the view exists, so
			// mSnackbar may stay null.
			if (!MainActivity.sChatVisible.get() || getView() == null)
			{
				return;
			}

			mSnackbar = StyledSnackbar.make(getView(), R.string.loading_event_history, Snackbar.LENGTH_INDEFINITE);
			mSnackbar.setAction(android.R.string.cancel, (view) ->
			{
				// The task steps the page back when it ends, so a cancelled load requests the same
				// page again.
				cancel(true);
			});
			mSnackbar.show();
		}

		/**
		 * If no messages come back and the dialog has no last message, it gets an observed message
		 * from the system user, using the event id as message id and the event time. Otherwise
		 * each returned message is updated in place. The last element processed becomes the last
		 * message, so the server's ordering decides which one shows.
		 */
		private void processLastMessage(Dialog dialog, String response)
		{
			if (TextUtils.isEmpty(response))
			{
				return;
			}

			try
			{
				JSONObject json = new JSONObject(response);
				JSONArray array = json.optJSONArray("data");

				if (array == null || array.length() == 0)
				{
					if (dialog.getLastMessage() == null)
					{
						Message message = Message.getMessage(dialog.getId());
						message.setText(App.getInstance().getString(R.string.observed, mShortFormatter.format(dialog.getCreatedAt())));
						message.setUser(mSystemUser);
						message.setEventId(dialog.getId());
						message.setCreatedAt(dialog.getCreatedAt());
						dialog.addMessage(message);
						dialog.setLastMessage(message);
					}

					return;
				}

				for (int index = 0; index < array.length() && !isCanceled(); index++)
				{
					JSONObject item = array.getJSONObject(index);
					String messageId = item.getString("id");
					Message message = dialog.getMessage(messageId);

					if (message == null)
					{
						message = Message.getMessage(messageId);
						message.setEventId(dialog.getId());
						dialog.addMessage(message);
					}

					JSONObject attributes = item.getJSONObject("attributes");
					message.setText(attributes.getString("message"));
					synchronized (mUTCFormatter)
					{
						message.setCreatedAt(mUTCFormatter.parse(attributes.getString("dateCreated")));
					}
					String id = attributes.optString("createdBy");

					// A missing or null author is taken as the dispatcher, who gets a fixed name
					// and icon instead of initials.
					if (TextUtils.isEmpty(id) || "null".equalsIgnoreCase(id))
					{
						id = "dispatcher";
					}

					User user = dialog.getUser(id);

					if (user == null)
					{
						user = User.getUser(id);

						if ("dispatcher".equalsIgnoreCase(id))
						{
							user.setFirstName(getString(R.string.dispatcher));
							user.setLastName(null);
							user.setUsername("dispatcher");
							user.setAvatar("res:2131231317");
						}
						else
						{
							user.setFirstName(attributes.getString("nameFirst"));
							user.setLastName(attributes.getString("nameLast"));
							user.setUsername(attributes.getString("username"));
							user.setAvatar("userId:" + user.getId());
						}

						user.setId(id);
						dialog.addUser(user);
					}

					message.setUser(user);
					dialog.setLastMessage(message);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Collects each entry's eventId attribute; the set drops duplicates. An empty response
		 * gives an empty set, and a parse error keeps the ids read so far.
		 */
		private HashSet<String> processRecentMessages(String response)
		{
            HashSet<String> ids = new HashSet<>();

			if (TextUtils.isEmpty(response))
			{
				return ids;
			}

			try
			{
				JSONObject json = new JSONObject(response);
				JSONArray array = json.getJSONArray("data");

				for (int index = 0; index < array.length() && !isCanceled(); index++)
				{
					ids.add(array.getJSONObject(index).getJSONObject("attributes").getString("eventId"));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return ids;
		}
	}
}
