/*
 * Shows one chat conversation for a device: the chat of one event when an event ID is given,
 * otherwise the device's general chat, backed by a shared Dialog that caches messages and users.
 * History is fetched page by page by MessagesTask on a private thread pool. maybeGetMessages
 * allows one such task at a time and is called from onViewCreated, onResume and the adapter's
 * load-more callback. Typed messages are posted on a background task and inserted once the server
 * replies, while a local broadcast receiver inserts messages pushed for this chat. setDialog must
 * be called before the view is created, because the toolbar, paging and sending all read mDialog.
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.adapters.OurMessagesListAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.StyledSnackbar;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chat display. Handles both general and event chat.
 */
public class ChatFragment extends Fragment {
    private final static String TAG = ChatFragment.class.getSimpleName();

    /**
     * Shared by the avatar loader, the send task and MessagesTask; shutdownNow in onDestroy
     * interrupts all of them at once.
     */
    private final ThreadPoolExecutor mExecutor = AsyncTask.newCachedThreadPool();

    /**
     * Formats the event creation time for the toolbar subtitle, e.g. "Mar 05, 3:07:09 PM".
     */
    private final SimpleDateFormat mLocalFormatter = new SimpleDateFormat("MMM dd', 'h:mm:ss a");
    /**
     * Parses server timestamps. The trailing 'Z' is a quoted literal, not a zone, so onViewCreated
     * sets this formatter to GMT to read them as UTC. SimpleDateFormat is not thread-safe, so
     * every parse is done inside synchronized (mUTCFormatter).
     */
    private final SimpleDateFormat mUTCFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private OurMessagesListAdapter<IMessage> mAdapter;

    /**
     * Both IDs come from the fragment arguments; an empty mEventId means general chat, which hides
     * the toolbar and changes how the receiver matches broadcasts.
     */
    private String mDeviceId;
    private String mEventId;
    /**
     * Set through setDialog and shared with the history and send tasks and the receiver, which all
     * add messages and users to it.
     */
    Dialog mDialog;
    /**
     * Number of the last page requested; 0 means nothing has been fetched yet, so the next fetch
     * asks for page 1.
     */
    private int mCurrentPage;
    /**
     * Only tested for being empty or "null" to decide whether another page exists; the request
     * itself uses the page number.
     */
    private String mNextLink;

    /**
     * Non-null while a history fetch is running; reset to null only in MessagesTask.onCanceled.
     */
    private MessagesTask mMessagesTask;

    /**
     * Because mMessagesTask is cleared only when a task finishes or is cancelled, load-more calls
     * arriving during a fetch are dropped rather than queued.
     */
    private void maybeGetMessages() {
        if (mMessagesTask != null) {
            return;
        }
        mMessagesTask = new MessagesTask();
        mMessagesTask.execute(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args == null) {
            return;
        }

        mDeviceId = args.getString("deviceId");
        mEventId = args.getString("eventId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onDestroy() {
        if (mMessagesTask != null) {
            mMessagesTask.cancel(true);
        }
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mReceiver);
        // Runs after the cancel above so background avatar and send tasks stop too, and no later
        // post to the adapter is attempted from them.
        mExecutor.shutdownNow();
        // DateFormatter.Template.TIME is a library-wide constant, so the "h:mm" set in
        // onViewCreated would otherwise stay in effect for every other chat list in the process.
        try {
            // Restore DateFormatter template
            final Field field = DateFormatter.Template.class.getDeclaredField("template");
            field.setAccessible(true);
            field.set(DateFormatter.Template.TIME, "HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a first resume right after onViewCreated this is a no-op because that fetch is still
        // running; it matters when the previous task was cancelled from the snackbar.
        maybeGetMessages();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Paging state is saved with the instance state. A restored view starts with an empty
        // adapter, so onViewCreated starts again from page 1.
        outState.putString("next", mNextLink);
        outState.putInt("page", mCurrentPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }

        if (savedInstanceState != null) {
            // The adapter below starts empty, so paging starts again from page 1.
            mCurrentPage = 0;
            mNextLink = null;
        }

        // Needed because the format string quotes 'Z' instead of reading a zone; without it server
        // times would be read in the device's zone.
        mUTCFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.chat_message_close_menu);
        // The only menu item closes the chat by popping the fragment back stack.
        toolbar.setOnMenuItemClickListener(item -> {
            requireActivity().getSupportFragmentManager().popBackStack();
            return true;
        });
        // General chat has no toolbar; event chat shows the dialog's name and its creation time
        // through mLocalFormatter.
        if (TextUtils.isEmpty(mEventId)) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setTitle(mDialog.getDialogName());
            toolbar.setSubtitle(mLocalFormatter.format(mDialog.getCreatedAt()));
            Branding.getInstance().applyBranding(toolbar);
        }

        final MessagesList messagesList = view.findViewById(R.id.messagesList);

        try {
            // Override DateFormatter template
            final Field field = DateFormatter.Template.class.getDeclaredField("template");
            field.setAccessible(true);
            // With "h:mm" a message sent at 15:07 shows as 3:07 in the bubble, with no AM/PM
            // marker.
            field.set(DateFormatter.Template.TIME, "h:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter calls this loader with an avatar string, and the string's form picks the
        // image: empty gives a "?" in a random color, "userId:<id>" gives the user's initials, and
        // "res:<number>" gives a drawable resource. Any other string returns null, leaving the
        // image view unchanged.
        mAdapter = new OurMessagesListAdapter<>(AccountUser.getSelf().getApiUserId(), (imageView, url, payload) -> new AsyncTask<Void, Integer, Drawable>(mExecutor) {
            @Override
            protected Drawable doInBackground(Void... params) {
                if (TextUtils.isEmpty(url)) {
                    return TextDrawable.builder().buildRound("?", ColorGenerator.MATERIAL.getRandomColor());
                }
                if (url.startsWith("userId:")) {
                    // 7 is the length of "userId:", so the rest is the user ID.
                    final String userId = url.substring(7);
                    final User user = User.getUser(userId);
                    StringBuilder sb = new StringBuilder();
                    final String name = user.getName();
                    if (TextUtils.isEmpty(name)) {
                        sb.append("?");
                    } else {
                        // Splits on runs of whitespace: "Ana Maria Lee" gives "AML", a single word
                        // "ana" gives "A".
                        final String[] split = name.split("\\s+");
                        if (split.length == 1) {
                            sb.append(split[0].substring(0, 1).toUpperCase());
                        } else if (split.length > 1) {
                            for (final String part : split) {
                                sb.append(part.substring(0, 1).toUpperCase());
                            }
                        }
                    }
                    // Color is derived from the user ID, so a given user keeps the same color on
                    // every bind, unlike the random "?" fallback.
                    return TextDrawable.builder().buildRound(sb.toString(), ColorGenerator.MATERIAL.getColor(userId));
                }

                if (url.startsWith("res:")) {
                    // 4 is the length of "res:"; a part that is not an integer falls into the
                    // catch and gets the "?" drawable.
                    final String res = url.substring(4);
                    try {
                        // The resource is applied in onProgressUpdate on the UI thread;
                        // doInBackground then returns null so onPostExecute does not overwrite it.
                        publishProgress(Integer.parseInt(res));
                    } catch (final Exception e) {
                        return TextDrawable.builder().buildRound("?", ColorGenerator.MATERIAL.getRandomColor());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // No resource given: clear the image
                if (values == null) {
                    imageView.setImageDrawable(null);
                    return;
                }

                final int res = values[0];
                // Only the face_agent drawable gets the branding tint; other resources clear the
                // tint so one set earlier for face_agent on the same view does not carry over.
                if (res == R.drawable.face_agent) {
                    Branding.getInstance().applyBranding(imageView);
                } else {
                    imageView.setImageTintList(null);
                }
                //noinspection ResourceType
                imageView.setImageResource(res);
            }
        }.execute(true));

        // Date headers in the list show month and day only, e.g. "Mar 5".
        mAdapter.setDateHeadersFormatter(date -> DateFormatter.format(date, "MMM d"));

        // Page and count from the list are ignored; MessagesTask tracks its own page in
        // mCurrentPage.
        mAdapter.setLoadMoreListener((page, totalItemsCount) -> maybeGetMessages());
        messagesList.setAdapter(mAdapter);

        final MessageInput input = view.findViewById(R.id.input);
        // Posts the text, then builds the Message from the reply's data.id and
        // attributes.dateCreated. Returning true lets MessageInput accept the input immediately,
        // before the server answers; if the post or parsing fails, nothing is added to the list.
        input.setInputListener(text -> {
            new AsyncTask<Void, Void, Message>(mExecutor) {
                @Override
                protected Message doInBackground(Void... params) {
                    final String post = AlulaRequest.sendChatMessage(mDeviceId, mEventId, text.toString());
                    if (TextUtils.isEmpty(post)) {
                        return null;
                    }
                    try {
                        final JSONObject object = new JSONObject(post).getJSONObject("data");
                        final Message message = Message.getMessage(object.getString("id"));
                        message.setEventId(mEventId);
                        message.setText(text.toString());
                        final JSONObject attrs = object.getJSONObject("attributes");
                        // Same formatter as the history thread, hence the lock.
                        synchronized (mUTCFormatter) {
                            message.setCreatedAt(mUTCFormatter.parse(attrs.getString("dateCreated")));
                        }
                        final AccountUser self = AccountUser.getSelf();
                        // The sender is reused from the dialog if known; otherwise it is built
                        // from the account and given a "userId:" avatar so the loader draws
                        // initials.
                        User user = mDialog.getUser(self.getApiUserId());
                        if (user == null) {
                            user = User.getUser(self.getApiUserId());
                            user.setFirstName(self.getFirstName());
                            user.setLastName(self.getLastName());
                            user.setUsername(self.getUsername());
                            user.setAvatar("userId:" + user.getId());
                            mDialog.addUser(user);
                        }
                        // The dialog is updated on the background thread; only the adapter change
                        // waits for onPostExecute on the UI thread.
                        mDialog.addMessage(message);
                        mDialog.setLastMessage(message);
                        message.setUser(user);
                        return message;
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Message message) {
                    if (message == null) {
                        return;
                    }
                    mAdapter.upsert(message, true);
                }
            }.execute(true);

            return true;
        });

        final IntentFilter intentFilter = new IntentFilter("ACTION_NEW_CHAT_MESSAGE");
        // Unregistering first keeps a recreated view from registering the same receiver twice and
        // getting each broadcast twice.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mReceiver, intentFilter);

        // If a fetch from an earlier view is still running, this call does nothing.
        maybeGetMessages();
    }

    /**
     * Must be called before onViewCreated; the toolbar reads the dialog's name and creation time
     * there.
     */
    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    /**
     * Fetches one page of history per run and shows an indefinite "loading" snackbar with a cancel
     * action while it runs.
     */
    private class MessagesTask extends AsyncTask<Void, Void, ArrayList<IMessage>> {

        private Snackbar mSnackbar;

        MessagesTask() {
            super(mExecutor);
        }

        @Override
        protected ArrayList<IMessage> doInBackground(Void... params) {
            // Demo mode never calls the server and returns an empty page.
            if (App.sDemoMode) {
                return new ArrayList<>();
            }

            // After the first page, stops when the last response had no "next" link or a JSON null
            // one, which optString returns as the text "null". Example: page 1 returns links.next
            // as null, so the next load-more returns an empty list without a request.
            if (mCurrentPage > 0 && (TextUtils.isEmpty(mNextLink) || "null".equals(mNextLink))) {
                return new ArrayList<>();
            }
            // Kept so a cancelled run can restore the paging state.
            final String link = mNextLink;
            // Pre-increment: the first run asks for page 1, the next for page 2.
            final String messages = AlulaRequest.getChatMessagesForTopic(mDeviceId, mEventId, ++mCurrentPage);
            // Cleared before parsing, so a response without a "links" object leaves it null, which
            // stops further paging.
            mNextLink = null;
            final ArrayList<IMessage> processed = processMessages(messages);
            if (processed.size() > 1) {
                // Sorted oldest first by creation time, so the last element is the newest message
                // of this page.
                Collections.sort(processed, (m1, m2) -> m1.getCreatedAt().compareTo(m2.getCreatedAt()));
            }
            if (mCurrentPage == 1 && !processed.isEmpty()) {
                // Only the first page updates the dialog's last message.
                mDialog.setLastMessage(processed.get(processed.size() - 1));
            }
            // A run cancelled mid-way rolls back the page number and link, so the next fetch asks
            // for the same page again.
            if (isCanceled()) {
                mCurrentPage--;
                mNextLink = link;
            }
            return processed;
        }

        @Override
        protected void onCanceled() {
            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }
            mMessagesTask = null;
        }

        @Override
        protected void onPostExecute(ArrayList<IMessage> result) {
            // Later pages are appended with addToEnd. The first page is upserted one by one so
            // messages already present from sending or broadcasts are replaced instead of
            // duplicated.
            if (mCurrentPage > 1) {
                mAdapter.addToEnd(result, true);
            } else {
                for (final IMessage message : result) {
                    mAdapter.upsert(message, true);
                }
            }
            onCanceled();
        }

        @Override
        protected void onPreExecute() {
            // No snackbar is shown when the chat is not visible; mSnackbar then stays null and
            // onCanceled skips dismissing it.
            if (!MainActivity.sChatVisible.get()) {
                return;
            }
            mSnackbar = StyledSnackbar.make(getView(), R.string.loading_chat_history, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.setAction(android.R.string.cancel, v -> {
                cancel(true);
            });
            mSnackbar.show();
        }

        /**
         * Parses one page and merges it into mDialog: messages already known by ID are reused and
         * updated, new ones are created and added. On a JSON error the messages parsed so far are
         * still returned.
         */
        private ArrayList<IMessage> processMessages(final String response) {
            final ArrayList<IMessage> messages = new ArrayList<>();
            if (TextUtils.isEmpty(response)) {
                return messages;
            }

            try {
                final JSONObject object = new JSONObject(response);
                final JSONArray messagesArray = object.getJSONArray("data");
                for (int i = 0; i < messagesArray.length(); i++) {
                    // Checked per item, so a cancel returns a partial list.
                    if (isCanceled()) {
                        break;
                    }

                    final JSONObject jsonMessage = messagesArray.getJSONObject(i);

                    final String messageId = jsonMessage.getString("id");
                    Message message = mDialog.getMessage(messageId);
                    if (message == null) {
                        message = Message.getMessage(messageId);
                        message.setEventId(mDialog.getId());
                        mDialog.addMessage(message);
                    }
                    final JSONObject attrs = jsonMessage.getJSONObject("attributes");
                    message.setText(attrs.getString("message"));
                    synchronized (mUTCFormatter) {
                        message.setCreatedAt(mUTCFormatter.parse(attrs.getString("dateCreated")));
                    }
                    String authorId = attrs.optString("createdBy");
                    // A missing createdBy, or a JSON null read as "null", is treated as the
                    // dispatcher.
                    if (TextUtils.isEmpty(authorId) || "null".equalsIgnoreCase(authorId)) {
                        authorId = "dispatcher";
                    }
                    // Authors are cached in the dialog, so name fields are read from the JSON only
                    // the first time an author appears.
                    User user = mDialog.getUser(authorId);
                    if (user == null) {
                        user = User.getUser(authorId);
                        if ("dispatcher".equalsIgnoreCase(authorId)) {
                            user.setFirstName(getString(R.string.dispatcher));
                            user.setLastName(null);
                            user.setUsername("dispatcher");
                            // The "res:" prefix sends this avatar down the loader's resource
                            // branch, which sets it through onProgressUpdate.
                            user.setAvatar("res:2131231317");
                        } else {
                            user.setFirstName(attrs.getString("nameFirst"));
                            user.setLastName(attrs.getString("nameLast"));
                            user.setUsername(attrs.getString("username"));
                            user.setAvatar("userId:" + user.getId());
                        }
                        user.setId(authorId);
                        mDialog.addUser(user);
                    }
                    message.setUser(user);
                    messages.add(message);
                }
                // getJSONObject throws if "links" is absent; the catch then leaves mNextLink null
                // and paging stops after this page.
                final JSONObject links = object.getJSONObject("links");
                mNextLink = links.optString("next");
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return messages;
        }
    }

    /**
     * Accepts a broadcast only when its device ID matches and its event ID matches this chat, then
     * adds the message to the dialog and the list.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action) || !"ACTION_NEW_CHAT_MESSAGE".equals(action)) {
                return;
            }

            final String deviceId = intent.getStringExtra("deviceId");
            if (TextUtils.isEmpty(deviceId) || !mDeviceId.equals(deviceId)) {
                return;
            }

            // Matches when both event IDs are empty (general chat) or when this chat has an event
            // ID equal, ignoring case, to the broadcast's; so event messages never reach general
            // chat and the reverse.
            final String eventId = intent.getStringExtra("eventId");
            //noinspection RedundantIfStatement
            if ((TextUtils.isEmpty(eventId) && TextUtils.isEmpty(mEventId)) || (!TextUtils.isEmpty(mEventId) && mEventId.equalsIgnoreCase(eventId))) {
                // NB: We're good; this is for us.
            } else {
                return;
            }

            final Message message = intent.getParcelableExtra("message");
            if (message == null) {
                return;
            }

            // Own messages are already inserted by the send task from the server reply.
            if (message.getUser().getId().equals(AccountUser.getSelf().getApiUserId())) {
                // Ignore messages we sent
                return;
            }

            // The dialog is updated before the list so later pages reuse this message by ID
            // instead of creating a second one.
            mDialog.addMessage(message);
            mDialog.addUser(message.getUser());

            mAdapter.upsert(message, true);
        }
    };
}
