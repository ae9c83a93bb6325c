/*
 * Walks the first-start screens in Robolectric: the welcome slides, and sign-in against a local
 * cloud server followed by the user agreement. It also covers backing out of the agreement and the
 * agreement and privacy links on the sign-in screen. viewWithText and click find and tap views by
 * their text, and NotificationSettingsTest reuses viewWithText as well. Each test registers the
 * content provider first and calls SignIn.leaveNoTrace afterwards.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.users.AccountUser;
import com.telvilix.util.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** First start: the welcome slides, the user agreement after sign-in, and the agreement and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() {
        // Only registers the provider; unlike the notification tests it is not started with the
        // process lifecycle.
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        com.telvilix.SignIn.leaveNoTrace();
    }

    /** The visible view whose text is the given one. */
    static View viewWithText(View view, CharSequence text) {
        // Searches depth first and returns the first match in child order; a view that is not
        // VISIBLE is skipped with its whole subtree. Only TextViews match, and the whole text must
        // be equal ignoring case, so "next" finds a button reading NEXT but not one reading "Next
        // slide".
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.toString().equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Fails the test if no visible view shows the text. Otherwise it taps the view and runs the
     * main looper until idle, so whatever the tap posted, such as a page change, has happened
     * before the next lookup.
     */
    static void click(Activity activity, CharSequence text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertNotNull("a button \"" + text + "\" shows", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void welcomeSlidesLeadToSignInAndAreShownOnce() {
        // A first start: nobody has signed in.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(App.getInstance(), WelcomeActivity.class)).setup().get();
        // Runs posted layout work so the first slide's title is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(viewWithText(welcome.getWindow().getDecorView(), welcome.getString(R.string.welcome_1_title)));

        // Next through the slides; the last one's button reads Done.
        int slides = welcome.getResources().getBoolean(R.bool.show_ha) ? 3 : 2;
        for (int i = 1; i < slides; i++) click(welcome, "Next");
        assertNull(viewWithText(welcome.getWindow().getDecorView(), "Next"));
        click(welcome, "Done");

        // Done starts sign-in with auto_login set, finishes the welcome screen and records that
        // onboarding was shown.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("auto_login", false));
        assertTrue(welcome.isFinishing());
        assertTrue(Persistence.onBoardingShown());
    }

    @Test
    public void anAccountWithoutTheAgreementSeesItAfterSignInAndAcceptingItIsKept() throws Exception {
        try (CloudServer cloud = new CloudServer(0)) {
            // dave.eula stays 0 until the app reports an accepted agreement version to the server.
            CloudServer.Account dave = cloud.addAccount("dave", "secret");
            // Points the app at the local server; the finally clause clears the property again.
            System.setProperty("telvilix.cloud.url", cloud.getBaseUrl());
            com.telvilix.SignIn.goOnline();
            // Marked shown so the sign-in screen opens as it does after the welcome slides.
            Persistence.saveOnBoardingShown(true);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(App.getInstance(), LoginActivity.class)).setup().get();
            ((TextView) login.findViewById(R.id.username)).setText("dave");
            ((TextView) login.findViewById(R.id.password)).setText("secret");
            login.findViewById(R.id.sign_in_button).performClick();
            Intent next = null;
            // Sign-in runs off the main thread, so the loop polls up to 1000 times, 10 ms apart,
            // until an intent with a target component has been started.
            for (int i = 0; i < 1000 && (next == null || next.getComponent() == null); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(login).getNextStartedActivity();
                Thread.sleep(10);
            }
            assertEquals(AcceptanceActivity.class.getName(), next.getComponent().getClassName());

            AcceptanceActivity acceptance = Robolectric.buildActivity(AcceptanceActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(acceptance.getString(R.string.user_agreement), acceptance.getSupportActionBar().getTitle());
            // The agreement page comes from the remote config value url_eula.
            assertEquals(FirebaseRemoteConfig.getInstance().getString("url_eula"),
                    shadowOf((WebView) acceptance.findViewById(R.id.web_view)).getLastLoadedUrl());
            acceptance.findViewById(R.id.accept).performClick();
            // Accepting moves on to the main screen and marks the agreement accepted locally at
            // once.
            assertEquals(MainActivity.class.getName(), shadowOf(acceptance).getNextStartedActivity().getComponent().getClassName());
            assertTrue(AccountUser.getSelf().isEulaAccepted());
            // The server learns of it asynchronously. The test waits up to 100 times 20 ms for
            // dave.eula to leave 0, and then it must equal the eula_version from remote config.
            for (int i = 0; i < 100 && dave.eula == 0; i++) Thread.sleep(20);
            assertEquals(FirebaseRemoteConfig.getInstance().getLong("eula_version"), dave.eula);
        } finally {
            System.clearProperty("telvilix.cloud.url");
        }
    }

    @Test
    public void decliningOrBackingOutOfTheAgreementSignsOut() {
        // Storing version 0 leaves the agreement unaccepted, as the last assert checks.
        AccountUser.getSelf().saveEulaVersion(0);
        AcceptanceActivity acceptance = Robolectric.buildActivity(AcceptanceActivity.class,
                new Intent(App.getInstance(), AcceptanceActivity.class)).setup().get();
        // Back goes through the dispatcher, as a system back gesture would. It must return to
        // sign-in with reLogin set and leave the agreement unaccepted.
        acceptance.getOnBackPressedDispatcher().onBackPressed();

        Intent next = shadowOf(acceptance).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("reLogin", false));
        assertFalse(AccountUser.getSelf().isEulaAccepted());
    }

    @Test
    public void signInScreenLinksOpenTheAgreementAndPrivacyPages() {
        Persistence.saveOnBoardingShown(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(App.getInstance(), LoginActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView terms = login.findViewById(R.id.terms);
        // The terms text carries exactly two clickable spans, taken here as the agreement link
        // first and the privacy link second.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // Each entry pairs the expected title with the remote config key of the page's URL, in the
        // same order as the links.
        String[][] pages = {{login.getString(R.string.user_agreement), "url_eula"}, {login.getString(R.string.privacy_policy), "url_privacy"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(terms);
            // A link starts WebViewActivity without launching it, so the screen is built from the
            // recorded intent to check its title and loaded URL.
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

            AppCompatActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            assertEquals(pages[i][0], web.getSupportActionBar().getTitle());
            assertEquals(FirebaseRemoteConfig.getInstance().getString(pages[i][1]),
                    shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
