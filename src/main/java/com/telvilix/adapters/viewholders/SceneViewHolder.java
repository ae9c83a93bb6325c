/*
 * Holds the views and the scene data (device, name, id, actions and triggers) for one scene row.
 * The long-click listener is not passed to the base holder. Instead, the options button calls it
 * on a plain click, and the button is hidden when no such listener is given.
 */
package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;

import org.json.JSONArray;

public final class SceneViewHolder extends BaseViewHolder {

    public final TextView mName;

    public final TextView mDetail;

    public final SwitchCompat mState;

    public String mDeviceId;

    public String mSceneName;

    public int mSceneId;

    /**
     * Starts as an empty array so reads before binding find no elements instead of null.
     */
    public JSONArray mActions = new JSONArray();

    public JSONArray mTriggers = new JSONArray();

    public SceneViewHolder(final View view, final OnItemClickListener onItemClickListener,
                           final OnItemLongClickListener onItemLongClickListener) {
        super(view, onItemClickListener, null);

        mName = view.findViewById(R.id.name);
        mDetail = view.findViewById(R.id.details);

        mState = view.findViewById(R.id.state);

        View sceneOptions = view.findViewById(R.id.scene_options);
        if (onItemLongClickListener == null) {
            sceneOptions.setVisibility(View.GONE);
        } else {
            // Passes the whole row view, not the options button.
            sceneOptions.setOnClickListener((v) -> onItemLongClickListener.onItemLongClick(view,
                    getBindingAdapterPosition(), getItemId()));
        }
    }
}
