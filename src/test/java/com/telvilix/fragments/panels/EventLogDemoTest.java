/*
 * From the demo main screen, selecting the drawer's Events item must start SystemEventsActivity.
 * The test builds that activity from the captured intent and looks among the child fragments of
 * its R.id.content_detail fragment for the event log list and the troubles list. It expects two
 * log rows, matched by their summary and user fields, and the troubles list's empty text.
 */
package com.telvilix.fragments.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.activities.SystemEventsActivity;
import com.telvilix.fragments.panels.helix.security.TroublesListFragment;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The demo system's events, from the main screen's Events item: the panel's event log and its troubles. */
@RunWith(RobolectricTestRunner.class)
public class EventLogDemoTest {

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void eventsItemOpensThePanelsEventLogBesideItsTroubles() {
        DemoSession.open();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The item is handed straight to the listener rather than clicked, and the activity it
        // starts is captured by the shadow instead of being launched.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.events));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemEventsActivity.class.getName(), next.getComponent().getClassName());

        // Built from the same intent, so any extras the main screen put on it reach the events
        // screen.
        FragmentActivity events = Robolectric.buildActivity(SystemEventsActivity.class, next).setup().get();
        DemoSession.idle();
        EventLogListFragment log = null;
        TroublesListFragment troubles = null;
        // If either fragment is not among the children, its variable stays null and requireView
        // below throws.
        for (androidx.fragment.app.Fragment f : events.getSupportFragmentManager().findFragmentById(R.id.content_detail)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof EventLogListFragment) log = (EventLogListFragment) f;
            if (f instanceof TroublesListFragment) troubles = (TroublesListFragment) f;
        }
        RecyclerView list = log.requireView().findViewById(R.id.list);
        // assertNotNull fails when no row of the list has this text in the named view.
        assertNotNull(Lists.row(list, R.id.eventSummary, "Armed stay"));
        assertNotNull(Lists.row(list, R.id.eventUser, "zone: Back Door"));
        // Compared as strings, so only the text shown in emptyText counts, not whether the view is
        // visible.
        assertEquals(events.getString(R.string.no_troubles),
                ((TextView) troubles.requireView().findViewById(R.id.emptyText)).getText().toString());
    }
}
