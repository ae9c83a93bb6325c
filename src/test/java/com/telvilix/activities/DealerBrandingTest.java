package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.branding.Branding;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.BrandingTable;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.Persistence;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** Dealer branding: the colour and logo of the signed-in account's dealer, as the account sync stores them, on the screens. */
@RunWith(RobolectricTestRunner.class)
public class DealerBrandingTest {
    private CloudServer mCloud;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        mCloud.addAccount("erin", "secret");
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        SignIn.as("erin", "secret");
    }

    /**
     * Deleting the branding rows and then reloading the shared Branding instance keeps one test's
     * dealer colour out of the next.
     */
    @After
    public void signOut() throws Exception {
        App.getInstance().getContentResolver().delete(BrandingTable.CONTENT_URI, null, null);
        Branding.getInstance().load();
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
        SignIn.leaveNoTrace();
    }

    @Test
    public void theDealersColourAndLogoShowOnTheDealerToolsScreen() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 12 × 5 RGB image written as PNG in memory; these unusual dimensions are what identify
        // the served logo on screen.
        ImageIO.write(new BufferedImage(12, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // putFile serves the bytes at that path and returns the URL that the branding JSON then
        // points to.
        String logo = mCloud.putFile("/logos/dealer-1.png", png.toByteArray());
        mCloud.setBranding("{\"primaryColor\":\"#101820\",\"primaryLogoUrl\":\"" + logo + "\"}");
        // What the account sync does after sign-in.
        AlulaResponse.handleBranding(AlulaRequest.getDealerBranding(AccountUser.getSelf().getDealerId()));

        ImpersonateActivity activity = Robolectric.buildActivity(ImpersonateActivity.class,
                new Intent(App.getInstance(), ImpersonateActivity.class)).setup().get();
        ImageView header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imageView);
        // The logo loads asynchronously. Each pass moves simulated time 100 ms and sleeps 20 ms,
        // up to 50 passes, until the header holds a BitmapDrawable.
        for (int i = 0; i < 50 && !(header.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // "#101820" is a colour without alpha, so it becomes fully opaque: 0xFF101820.
        assertEquals(0xFF101820, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
        assertEquals(12, shown.getWidth());
        assertEquals(5, shown.getHeight());

        // The sign-in screen shows the cached dealer logo too.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(App.getInstance(), LoginActivity.class)).create().get();
        ImageView dealerLogo = login.findViewById(R.id.dealer_logo);
        for (int i = 0; i < 50 && !(dealerLogo.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(12, ((BitmapDrawable) dealerLogo.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Each load() re-reads the stored sources, so it is called after every change before the
     * colour is read.
     */
    @Test
    public void theUsersOwnColourComesFirstThenTheDealersThenTheStyles() throws Exception {
        mCloud.setBranding("{\"primaryColor\":\"#101820\"}");
        AlulaResponse.handleBranding(AlulaRequest.getDealerBranding(AccountUser.getSelf().getDealerId()));
        Branding branding = Branding.getInstance();
        try {
            Persistence.saveUserPrimaryColor(0xFF0A0B0C);
            branding.load();
            assertEquals(0xFF0A0B0C, branding.getPrimaryColor());

            Persistence.deleteUserPrimaryColor();
            branding.load();
            assertEquals(0xFF101820, branding.getPrimaryColor());
            // With the dealer's colour in force, the dark primary colour is expected to be opaque
            // black.
            assertEquals(0xFF000000, branding.getPrimaryColorDark());

            // With no branding rows left, the colour falls back to R.color.primary.
            App.getInstance().getContentResolver().delete(BrandingTable.CONTENT_URI, null, null);
            branding.load();
            assertEquals(App.getInstance().getColor(R.color.primary), branding.getPrimaryColor());
        } finally {
            // Runs even when an assertion fails, so the saved user colour never carries over into
            // another test.
            Persistence.deleteUserPrimaryColor();
        }
    }
}
