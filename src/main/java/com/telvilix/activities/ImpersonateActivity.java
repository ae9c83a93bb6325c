/*
 * Runs the impersonation home screen: a drawer shell whose content area starts on a
 * SearchPagerFragment and can push a user-info screen onto the back stack. Back presses pass
 * through three callbacks whose enabled flags follow the drawer and back-stack state, ending in a
 * press-back-again exit prompt. Dealer branding is fetched at start on a private single-thread
 * executor, and on success the cached dealer logo fills the drawer header. The drawer also offers
 * a persisted theme color picker and a logout that restarts at the login screen.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.UserInfoFragment;
import com.telvilix.fragments.impersonation.SearchPagerFragment;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.Persistence;
import com.telvilix.widgets.StyledSnackbar;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class ImpersonateActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set while a dealer-branding sync is in flight and cleared in its onPostExecute, so
     * overlapping calls start at most one sync.
     */
    private final AtomicBoolean mSyncing = new AtomicBoolean();
    private ImageView mBrandingLogo;
    private DrawerLayout mDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Created in onCreate and shut down in onDestroy; both background tasks run on it in
     * submission order, and its shutdown state tells the sync callback whether the activity is
     * gone.
     */
    private ThreadPoolExecutor mTaskExecutor;
    /**
     * Enabled only while the fragment back stack holds entries, as kept by the back-stack listener
     * in onCreate.
     */
    private final OnBackPressedCallback mBackstackBackHandler = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getSupportFragmentManager().popBackStack();
        }
    };
    /**
     * Enabled by the drawer listener when the drawer opens, and disabled on close or when it
     * handles the press.
     */
    private final OnBackPressedCallback mDrawOpenBackHandler = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            setEnabled(false);
            mDrawer.closeDrawers();
        }
    };
    /**
     * Enabled from the start: the first back press disables it and shows a snackbar, so a second
     * press while the snackbar is up finds no enabled callback and falls to the dispatcher's
     * default, which finishes the activity; dismissal re-arms the prompt.
     */
    private final OnBackPressedCallback mExitPromptBackHandler = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            setEnabled(false);
            StyledSnackbar.make(mDrawer, R.string.main_press_back_again, Snackbar.LENGTH_LONG)
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {
                        setEnabled(false);
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        setEnabled(true);
                    }
                })
                .show();
        }
    };

    private void doLogout() {
        mBroadcastMan.sendBroadcast(new Intent("ACTION_LOGIN_NEEDED"));

        new HandledRunnable() {
            @Override
            public void run() {
                Intent i = new Intent(ImpersonateActivity.this, LoginActivity.class);
                i.putExtra("reLogin", true);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }.executeDelayed(1500);
    }

    private void maybeSyncDealerInfo() {
        // Read on the calling thread before the guard; an empty or null id is only checked in the
        // background, where it returns false so the logo is left alone.
        final String dealerId = AccountUser.getSelf()
            .getDealerId();

        // Skip if a sync is already running
        if (mSyncing.getAndSet(true)) {
            return;
        }

        new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
            @Override
            protected Boolean doInBackground(Void... args) {
                if (TextUtils.isEmpty(dealerId)) {
                    return false;
                }

                String cmd = AlulaRequest.getDealerBranding(dealerId);
                AlulaResponse.handleBranding(cmd);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                ImpersonateActivity.this.mSyncing.set(false);
                // force branding reload
                Branding.getInstance()
                    .load();
                // Branding is reloaded either way, but the logo is fetched only on success and
                // only while the executor still runs; after onDestroy shuts it down, no new task
                // is submitted to it.
                if (success && !mTaskExecutor.isShutdown()) {
                    ImpersonateActivity.this.updateDealerLogo();
                }
            }
        }.execute(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        Branding.getInstance()
            .load();
        // Must exist before maybeSyncDealerInfo, which submits its task to this executor.
        mTaskExecutor = AsyncTask.newSingleThreadExecutor();
        setContentView(R.layout.activity_impersonate);

        final OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        // The dispatcher tries enabled callbacks from the most recently added one down, so an open
        // drawer wins over the back stack, which wins over the exit prompt.
        dispatcher.addCallback(this, mExitPromptBackHandler);
        dispatcher.addCallback(this, mBackstackBackHandler);
        dispatcher.addCallback(this, mDrawOpenBackHandler);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawer = findViewById(R.id.drawer_layout);

        mDrawerToggle = new ActionBarDrawerToggle(this, this.mDrawer, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator showing, the toolbar button opens the drawer; once a
        // back-stack entry has switched it to an up arrow, the press goes through the dispatcher
        // and so pops the stack.
        mDrawerToggle.setToolbarNavigationClickListener(v -> {
            if (mDrawerToggle.isDrawerIndicatorEnabled()) {
                mDrawer.openDrawer(Gravity.START, true);
            } else {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        mDrawer.addDrawerListener(mDrawerToggle);
        mDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawOpenBackHandler.setEnabled(false);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawOpenBackHandler.setEnabled(true);
            }
        });

        final NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        final View top = header.findViewById(R.id.top_spacer);
        top.setMinimumHeight(getStatusBarHeight());

        navigationView.setNavigationItemSelectedListener(this);
        mBrandingLogo = header.findViewById(R.id.imageView);

        // Get branding info for dealer
        maybeSyncDealerInfo();

        final FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
            .replace(R.id.content_detail, new SearchPagerFragment())
            .commitAllowingStateLoss();

        // After My info the entry count is 1, so back pops and the toolbar shows an up arrow;
        // popping brings the count to 0, disabling the pop handler and restoring the drawer icon.
        fm.addOnBackStackChangedListener(() -> {
            mBackstackBackHandler.setEnabled(fm.getBackStackEntryCount() > 0);
            final ActionBar ab = ImpersonateActivity.this.getSupportActionBar();
            if (fm.getBackStackEntryCount() > 0) {
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                ab.setDisplayHomeAsUpEnabled(true);
            } else {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                ab.setDisplayHomeAsUpEnabled(false);
            }
            mDrawerToggle.syncState();
        });
    }

    @Override
    protected void onDestroy() {
        // mTaskExecutor is null when onCreate returned early because the activity was finishing.
        if (mTaskExecutor != null) {
            mTaskExecutor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item, including ids not matched below, and true is always
        // returned so the item is shown as selected.
        mDrawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.my_info: {
                final UserInfoFragment fragment = UserInfoFragment.newInstance(AccountUser.getSelf()
                    .getApiUserId());

                // Added to the back stack under user_info, so back or the up arrow returns to the
                // search pager.
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_detail, fragment, "user_info")
                    .addToBackStack("user_info")
                    .commitAllowingStateLoss();
                break;
            }

            case R.id.theme:
                openColorPicker();
                break;

            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.logout:
                doLogout();
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    private void openColorPicker() {
        // A non-empty persisted user color means there is a custom choice to undo, so only then is
        // a default-color button offered.
        final boolean restorable = !TextUtils.isEmpty(Persistence.getUserPrimaryColor());
        final Branding b = Branding.getInstance();

        final ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this)
            .setTitle(R.string.color_picker_title)
            .initialColor(b.getPrimaryColor())
            .density(12)
            .showLightnessSlider(true)
            .showAlphaSlider(false)
            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.set_color, (dialogInterface, selectedColor, allColors) -> {
                Persistence.saveUserPrimaryColor(selectedColor);
                reloadColors();
            });

        if (restorable) {
            try {
                // Reads the builder's private builder field by reflection and treats it as an
                // AlertDialog.Builder, adding a neutral button that deletes the stored color and
                // reloads.
                final Field builderField = ColorPickerDialogBuilder.class.getDeclaredField("builder");
                builderField.setAccessible(true);
                ((AlertDialog.Builder) builderField.get(builder))
                    .setNeutralButton(R.string.default_color, (dialog, which) -> {
                        Persistence.deleteUserPrimaryColor();
                        reloadColors();
                    });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final AlertDialog dialog = builder.build();
        dialog.setOnShowListener(dialogInterface -> b.applyBranding(dialog));
        dialog.show();
    }

    /**
     * The reload must precede applyColors so the colors applied are the freshly saved or cleared
     * ones.
     */
    private void reloadColors() {
        Branding.getInstance()
            .load();
        applyColors();
    }

    private void updateDealerLogo() {
        new AsyncTask<Void, Void, CacheableBitmapDrawable>(mTaskExecutor) {
            @Override
            protected CacheableBitmapDrawable doInBackground(Void... args) {
                // The cache lookup runs in the background task and may return null when no logo is
                // stored, in which case the bundled horizontal logo is shown.
                return App.sBitmapLruCache.get("dealer_logo");
            }

            @Override
            protected void onPostExecute(CacheableBitmapDrawable bmp) {
                // The result can arrive after the activity has begun finishing, when its views
                // should no longer be changed.
                if (isFinishing()) {
                    return;
                }
                if (bmp == null) {
                    mBrandingLogo.setImageResource(R.drawable.logo_horizontal);
                } else {
                    mBrandingLogo.setImageDrawable(bmp);
                }
            }
        }.execute(true);
    }
}
