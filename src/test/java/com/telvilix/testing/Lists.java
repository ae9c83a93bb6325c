package com.telvilix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

/** Finds a list's row by the text one of its views shows, scrolling to it as a user would. */
public final class Lists {
    private Lists() { }

    public static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            TextView shown = holder.itemView.findViewById(textId);
            if (shown != null && text.equals(shown.getText().toString())) return holder.itemView;
        }
        return null;
    }
}
