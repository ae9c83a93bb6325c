/*
 * Searches users by a typed term and lists them; tapping a row opens that user's details in the
 * detail pane. search() runs the request in the background on the shared task executor. Every
 * failure (no terms, empty reply, a reply that does not parse, no "data") becomes an empty array.
 * The result then replaces the adapter's array before the list and its empty state are updated.
 * The adapter keeps the JSON array itself and reads each row's attributes only when it binds the
 * row.
 */
package com.telvilix.fragments.impersonation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.BaseViewHolder;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.StyledSnackbar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dealer tools: finds accounts' users by name, user name or email; a result opens the user's
 * details.
 */
public class UserSearchFragment extends SearchFragment {

    @Override
    protected void createAdapter() {
        // The adapter gets this fragment as its click listener, so row taps come back to
        // onItemClick.
        mAdapter = new UserListAdapter(requireContext(), this);
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // The row's JSON object, as the adapter holds it, goes to the detail screen; optJSONObject
        // gives null for a position outside the array.
        UserDetailFragment fragment = UserDetailFragment.newInstance(((UserListAdapter) mAdapter).getItem(position));
        // Replaces whatever is in the detail pane and records the change on the back stack, so
        // Back returns to the results; commitAllowingStateLoss commits even after the state is
        // saved, and then the change can be lost if that state is restored.
        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.content_detail, fragment, "user_detail")
                .addToBackStack("user_detail")
                .commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchWrapper.setHint(R.string.find_users_hint);
        setEmptyText(R.string.no_users);
    }

    @Override
    void search() {
        new AsyncTask<Void, Void, JSONArray>(mTaskExecutor) {
            @Override
            protected JSONArray doInBackground(Void... params) {
                // No terms means no request at all: the list is emptied instead.
                if (TextUtils.isEmpty(mSearchTerms)) {
                    return new JSONArray();
                }
                String rawResponse = AlulaRequest.searchUsers(mSearchTerms);
                if (TextUtils.isEmpty(rawResponse)) {
                    return new JSONArray();
                }
                try {
                    // Only the "data" array of the reply is kept; a reply without it gives an
                    // empty list, and a reply that is not a JSON object is caught below and gives
                    // one too.
                    JSONArray data = new JSONObject(rawResponse).optJSONArray("data");
                    return data == null ? new JSONArray() : data;
                } catch (Exception e) {
                    e.printStackTrace();
                    return new JSONArray();
                }
            }

            // Gets the array from doInBackground, which is never null because each path there
            // returns an array, and hands it to the adapter.
            @Override
            protected void onPostExecute(JSONArray response) {
                ((UserListAdapter) mAdapter).submit(response);
                setListShown(true);
                updateEmptyStatus();
            }

            @Override
            protected void onPreExecute() {
                // Shows a searching notice on the swipe layout before the request starts.
                StyledSnackbar.make(mSwipe, R.string.searching_users, Snackbar.LENGTH_LONG).show();
            }
        }.execute(true);
    }

    /**
     * Users as the service returns them: "attributes" with nameFirst, nameLast and username.
     */
    protected static class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserRowHolder> {
        private final OnItemClickListener mListener;
        private final LayoutInflater mInflater;
        /**
         * Empty at first, so getItemCount is 0 before the first search; submit never stores null.
         */
        protected JSONArray mUsers = new JSONArray();

        UserListAdapter(Context context, OnItemClickListener listener) {
            mListener = listener;
            mInflater = LayoutInflater.from(context);
        }

        public JSONObject getItem(int position) {
            return mUsers.optJSONObject(position);
        }

        public void submit(JSONArray users) {
            // A null array is replaced by an empty one, and the whole list is rebound because no
            // per-row change is worked out.
            mUsers = users == null ? new JSONArray() : users;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mUsers.length();
        }

        @NonNull
        @Override
        public UserRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserRowHolder(mInflater.inflate(R.layout.list_item_2_line, parent, false), mListener);
        }

        @Override
        public void onBindViewHolder(@NonNull UserRowHolder holder, int position) {
            // Each row reads the "attributes" object of its user.
            JSONObject attributes = mUsers.optJSONObject(position).optJSONObject("attributes");
            // Missing names give empty strings, and trim drops the space left between them: first
            // "" and last "Smith" give "Smith"; when both are empty the row shows the anonymous
            // text.
            String name = (attributes.optString("nameFirst") + " " + attributes.optString("nameLast")).trim();
            holder.mLine1.setText(TextUtils.isEmpty(name) ? holder.itemView.getContext().getString(R.string.anonymous) : name);
            holder.mLine2.setText(attributes.optString("username"));
        }

        static class UserRowHolder extends BaseViewHolder {
            final TextView mLine1;
            final TextView mLine2;

            UserRowHolder(View itemView, OnItemClickListener listener) {
                super(itemView, listener, null);
                // The two-line layout uses the platform text1 and text2 ids: the name on the first
                // line, the user name on the second.
                mLine1 = itemView.findViewById(android.R.id.text1);
                mLine2 = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
