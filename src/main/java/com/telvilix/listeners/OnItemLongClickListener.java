package com.telvilix.listeners;

import android.view.View;

public interface OnItemLongClickListener {

    /**
     * Called when a list item is long-pressed (or its options button tapped).
     * @return true when the click was handled
     */
    public boolean onItemLongClick(View view, int position, long id);

}
