package com.telvilix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvilix.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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

    /** The row that shows the text in the list of the screen's fragment of that type, or null. */
    public static View row(FragmentActivity screen, Class<? extends Fragment> list, int textId, String text) {
        Fragment f = find(screen.getSupportFragmentManager(), list);
        return f == null || f.getView() == null ? null : row(f.requireView().findViewById(R.id.list), textId, text);
    }

    /** The fragment of that type, also among nested ones, or null. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T found = find(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }
}
