package com.telvilix.listeners;

import android.view.View;

public interface OnItemClickListener {

    /**
     * Called when a list item is tapped: its view, its adapter position and its row id.
     */
    public void onItemClick(View view, int position, long id);

}
