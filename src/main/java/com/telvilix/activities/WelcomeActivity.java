/*
 * Runs the first-launch intro as a series of slides and then hands the user to the right screen.
 * Before any slide is added, a font scale above normal is clamped back to 1.0. The boolean
 * resource show_ha picks the wording of the first slide and decides whether a third slide is
 * added, so the intro has two or three slides. Pressing Done or Skip takes the same path: the
 * intro is marked as shown, and the next screen is chosen from the stored user id and the HTTP
 * client's token.
 */
package com.telvilix.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.users.AccountUser;
import com.telvilix.util.Persistence;
import com.telvilix.util.Token;

public class WelcomeActivity extends AppIntro
{
    /**
     * Current dialog if one is showing
     */
    private AlertDialog mAlert;

    /**
     * Force font scale to normal, if necessary.
     *
     * @param config The current configuration
     */
    private void adjustFontScale(Configuration config)
    {
        // Only scales above normal are clamped. For example, 1.3 becomes 1.0, while 0.85 is left
        // alone.
        if (config.fontScale > 1.0f)
        {
            config.fontScale = 1.0f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // scaledDensity is recomputed so that sp text sizes follow the clamped scale. With
            // fontScale 1.0 and density 2.75, scaledDensity becomes 2.75, the same as density.
            metrics.scaledDensity = config.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(config, metrics);
        }
    }

    /**
     * Launch the correct activity and let the user in to the app...
     */
    private void letThemIn()
    {
        // The flag is saved before either destination is chosen, so it is recorded whichever
        // screen follows.
        Persistence.saveOnBoardingShown(true);

        final Token token = SharedHttpClient.getInstance().getToken();

        Intent intent;
        // Both conditions must hold to skip login. An empty API user id, or a token that cannot be
        // refreshed, sends the user to LoginActivity instead.
        if (!TextUtils.isEmpty(AccountUser.getSelf().getApiUserId()) && token.isRefreshable())
        {
            intent = new Intent(this, MainActivity.class);
        }
        else
        {
            intent = new Intent(this, LoginActivity.class);
            // The auto_login extra is set only on the login path.
            intent.putExtra("auto_login", true);
        }

        startActivity(intent);
        // Finishing removes the intro from the back stack, so Back from the next screen does not
        // return to the slides.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Adjust for accessibility issues...
        adjustFontScale(getResources().getConfiguration());

        boolean showHa = getResources().getBoolean(R.bool.show_ha);

        // setup slides
        final String desc1 = showHa ? getString(R.string.welcome_1_description_ha, getString(R.string.app_name)) :
                getString(R.string.welcome_1_description_no_ha, getString(R.string.app_name));

        addSlide(AppIntroFragment.createInstance(getString(R.string.welcome_1_title), desc1, R.drawable.welcome_1, R.color.background_color,
                R.color.primary_text, R.color.primary_text));
        addSlide(AppIntroFragment.createInstance(getString(R.string.welcome_2_title), getString(R.string.welcome_2_description), R.drawable.welcome_2, R.color.background_color,
                R.color.primary_text, R.color.primary_text));
        if (showHa)
        {
            addSlide(AppIntroFragment.createInstance(getString(R.string.welcome_3_title), getString(R.string.welcome_3_description), R.drawable.welcome_3, R.color.background_color,
                    R.color.primary_text, R.color.primary_text));
        }

        // style slides
        setBarColor(Branding.getInstance().getPrimaryColor());
        setImmersiveMode();
    }

    @Override
    protected void onDestroy()
    {
        // Any dialog still open is dismissed before super.onDestroy(), so it does not outlive its
        // window.
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDonePressed(Fragment currentFragment)
    {
        super.onDonePressed(currentFragment);
        // Done and Skip share this exit, so skipping part of the intro is treated the same as
        // finishing it.
        letThemIn();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment)
    {
        super.onSkipPressed(currentFragment);
        letThemIn();
    }
}
