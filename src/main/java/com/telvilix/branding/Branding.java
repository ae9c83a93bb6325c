/*
 * Keeps one process-wide set of brand colors and uses it to recolor Android, AppCompat and
 * Material widgets. The colors start from app color resources. load() may replace the primary with
 * a hex string from user persistence or from the branding content provider, and then derives the
 * dark, light, accent, arming and snackbar colors from it. Each applyBranding overload reads the
 * fields when it is called, so a widget branded before a later load() keeps its old colors.
 * Several overloads reach private platform or library members by reflection, and they swallow or
 * print failures so that branding can end up partly applied.
 */
package com.telvilix.branding;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.SubstituteMenuAdapter;
import com.telvilix.adapters.WrappedYearAdapter;
import com.telvilix.content.BrandingTable;
import com.telvilix.util.Persistence;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class Branding {
    private static final String TAG = "Branding";
    /**
     * All colors are ARGB ints. loadColorsFromStyle fills all seven, and load() or the setters
     * overwrite them. mPrimaryColorLight drives most widget tints, while mPrimaryColor colors
     * bars, tabs and edge glows, and mPrimaryColorDark is only used for the status bar.
     */
    private int mAccentColor;
    private int mArmingButtonColor;
    private int mPrimaryColor;
    private int mPrimaryColorDark;
    private int mPrimaryColorLight;
    /**
     * Kept equal to mPrimaryColorLight by load() and setPrimaryColorLight.
     * setSnackbarBackgroundColor instead recomputes mSnackbarTextColor from it.
     */
    private int mSnackbarBackgroundColor;
    private int mSnackbarTextColor;

    /**
     * Private, so the only instance is the one InstanceHolder creates. It reads color resources
     * through App.getInstance(), so the first getInstance call must come after that can supply a
     * context. Stored user colors are not read here and only apply once some caller runs load().
     */
    private Branding() {
        // load default colors from the app style
        loadColorsFromStyle();
    }

    /**
     * Touching the holder triggers its class initialization, which the JVM runs exactly once even
     * when threads race on the first call.
     */
    public static Branding getInstance() {
        return InstanceHolder.sInstance;
    }

    public void applyBranding(SwipeRefreshLayout swipeRefreshLayout) {
        // Only one color is passed, so every color slot of the refresh spinner uses the light
        // primary.
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColorLight);
    }

    public void applyBranding(FloatingActionButton floatingActionButton) {
        // The disabled entry comes first because the empty state set matches everything and the
        // first match wins. Black masked to RGB 0 and ORed with 0x11000000 gives 0x11000000, which
        // is black at alpha 17 of 255, about 7% opacity.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},      // Disabled
                new int[]{}                                    // Enabled
        }, new int[]{
                (Color.BLACK & 0x00FFFFFF) | 0x11000000,       // Disabled
                mPrimaryColorLight                             // Enabled
        });
        floatingActionButton.setBackgroundTintList(colorStateList);
    }

    public void applyBranding(BottomNavigationView bottomNavigationView) {
        // Apply proper contrasting background color.
        ColorDrawable backgroundColorDrawable = new ColorDrawable(mPrimaryColorLight);
        // One ColorDrawable instance serves as both the bar background and the item background, so
        // both show the same light primary fill.
        bottomNavigationView.setBackground(backgroundColorDrawable);
        bottomNavigationView.setItemBackground(backgroundColorDrawable);

        // Apply proper contrasting colors for selected and unselected items.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},       // Selected
                new int[]{}                                    // Unselected
        }, new int[]{
                0xFFFFFFFF,                                    // Selected
                0xC0FFFFFF                                     // Unselected
        });
        // The same list drives icons and labels. Checked items are opaque white, and the rest are
        // white at alpha 0xC0 (192 of 255, about 75%).
        bottomNavigationView.setItemIconTintList(colorStateList);
        bottomNavigationView.setItemTextColor(colorStateList);

    }

    public void applyBranding(ProgressBar progressBar) {
        // Only indeterminate bars are tinted, and a determinate bar keeps its theme drawables.
        // wrap then mutate gives this bar its own drawable state, so the tint does not spread to
        // other users of the same resource drawable.
        if (progressBar.isIndeterminate()) {
            Drawable drawable = progressBar.getIndeterminateDrawable();
            drawable = DrawableCompat.wrap(drawable);
            drawable.mutate();
            DrawableCompat.setTint(drawable, mPrimaryColorLight);
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

    public void applyBranding(Button button) {
        // The non-inverse look is light primary text over the app's background_color resource.
        applyBranding(button, false);
    }

    public void applyBranding(Button button, boolean isInverse) {
        if (isInverse) {
            // The inverse look uses the snackbar pair: the snackbar text color as foreground and
            // the snackbar background as fill.
            applyBranding(button, mSnackbarTextColor, mSnackbarBackgroundColor);
        } else {
            applyBranding(button, mPrimaryColorLight,
                    ContextCompat.getColor(App.getInstance(), R.color.background_color));
        }
    }

    /**
     * Text color and background tint each get a two-state list with the disabled entry first. As a
     * worked disabled background, an opaque 0xFF2196F3 masked with 0x11FFFFFF gives 0x112196F3,
     * because the alpha byte 0xFF & 0x11 is 0x11 while the RGB bytes pass through unchanged.
     */
    public void applyBranding(Button button, int foregroundColor, int backgroundColor) {
        // Apply the color to text depending on disabled or enabled.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},      // Disabled
                new int[]{}                                    // Enabled
        }, new int[]{
                (Color.BLACK & 0x00FFFFFF) | 0x11000000,       // Disabled
                foregroundColor                                // Enabled
        });
        button.setTextColor(colorStateList);
        // Apply the color to the background depending on disabled or enabled.
        colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},      // Disabled
                new int[]{}                                    // Enabled
        }, new int[]{
                backgroundColor & 0x11FFFFFF,                  // Disabled
                backgroundColor                                // Enabled
        });
        button.setBackgroundTintList(colorStateList);
    }

    /**
     * Rebuilds the checkbox glyph as an AnimatedStateListDrawable with two static states and one
     * animated vector per direction. All of them are tinted by a single three-state list: black at
     * alpha 0x11 when disabled, light primary when checked, and black at alpha 0x89 (137, about
     * 54%) when unchecked.
     */
    public void applyBranding(CheckBox checkBox) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},           // Disabled
                new int[]{android.R.attr.state_checked},            // Enabled and checked
                new int[]{}                                         // Enabled and unchecked
        }, new int[]{
                (Color.BLACK & 0x00FFFFFF) | 0x11000000,            // Disabled
                mPrimaryColorLight,                                 // Enabled and checked
                (Color.BLACK & 0x00FFFFFF) | 0x89000000             // Enabled and unchecked
        });
        // Define the actual checkbox toggle.
        int idx_unchecked = View.generateViewId();
        // generateViewId serves only as a source of distinct ints. These ids tie each state to the
        // transitions registered below and are never attached to a view.
        int idx_checked = View.generateViewId();
        AnimatedStateListDrawable stateDrawable = new AnimatedStateListDrawable();
        Drawable cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_checkbox_checked_mtrl);
        cd.setTintList(colorStateList);
        // The checked state is added before the empty catch-all, since states are tried in
        // insertion order and the catch-all would otherwise always win.
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, cd, idx_checked);
        cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_checkbox_unchecked_mtrl);
        cd.setTintList(colorStateList);
        stateDrawable.addState(new int[]{}, cd, idx_unchecked);
        // The casts assume these resources inflate to AnimatedVectorDrawable, and any other
        // drawable type throws ClassCastException. Each direction gets its own drawable with
        // reversible set to false, so neither animation is played backwards for the opposite
        // toggle.
        AnimatedVectorDrawable ad = (AnimatedVectorDrawable)ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation);
        ad.setTintList(colorStateList);
        stateDrawable.addTransition(idx_unchecked, idx_checked, ad, false);
        ad = (AnimatedVectorDrawable)ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation);
        ad.setTintList(colorStateList);
        stateDrawable.addTransition(idx_checked, idx_unchecked, ad, false);
        checkBox.setButtonDrawable(stateDrawable);
        // Define the ripple to be applied when clicked on the row.
        colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},  // Checked
                new int[]{}                                                             // Unchecked
        }, new int[]{
                ColorUtils.setAlphaComponent(mPrimaryColorLight, Math.round(255f * 0.26f)),  // Checked
                0x1F000000                                                              // Unchecked
        });
        // With no content and no mask the ripple is unbounded. Rows that are both enabled and
        // checked ripple in light primary at alpha round(255 × 0.26) = 66 (0x42), and every other
        // row ripples in 0x1F000000 black.
        checkBox.setBackground(new RippleDrawable(colorStateList, null, null));
    }

    public void applyBranding(CheckedTextView checkedTextView) {
        // Defaults to checkbox glyphs and keeps the row ripple.
        applyBranding(checkedTextView, false, true);
    }

    /**
     * Same construction as the CheckBox overload, applied to the check mark instead of the button
     * drawable. isRadioButton swaps each of the four checkbox drawables for its radio counterpart.
     * keepRipple chooses between the state-dependent ripple and clearing the background.
     */
    public void applyBranding(CheckedTextView checkedTextView, boolean isRadioButton, boolean keepRipple) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},           // Disabled
                new int[]{android.R.attr.state_checked},            // Enabled and checked
                new int[]{}                                         // Enabled and unchecked
        }, new int[]{
                (Color.BLACK & 0x00FFFFFF) | 0x11000000,            // Disabled
                mPrimaryColorLight,                                 // Enabled and checked
                (Color.BLACK & 0x00FFFFFF) | 0x89000000             // Enabled and unchecked
        });
        // Define the actual checkbox toggle.
        int idx_unchecked = View.generateViewId();
        int idx_checked = View.generateViewId();
        AnimatedStateListDrawable stateDrawable = new AnimatedStateListDrawable();
        Drawable cd;
        if (isRadioButton) {
            cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_radio_on_mtrl);
        } else {
            cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_checkbox_checked_mtrl);
        }
        cd.setTintList(colorStateList);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, cd, idx_checked);
        if (isRadioButton) {
            cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_radio_off_mtrl);
        } else {
            cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_checkbox_unchecked_mtrl);
        }
        cd.setTintList(colorStateList);
        stateDrawable.addState(new int[]{}, cd, idx_unchecked);
        AnimatedVectorDrawable ad;
        if (isRadioButton) {
            ad = (AnimatedVectorDrawable) ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_radio_off_to_on_mtrl_animation);
        } else {
            ad = (AnimatedVectorDrawable) ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation);
        }
        ad.setTintList(colorStateList);
        stateDrawable.addTransition(idx_unchecked, idx_checked, ad, false);
        if (isRadioButton) {
            ad = (AnimatedVectorDrawable) ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_radio_on_to_off_mtrl_animation);
        } else {
            ad = (AnimatedVectorDrawable) ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation);
        }
        ad.setTintList(colorStateList);
        stateDrawable.addTransition(idx_checked, idx_unchecked, ad, false);
        checkedTextView.setCheckMarkDrawable(stateDrawable);
        if (keepRipple) {
            // Define the ripple to be applied when clicked on the row.
            colorStateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},  // Checked
                    new int[]{}                                                             // Unchecked
            }, new int[]{
                    ColorUtils.setAlphaComponent(mPrimaryColorLight, Math.round(255f * 0.26f)),  // Checked
                    0x1F000000                                                              // Unchecked
            });
            checkedTextView.setBackground(new RippleDrawable(colorStateList, null, null));
        } else {
            // Null removes any background, including one set by the layout.
            checkedTextView.setBackground(null);
        }
    }

    /**
     * A single state list from menu_toggle_icon_color tints every item icon, and items without
     * icons are skipped. Only items directly in this menu are visited; submenus are not walked.
     */
    public void applyBranding(Menu menu) {
        int size = menu.size();
        ColorStateList colorStateList = ContextCompat.getColorStateList(App.getInstance(), R.color.menu_toggle_icon_color);
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem != null) {
                Drawable icon = menuItem.getIcon();
                if (icon != null) {
                    // wrap can return a different object, so the tinted result is set back on the
                    // item. mutate keeps the tint off other drawables that share the same constant
                    // state.
                    icon = DrawableCompat.wrap(icon);
                    icon.mutate();
                    DrawableCompat.setTintList(icon, colorStateList);
                    menuItem.setIcon(icon);
                }
            }
        }
    }

    /**
     * Radio version of the CheckBox overload. The transitions are registered checked-to-unchecked
     * first, which does not matter because each is keyed by its from and to ids.
     */
    public void applyBranding(RadioButton radioButton) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},           // Disabled
                new int[]{android.R.attr.state_checked},            // Enabled and checked
                new int[]{}                                         // Enabled and unchecked
        }, new int[]{
                (Color.BLACK & 0x00FFFFFF) | 0x11000000,            // Disabled
                mPrimaryColorLight,                                 // Enabled and checked
                (Color.BLACK & 0x00FFFFFF) | 0x89000000             // Enabled and unchecked
        });
        // Define the actual radio button toggle.
        int idx_unchecked = View.generateViewId();
        int idx_checked = View.generateViewId();
        AnimatedStateListDrawable stateDrawable = new AnimatedStateListDrawable();
        Drawable cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_radio_on_mtrl);
        cd.setTintList(colorStateList);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, cd, idx_checked);
        cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_radio_off_mtrl);
        cd.setTintList(colorStateList);
        stateDrawable.addState(new int[]{}, cd, idx_unchecked);
        AnimatedVectorDrawable ad = (AnimatedVectorDrawable) ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_radio_on_to_off_mtrl_animation);
        ad.setTintList(colorStateList);
        stateDrawable.addTransition(idx_checked, idx_unchecked, ad, false);
        ad = (AnimatedVectorDrawable) ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_radio_off_to_on_mtrl_animation);
        ad.setTintList(colorStateList);
        stateDrawable.addTransition(idx_unchecked, idx_checked, ad, false);
        radioButton.setButtonDrawable(stateDrawable);
        // Define the ripple to be applied when clicked on the row.
        colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},  // Checked
                new int[]{}                                                             // Unchecked
        }, new int[]{
                ColorUtils.setAlphaComponent(mPrimaryColorLight, Math.round(255f * 0.26f)),  // Checked
                0x1F000000                                                              // Unchecked
        });
        radioButton.setBackground(new RippleDrawable(colorStateList, null, null));
    }

    /**
     * Thumb, progress and secondary progress share one list, so the played and buffered portions
     * look the same while enabled.
     */
    public void applyBranding(SeekBar seekBar) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},      // Disabled
                new int[]{}                                    // Enabled
        }, new int[]{
                (Color.BLACK & 0x00FFFFFF) | 0x11000000,       // Disabled
                mPrimaryColorLight                             // Enabled
        });
        seekBar.setThumbTintList(colorStateList);
        seekBar.setProgressTintList(colorStateList);
        seekBar.setSecondaryProgressTintList(colorStateList);
    }

    /**
     * The layout's existing hint colors are read before the list is replaced and fill the pressed
     * and fallback slots. getColorForState falls back to the old default color when the old list
     * has no pressed entry.
     */
    public void applyBranding(TextInputLayout textInputLayout) {
        ColorStateList existingColorStateList = textInputLayout.getHintTextColor();
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled},        // Enabled
                new int[]{android.R.attr.state_pressed},        // Pressed
                new int[]{}                                     // Unfocused
        }, new int[]{
                mPrimaryColorLight,                             // Enabled
                existingColorStateList.getColorForState(new int[]{android.R.attr.state_pressed}, existingColorStateList.getDefaultColor()),     // Pressed
                existingColorStateList.getDefaultColor()        // Unfocused
        });
        textInputLayout.setHintTextColor(colorStateList);
    }

    public void applyBranding(EditText editText) {
        // The selection highlight is light primary at alpha round(102f) = 102 (0x66, 40%).
        editText.setHighlightColor(ColorUtils.setAlphaComponent(mPrimaryColorLight, Math.round(102f)));
        // The handle getters and setTextCursorDrawable exist from API 29 (Q) on. Older devices
        // keep their default handles and cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Tints the selection handle drawables in place.
            applyBranding(editText.getTextSelectHandle());
            applyBranding(editText.getTextSelectHandleLeft());
            applyBranding(editText.getTextSelectHandleRight());
        }
        // Text cursor
        Resources resources = App.getInstance().getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ColorStateList colorStateList = new ColorStateList(new int[][]{
                    new int[]{}                                    // Enabled
            }, new int[]{
                    mPrimaryColorLight                             // Enabled
            });
            DisplayMetrics dm = resources.getDisplayMetrics();
            RectShape rectShape = new RectShape();
            // The cursor is a 2dp square of white paint recolored by the tint list and padded by
            // 2dp on every side. At density 3 that is a 6px square inside 6px insets, 18px across
            // in total.
            ShapeDrawable cursorDrawable = new ShapeDrawable(rectShape);
            cursorDrawable.getPaint().setColor(Color.WHITE);
            cursorDrawable.setIntrinsicHeight(Math.round(2f * dm.density));
            cursorDrawable.setIntrinsicWidth(Math.round(2f * dm.density));
            cursorDrawable.setTintList(colorStateList);
            int inset = Math.round(2f * dm.density);
            InsetDrawable insetDrawable = new InsetDrawable(cursorDrawable, inset, inset, inset, inset);
            editText.setTextCursorDrawable(insetDrawable);
        }
        // Text edit line
        Drawable unfocusedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(App.getInstance(), R.drawable.textfield_default_mtrl_alpha)).mutate();
        DrawableCompat.setTint(unfocusedDrawable, (Color.BLACK & 0x00FFFFFF) | 0x89000000);

        Drawable disabledDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(App.getInstance(), R.drawable.textfield_default_mtrl_alpha)).mutate();
        DrawableCompat.setTint(disabledDrawable, (Color.BLACK & 0x00FFFFFF) | 0x42000000);

        Drawable focusedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(App.getInstance(), R.drawable.textfield_default_mtrl_alpha)).mutate();
        DrawableCompat.setTint(focusedDrawable, mPrimaryColorLight);

        // Order matters because the first matching entry wins. The order is disabled first, then
        // enabled but neither pressed nor focused, then the catch-all that covers the focused or
        // pressed cases.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused}, unfocusedDrawable);
        stateListDrawable.addState(new int[]{}, focusedDrawable);

        // Insets come from the edit_text_inset dimension resources, and left and right both use
        // the horizontal value.
        int bottomInset = resources.getDimensionPixelSize(R.dimen.edit_text_inset_bottom_material);
        int horizontalInset = resources.getDimensionPixelSize(R.dimen.edit_text_inset_horizontal_material);
        int topInset = resources.getDimensionPixelSize(R.dimen.edit_text_inset_top_material);
        InsetDrawable inset = new InsetDrawable(stateListDrawable, horizontalInset, topInset, horizontalInset, bottomInset);
        editText.setBackground(inset);
    }

    /**
     * The thumb uses a twelve-frame AnimationDrawable per direction, built from
     * btn_switch_to_on_mtrl_00001 to 00012 at 15 ms per frame, so a toggle runs 12 × 15 = 180 ms.
     * MULTIPLY tint mode multiplies each frame's pixels by the tint instead of replacing them.
     */
    public void applyBranding(Switch switchView) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},           // Disabled
                new int[]{android.R.attr.state_checked},            // Enabled and checked
                new int[]{}                                         // Enabled and unchecked
        }, new int[]{
                0xFFBDBDBD,                                         // Disabled
                mPrimaryColorLight,                                 // Enabled and checked
                0xFFF1F1F1                                          // Enabled and unchecked
        });
        // Define the actual switch thumb toggle.
        int idx_unchecked = View.generateViewId();
        int idx_checked = View.generateViewId();
        AnimatedStateListDrawable stateDrawable = new AnimatedStateListDrawable();
        Drawable cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00001);
        cd.setTintList(colorStateList);
        cd.setTintMode(PorterDuff.Mode.MULTIPLY);
        // Disabled and the catch-all both map to the first frame under idx_unchecked. The checked
        // state uses the last frame with a fixed light primary tint.
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, cd, idx_unchecked);
        stateDrawable.addState(new int[]{}, cd, idx_unchecked);
        cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00012);
        cd.setTint(mPrimaryColorLight);
        cd.setTintMode(PorterDuff.Mode.MULTIPLY);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, cd, idx_checked);
        // The thumb animation is built frame by frame from the static switch drawables.
        AnimationDrawable ad = new AnimationDrawable();
        Drawable d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00001);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00002);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00003);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00004);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00005);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00006);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00007);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00008);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00009);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00010);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00011);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00012);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        stateDrawable.addTransition(idx_unchecked, idx_checked, ad, false);
        // reverseAd adds the same twelve frames in the same order with the tinting swapped: frames
        // 1 to 6 are fixed light primary and frames 7 to 12 take the state list.
        AnimationDrawable reverseAd = new AnimationDrawable();
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00001);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00002);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00003);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00004);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00005);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00006);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00007);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00008);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00009);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00010);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00011);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00012);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        stateDrawable.addTransition(idx_checked, idx_unchecked, reverseAd, false);
        switchView.setThumbDrawable(stateDrawable);

        // Define the switch track rounded rectangle.
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        // The eight radii are the x and y radius of each of the four corners, all 7dp. With the
        // 14dp intrinsic height set below, the track ends are half circles.
        float[] roundedCornerRadius = new float[8];
        Arrays.fill(roundedCornerRadius, dm.density * 7f);
        // The track is black at 0x42 when disabled, light primary when checked, and opaque black
        // when unchecked. The paint's 0x42FFFFFF white is recolored by this tint.
        ColorStateList trackColorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},           // Disabled
                new int[]{android.R.attr.state_checked},            // Enabled and checked
                new int[]{}                                         // Enabled and unchecked
        }, new int[]{
                (Color.BLACK & 0x00FFFFFF) | 0x42000000,            // Disabled
                mPrimaryColorLight,                                 // Enabled and checked
                Color.BLACK                                         // Enabled and unchecked
        });
        RoundRectShape roundRectShape = new RoundRectShape(roundedCornerRadius, null, null);
        ShapeDrawable roundedRectDrawable = new ShapeDrawable(roundRectShape);
        roundedRectDrawable.getPaint().setColor(0x42FFFFFF);
        roundedRectDrawable.setIntrinsicHeight(Math.round(14f * dm.density));
        roundedRectDrawable.setTintList(trackColorStateList);
        Drawable[] layers = new Drawable[1];
        layers[0] = roundedRectDrawable;
        // A one-layer LayerDrawable lets the track fill the width, center vertically at its
        // intrinsic height, and sit 4dp in from the start and end. At density 2 that is 8px on
        // each side.
        LayerDrawable innerLayerDrawable = new LayerDrawable(layers);
        innerLayerDrawable.setLayerGravity(0, Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL);
        innerLayerDrawable.setLayerInsetStart(0, Math.round(4f * dm.density));
        innerLayerDrawable.setLayerInsetEnd(0, Math.round(4f * dm.density));
        switchView.setTrackDrawable(innerLayerDrawable);
    }

    /**
     * Same thumb and track construction as the Switch overload, applied through SwitchCompat's
     * setters. Keeping both switch kinds alike means a change here needs the same change in the
     * Switch overload.
     */
    public void applyBranding(SwitchCompat switchCompat) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},           // Disabled
                new int[]{android.R.attr.state_checked},            // Enabled and checked
                new int[]{}                                         // Enabled and unchecked
        }, new int[]{
                0xFFBDBDBD,                                         // Disabled
                mPrimaryColorLight,                                 // Enabled and checked
                0xFFF1F1F1                                          // Enabled and unchecked
        });
        // Define the actual switch thumb toggle.
        int idx_unchecked = View.generateViewId();
        int idx_checked = View.generateViewId();
        AnimatedStateListDrawable stateDrawable = new AnimatedStateListDrawable();
        Drawable cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00001);
        cd.setTintList(colorStateList);
        cd.setTintMode(PorterDuff.Mode.MULTIPLY);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, cd, idx_unchecked);
        stateDrawable.addState(new int[]{}, cd, idx_unchecked);
        cd = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00012);
        cd.setTint(mPrimaryColorLight);
        cd.setTintMode(PorterDuff.Mode.MULTIPLY);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, cd, idx_checked);
        // The thumb animation is built frame by frame from the static switch drawables.
        AnimationDrawable ad = new AnimationDrawable();
        Drawable d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00001);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00002);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00003);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00004);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00005);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00006);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00007);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00008);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00009);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00010);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00011);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00012);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        ad.addFrame(d, 15);
        stateDrawable.addTransition(idx_unchecked, idx_checked, ad, false);
        // Reverse frames play 00001 to 00012 in the same order, with the first six fixed light
        // primary and the last six on the state list.
        AnimationDrawable reverseAd = new AnimationDrawable();
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00001);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00002);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00003);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00004);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00005);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00006);
        d.setTint(mPrimaryColorLight);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00007);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00008);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00009);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00010);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00011);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        d = ContextCompat.getDrawable(App.getInstance(), R.drawable.btn_switch_to_on_mtrl_00012);
        d.setTintList(colorStateList);
        d.setTintMode(PorterDuff.Mode.MULTIPLY);
        reverseAd.addFrame(d, 15);
        stateDrawable.addTransition(idx_checked, idx_unchecked, reverseAd, false);
        switchCompat.setThumbDrawable(stateDrawable);

        // The track is identical to the Switch one: 7dp corner radii, 14dp height and 4dp side
        // insets.
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        float[] roundedCornerRadius = new float[8];
        Arrays.fill(roundedCornerRadius, dm.density * 7f);
        ColorStateList trackColorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},           // Disabled
                new int[]{android.R.attr.state_checked},            // Enabled and checked
                new int[]{}                                         // Enabled and unchecked
        }, new int[]{
                (Color.BLACK & 0x00FFFFFF) | 0x42000000,            // Disabled
                mPrimaryColorLight,                                 // Enabled and checked
                Color.BLACK                                         // Enabled and unchecked
        });
        RoundRectShape roundRectShape = new RoundRectShape(roundedCornerRadius, null, null);
        ShapeDrawable roundedRectDrawable = new ShapeDrawable(roundRectShape);
        roundedRectDrawable.getPaint().setColor(0x42FFFFFF);
        roundedRectDrawable.setIntrinsicHeight(Math.round(14f * dm.density));
        roundedRectDrawable.setTintList(trackColorStateList);
        Drawable[] layers = new Drawable[1];
        layers[0] = roundedRectDrawable;
        LayerDrawable innerLayerDrawable = new LayerDrawable(layers);
        innerLayerDrawable.setLayerGravity(0, Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL);
        innerLayerDrawable.setLayerInsetStart(0, Math.round(4f * dm.density));
        innerLayerDrawable.setLayerInsetEnd(0, Math.round(4f * dm.density));
        switchCompat.setTrackDrawable(innerLayerDrawable);
    }

    /**
     * Tints the image content, not the background: black at 0x11 when disabled and light primary
     * otherwise.
     */
    public void applyBranding(ImageView imageView) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},      // Disabled
                new int[]{}                                    // Enabled
        }, new int[]{
                (Color.BLACK & 0x00FFFFFF) | 0x11000000,       // Disabled
                mPrimaryColorLight                             // Enabled
        });
        imageView.setImageTintList(colorStateList);
    }

    /**
     * Action text and message share mSnackbarTextColor, which determineSnackbarTextColor picks for
     * contrast against mSnackbarBackgroundColor.
     */
    public void applyBranding(Snackbar snackbar) {
        snackbar.setActionTextColor(mSnackbarTextColor);
        snackbar.setBackgroundTint(mSnackbarBackgroundColor);
        snackbar.setTextColor(mSnackbarTextColor);
    }

    /**
     * Tabs sit on mPrimaryColor with light gray unselected text and white selected text and
     * indicator.
     */
    public void applyBranding(TabLayout tabLayout) {
        tabLayout.setBackgroundColor(mPrimaryColor);
        tabLayout.setTabTextColors(Color.LTGRAY, Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // The icon tint copies the text color list just set, so this line must stay after
        // setTabTextColors.
        tabLayout.setTabIconTint(tabLayout.getTabTextColors());
    }

    /**
     * In both lists the disabled slot keeps the view's existing disabled color, falling back to
     * its default. Checked items turn light primary, and everything else keeps the existing
     * default.
     */
    public void applyBranding(NavigationView navigationView) {
        ColorStateList existingColorStateList = navigationView.getItemIconTintList();
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},       // Disabled
                new int[]{android.R.attr.state_checked},        // Checked
                new int[]{}                                     // Unfocused
        }, new int[]{
                existingColorStateList.getColorForState(new int[]{-android.R.attr.state_enabled}, existingColorStateList.getDefaultColor()),   // Disabled
                mPrimaryColorLight,                             // Checked
                existingColorStateList.getDefaultColor()        // Unfocused
        });
        navigationView.setItemIconTintList(colorStateList);
        existingColorStateList = navigationView.getItemTextColor();
        colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},           // Disabled
                new int[]{android.R.attr.state_checked},            // Checked
                new int[]{}                                         // Unfocused
        }, new int[]{
                existingColorStateList.getColorForState(new int[]{-android.R.attr.state_enabled}, existingColorStateList.getDefaultColor()),   // Disabled
                mPrimaryColorLight,                                 // Checked
                existingColorStateList.getDefaultColor()            // Unfocused
        });
        navigationView.setItemTextColor(colorStateList);
        // Brand the edge effect of the internal menu list.
        try {
            Field presenterField = NavigationView.class.getDeclaredField("presenter");
            presenterField.setAccessible(true);
            Class navigationMenuPresenterClass = Class.forName("com.google.android.material.internal.NavigationMenuPresenter");
            Object navigationMenuPresenter = navigationMenuPresenterClass.cast(presenterField.get(navigationView));
            Field menuViewField = navigationMenuPresenterClass.getDeclaredField("menuView");
            menuViewField.setAccessible(true);
            RecyclerView menuView = (RecyclerView) menuViewField.get(navigationMenuPresenter);
            Branding.getInstance().applyBranding(menuView);
        } catch (Exception ex) {

        }
    }

    public void applyBranding(DatePicker datePicker) {
        applyBranding(datePicker, false, false);
    }

    /**
     * The mode is detected from the platform date_picker_header id. Without that view the picker
     * is switched to spinner mode and its NumberPickers are branded; with it, the calendar layout
     * is branded.
     */
    public void applyBranding(DatePicker datePicker, boolean isMonthHidden, boolean isYearHidden) {
        Resources resources = App.getInstance().getResources();
        int id = resources.getIdentifier("android:id/date_picker_header", null, null);
        View header = datePicker.findViewById(id);
        if (header == null) {
            datePicker.setCalendarViewShown(false);
            datePicker.setSpinnersShown(true);
            brandDateNumberPickers(datePicker, isMonthHidden, isYearHidden);
        } else {
            brandDateCalendarView(datePicker, isMonthHidden, isYearHidden);
        }
    }

    public void applyBranding(DatePickerDialog datePickerDialog) {
        // Buttons are looked up by role, and any not yet created come back null and are skipped.
        // Branding is therefore complete only once the dialog has been shown.
        Button button = datePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (button != null) {
            Branding.getInstance().applyBranding(button);
        }
        button = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            Branding.getInstance().applyBranding(button);
        }
        button = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            Branding.getInstance().applyBranding(button);
        }
    }

    public void applyBranding(RecyclerView recyclerView) {
        // Each EdgeEffect the list asks the factory for, in any direction, is colored as soon as
        // it is created.
        recyclerView.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @Override
            protected EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
                EdgeEffect ee = new EdgeEffect(view.getContext());
                Branding.getInstance().applyBranding(ee);
                return ee;
            }
        });
    }

    /**
     * The private mLeftEdge and mRightEdge fields are read by name. On failure the stack trace is
     * printed and the default glow stays.
     */
    public void applyBranding(ViewPager viewPager) {
        // The ViewPager has no function to change the colors.
        // Get the fields for leftEdge and rightEdge.
        try {
            EdgeEffect effect;
            Field ef = ViewPager.class.getDeclaredField("mLeftEdge");
            ef.setAccessible(true);
            effect = (EdgeEffect) ef.get(viewPager);
            Branding.getInstance().applyBranding(effect);
            ef = ViewPager.class.getDeclaredField("mRightEdge");
            ef.setAccessible(true);
            effect = (EdgeEffect) ef.get(viewPager);
            Branding.getInstance().applyBranding(effect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyBranding(ViewPager2 viewPager2) {
        // Relies on the first child of the ViewPager2 being its internal RecyclerView, since a
        // child of any other type makes the cast throw.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        applyBranding(recyclerView);
    }

    /**
     * Null-tolerant. Brands the item list if the dialog has one and each of the three buttons that
     * exists, which for buttons means after the dialog has been shown.
     */
    public void applyBranding(AlertDialog alertDialog) {
        if (alertDialog == null) {
            return;
        }
        ListView listView = alertDialog.getListView();
        if (listView != null) {
            applyBranding(listView);
        }
        Button button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (button != null) {
            applyBranding(button);
        }
        button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            applyBranding(button);
        }
        button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            applyBranding(button);
        }
    }

    /**
     * Polls the private getMenuListView every 50 ms, blocking the calling thread, until the
     * popup's list exists. It then brands the list's glow and swaps in SubstituteMenuAdapter. Any
     * reflection or cast failure is swallowed.
     */
    public void applyBranding(final PopupMenu popupMenu) {
        try {
            Method method = PopupMenu.class.getDeclaredMethod("getMenuListView");
            method.setAccessible(true);
            ListView listView = (ListView) method.invoke(popupMenu);
            while (listView == null) {
                SystemClock.sleep(50L);
                listView = (ListView) method.invoke(popupMenu);
            }

            Branding.getInstance().applyBranding(listView);

            // A further 50 ms pause comes before the list's adapter is read.
            SystemClock.sleep(50L);
            // Replace the adapter with one that brands the menu rows.
            MenuAdapter adapter = (MenuAdapter) listView.getAdapter();
            LayoutInflater inflater = LayoutInflater.from(listView.getContext());
            Class standardMenuPopupClass = Class.forName("androidx.appcompat.view.menu.StandardMenuPopup");
            Field itemLayoutField = standardMenuPopupClass.getDeclaredField("ITEM_LAYOUT");
            itemLayoutField.setAccessible(true);
            int itemLayout = itemLayoutField.getInt(null);
            SubstituteMenuAdapter menuAdapter = new SubstituteMenuAdapter(adapter.getAdapterMenu(), inflater, itemLayout);
            listView.setAdapter(menuAdapter);
        } catch (Exception ex) {

        }
    }

    /**
     * Below Q the private glow fields are reached by reflection and each is branded through the
     * EdgeEffect overload. From Q on the public setEdgeEffectColor is used. Both paths give the
     * same color: mPrimaryColor's RGB at alpha 0x33.
     */
    public void applyBranding(ListView listView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                Field fa = AbsListView.class.getDeclaredField("mEdgeGlowTop");
                fa.setAccessible(true);
                Branding.getInstance().applyBranding((EdgeEffect) fa.get(listView));
                fa = AbsListView.class.getDeclaredField("mEdgeGlowBottom");
                fa.setAccessible(true);
                Branding.getInstance().applyBranding((EdgeEffect) fa.get(listView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            listView.setEdgeEffectColor(0x33000000 | (mPrimaryColor & 0x00FFFFFF));
        }
    }

    /**
     * Same two-path glow branding as the ListView overload, using ScrollView's own private top and
     * bottom glow fields.
     */
    public void applyBranding(ScrollView scrollView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                Field fa = ScrollView.class.getDeclaredField("mEdgeGlowTop");
                fa.setAccessible(true);
                Branding.getInstance().applyBranding((EdgeEffect) fa.get(scrollView));
                fa = ScrollView.class.getDeclaredField("mEdgeGlowBottom");
                fa.setAccessible(true);
                Branding.getInstance().applyBranding((EdgeEffect) fa.get(scrollView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            scrollView.setEdgeEffectColor(0x33000000 | (mPrimaryColor & 0x00FFFFFF));
        }
    }

    /**
     * Horizontal variant: the private glow fields are the left and right edges instead of top and
     * bottom.
     */
    public void applyBranding(HorizontalScrollView scrollView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                Field fa = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");
                fa.setAccessible(true);
                Branding.getInstance().applyBranding((EdgeEffect) fa.get(scrollView));
                fa = HorizontalScrollView.class.getDeclaredField("mEdgeGlowRight");
                fa.setAccessible(true);
                Branding.getInstance().applyBranding((EdgeEffect) fa.get(scrollView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            scrollView.setEdgeEffectColor(0x33000000 | (mPrimaryColor & 0x00FFFFFF));
        }
    }

    public void applyBranding(EdgeEffect edgeEffect) {
        // Worked example: primary 0xFF3F51B5 masks to 0x003F51B5 and becomes 0x333F51B5, which is
        // alpha 51 of 255 (20%).
        edgeEffect.setColor(0x33000000 | (mPrimaryColor & 0x00FFFFFF));
    }

    public void applyBranding(MenuItem menuItem) {
        Drawable d = menuItem.getIcon();
        // Items without an icon are left alone.
        if (d != null) {
            Branding.getInstance().applyBranding(d);
        }
    }

    public Drawable applyBranding(Drawable drawable) {
        // The tint defaults to light primary.
        return applyBranding(drawable, mPrimaryColorLight);
    }

    public Drawable applyBranding(Drawable drawable, int color) {
        // wrap may return a different object, so callers must use the returned drawable. mutate
        // keeps the tint off other drawables that share the same constant state.
        drawable = DrawableCompat.wrap(drawable);
        drawable.mutate();
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Same mode detection as the DatePicker overload, keyed on the platform time_header id: the
     * clock layout if present, spinner NumberPickers otherwise.
     */
    public void applyBranding(TimePicker timePicker) {
        int id;
        Resources resources = App.getInstance().getResources();
        id = resources.getIdentifier("android:id/time_header", null, null);
        View timeHeader = timePicker.findViewById(id);
        if (timeHeader == null) {
            brandTimeNumberPickers(timePicker);
        } else {
            brandTimeClockView(timePicker);
        }
    }

    public void applyBranding(Window window) {
        // The status bar takes the dark primary, while bars and toolbars below use the plain
        // primary.
        window.setStatusBarColor(mPrimaryColorDark);
    }

    public void applyBranding(ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(mPrimaryColor));
    }

    public void applyBranding(Toolbar toolbar) {
        toolbar.setBackgroundColor(mPrimaryColor);
    }

    public void applyBranding(NumberPicker numberPicker) {
        try {
            // NumberPicker keeps its text field in the private mInputText, which is branded as an
            // EditText. Any reflection failure is ignored silently.
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText numberPickerEditText = (EditText) f.get(numberPicker);
            Branding.getInstance().applyBranding(numberPickerEditText);
        } catch (Exception e) {

        }
    }

    /**
     * Inverted tabs sit on the app background with light primary unselected text and primary
     * selected text and indicator. The icon tint is not changed here.
     */
    public void applyBrandingInverted(TabLayout tabLayout) {
        tabLayout.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.background_color));
        tabLayout.setTabTextColors(mPrimaryColorLight, mPrimaryColor);
        tabLayout.setSelectedTabIndicatorColor(mPrimaryColor);
    }

    /**
     * Assumes the calendar layout, whose first child is a LinearLayout whose second child may be
     * the ScrollView holding the content. The header lookup below is not null-checked, so this
     * runs only after applyBranding has found the header.
     */
    private void brandDateCalendarView(DatePicker datePicker, boolean isMonthHidden, boolean isYearHidden) {
        View view = ((LinearLayout) datePicker.getChildAt(0)).getChildAt(1);
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            Branding.getInstance().applyBranding(scrollView);
        }
        Resources resources = App.getInstance().getResources();
        int id = resources.getIdentifier("android:id/date_picker_header", null, null);
        LinearLayout dateHeader = datePicker.findViewById(id);
        dateHeader.setBackgroundColor(mPrimaryColorLight);
        // Both hidden removes the whole header. Only the year hidden removes just the year text.
        // Only the month hidden keeps the header and shifts the picker instead.
        if (isYearHidden && isMonthHidden) {
            dateHeader.setVisibility(View.GONE);
        } else if (isYearHidden) {
            id = resources.getIdentifier("android:id/date_picker_header_year", null, null);
            View headerYear = dateHeader.findViewById(id);
            headerYear.setVisibility(View.GONE);
        }
        if (isMonthHidden) {
            // Pull the picker up by 65dp.
            DisplayMetrics dm = resources.getDisplayMetrics();
            // The cast requires the DatePicker's layout params to be LinearLayout.LayoutParams. At
            // density 2.625 the margin is round(-170.625) = -171px.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
            lp.topMargin = Math.round(-65f * dm.density);
            datePicker.setLayoutParams(lp);
        }

        // Brand the day pager's edge effects and day selector through reflection.
        id = resources.getIdentifier("android:id/date_picker_day_picker", null, null);
        View dayPicker = datePicker.findViewById(id);
        // Reaches DayPickerView's internal ViewPager for its glows and its adapter's
        // setDaySelectorColor. Any missing class, field or method aborts the rest of this block
        // silently, so a glow failure also skips the selector color.
        try {
            Class dayPickerClass = Class.forName("android.widget.DayPickerView");
            dayPickerClass.cast(dayPicker);
            Field mViewPager = dayPickerClass.getDeclaredField("mViewPager");
            mViewPager.setAccessible(true);
            Class viewPagerClass = Class.forName("com.android.internal.widget.ViewPager");
            Object viewPager = viewPagerClass.cast(mViewPager.get(dayPicker));
            Field ef = viewPagerClass.getDeclaredField("mLeftEdge");
            ef.setAccessible(true);
            EdgeEffect effect = (EdgeEffect) ef.get(viewPager);
            Branding.getInstance().applyBranding(effect);
            ef = viewPagerClass.getDeclaredField("mRightEdge");
            ef.setAccessible(true);
            effect = (EdgeEffect) ef.get(viewPager);
            Branding.getInstance().applyBranding(effect);

            Field f = dayPickerClass.getDeclaredField("mAdapter");
            f.setAccessible(true);
            Class dayPickerPagerAdapterClass = Class.forName("android.widget.DayPickerPagerAdapter");
            Object dayPickerPagerAdapter = dayPickerPagerAdapterClass.cast(f.get(dayPicker));
            Method method = dayPickerPagerAdapterClass.getDeclaredMethod("setDaySelectorColor", new Class<?>[]{ColorStateList.class});
            method.setAccessible(true);
            // A single empty state set means every state resolves to light primary.
            ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{mPrimaryColorLight});
            method.invoke(dayPickerPagerAdapter, colorStateList);
        } catch (Exception ex) {
        }

        id = resources.getIdentifier("android:id/date_picker_year_picker", null, null);
        ListView yearList = datePicker.findViewById(id);
        // The wrapper receives the list's current adapter, which is read before setAdapter
        // replaces it below.
        WrappedYearAdapter adapter = new WrappedYearAdapter(yearList, (BaseAdapter) yearList.getAdapter());

        // The original listener is captured before it is replaced, so year picks still reach the
        // picker. Afterwards the wrapper is notified so its rows rebind after each pick.
        AdapterView.OnItemClickListener originalListener = yearList.getOnItemClickListener();
        yearList.setOnItemClickListener((parent, view1, position, id1) -> {
            originalListener.onItemClick(parent, view1, position, id1);
            adapter.notifyDataSetChanged();
        });

        yearList.setAdapter(adapter);
    }

    /**
     * Hidden month or year pickers are set to GONE and left unbranded, while the day picker is
     * always branded. Lookups are not null-checked, so this relies on the spinner layout
     * containing the month, day and year ids.
     */
    private void brandDateNumberPickers(DatePicker datePicker, boolean isMonthHidden, boolean isYearHidden) {
        int id;
        Resources resources = App.getInstance().getResources();
        id = resources.getIdentifier("android:id/month", null, null);
        NumberPicker monthPicker = datePicker.findViewById(id);
        if (isMonthHidden) {
            monthPicker.setVisibility(View.GONE);
        } else {
            Branding.getInstance().applyBranding(monthPicker);
        }
        id = resources.getIdentifier("android:id/day", null, null);
        NumberPicker dayPicker = datePicker.findViewById(id);
        Branding.getInstance().applyBranding(dayPicker);
        id = resources.getIdentifier("android:id/year", null, null);
        NumberPicker yearPicker = datePicker.findViewById(id);
        if (isYearHidden) {
            yearPicker.setVisibility(View.GONE);
        } else {
            Branding.getInstance().applyBranding(yearPicker);
        }
    }

    /**
     * Colors the clock header and the text-input header, and brands the hour and minute fields
     * when present. It then sets RadialTimePickerView's private selector colors and center paint
     * by reflection, ignoring failures. The two header lookups are not null-checked.
     */
    private void brandTimeClockView(TimePicker timePicker) {
        int id;
        Resources resources = App.getInstance().getResources();
        id = resources.getIdentifier("android:id/time_header", null, null);
        View timeHeader = timePicker.findViewById(id);
        timeHeader.setBackgroundColor(mPrimaryColorLight);
        id = resources.getIdentifier("android:id/input_header", null, null);
        View inputHeader = timePicker.findViewById(id);
        inputHeader.setBackgroundColor(mPrimaryColorLight);
        id = resources.getIdentifier("android:id/input_hour", null, null);
        EditText editText = timePicker.findViewById(id);
        if (editText != null) {
            Branding.getInstance().applyBranding(editText);
        }
        id = resources.getIdentifier("android:id/input_minute", null, null);
        editText = timePicker.findViewById(id);
        if (editText != null) {
            Branding.getInstance().applyBranding(editText);
        }

        id = resources.getIdentifier("android:id/radial_picker", null, null);
        View radialTimePickerView = timePicker.findViewById(id);
        try {
            Class radialTimePickerViewClass = Class.forName("android.widget.RadialTimePickerView");
            radialTimePickerViewClass.cast(radialTimePickerView);
            Field mSelectorColor = radialTimePickerViewClass.getDeclaredField("mSelectorColor");
            mSelectorColor.setAccessible(true);
            mSelectorColor.set(radialTimePickerView, mPrimaryColorLight);
            mSelectorColor = radialTimePickerViewClass.getDeclaredField("mSelectorDotColor");
            mSelectorColor.setAccessible(true);
            mSelectorColor.set(radialTimePickerView, mPrimaryColorLight);
            mSelectorColor = radialTimePickerViewClass.getDeclaredField("mPaintCenter");
            mSelectorColor.setAccessible(true);
            Paint paint = (Paint) mSelectorColor.get(radialTimePickerView);
            paint.setColor(mPrimaryColorLight);
        } catch (Exception ex) {
        }
    }

    /**
     * Hour and minute are branded as NumberPickers. The amPm view may be a NumberPicker or a
     * Button depending on the layout, and instanceof also lets a missing view fall through
     * unbranded.
     */
    private void brandTimeNumberPickers(TimePicker timePicker) {
        int id;
        Resources resources = App.getInstance().getResources();
        id = resources.getIdentifier("android:id/hour", null, null);
        NumberPicker numberPicker = timePicker.findViewById(id);
        Branding.getInstance().applyBranding(numberPicker);
        id = resources.getIdentifier("android:id/minute", null, null);
        numberPicker = timePicker.findViewById(id);
        Branding.getInstance().applyBranding(numberPicker);
        id = resources.getIdentifier("android:id/amPm", null, null);
        View numberPickerOrButton = timePicker.findViewById(id);
        if (numberPickerOrButton instanceof NumberPicker) {
            Branding.getInstance().applyBranding((NumberPicker) numberPickerOrButton);
        } else if (numberPickerOrButton instanceof Button) {
            Branding.getInstance().applyBranding((Button) numberPickerOrButton);
        }
    }

    private void determineSnackbarTextColor() {
        // 1.05 / (L + 0.05) is the contrast ratio of white (luminance 1) against the background.
        // Below about 2.045, which is when L exceeds about 0.463, the light-theme primary text
        // color is chosen; otherwise the dark-theme one is. A white background gives 1.0 and gets
        // light-theme text, while black gives 21 and gets dark-theme text.
        if (1.05f / (Color.luminance(mSnackbarBackgroundColor) + 0.05f) < 2.0454545f) {
            mSnackbarTextColor = ContextCompat.getColor(App.getInstance(), android.R.color.primary_text_light);
        } else {
            mSnackbarTextColor = ContextCompat.getColor(App.getInstance(), android.R.color.primary_text_dark);
        }
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
    }

    public int getArmingButtonColor() {
        return mArmingButtonColor;
    }

    public void setArmingButtonColor(int armingButtonColor) {
        mArmingButtonColor = armingButtonColor;
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        mPrimaryColor = primaryColor;
    }

    public int getPrimaryColorDark() {
        return mPrimaryColorDark;
    }

    public void setPrimaryColorDark(int primaryColorDark) {
        mPrimaryColorDark = primaryColorDark;
    }

    public int getPrimaryColorLight() {
        return mPrimaryColorLight;
    }

    public void setPrimaryColorLight(int primaryColorLight) {
        // Also moves the snackbar background and accent to the new color, but does not rerun
        // determineSnackbarTextColor, so the snackbar text color stays as last computed.
        mPrimaryColorLight = primaryColorLight;
        mSnackbarBackgroundColor = primaryColorLight;
        mAccentColor = primaryColorLight;
    }

    public int getSnackbarBackgroundColor() {
        return mSnackbarBackgroundColor;
    }

    public void setSnackbarBackgroundColor(int snackbarBackgroundColor) {
        // Recomputes the text color at once, replacing any value set through setSnackbarTextColor.
        mSnackbarBackgroundColor = snackbarBackgroundColor;
        determineSnackbarTextColor();
    }

    public int getSnackbarTextColor() {
        return mSnackbarTextColor;
    }

    public void setSnackbarTextColor(int snackbarTextColor) {
        // A later setSnackbarBackgroundColor or load() replaces this, because both end up running
        // determineSnackbarTextColor.
        mSnackbarTextColor = snackbarTextColor;
    }

    /**
     * Resets every color from resources first, so values from earlier set calls do not survive.
     * The primary comes from the persisted user value; failing that, from the first branding row
     * when the remote config flag dynamic_branding is on; failing that, from the style primary
     * when the force_branding bool is true. With none of these it returns with the style colors.
     */
    public void load() {
        // First load all the default colors from the style.
        loadColorsFromStyle();
        String userPrimaryColor = Persistence.getUserPrimaryColor();
        // The remote config flag is only read when there is no persisted color. The sort order
        // string orders by dealer_id and carries LIMIT 1 for an SQL-backed provider, and only the
        // first row is read either way.
        if (TextUtils.isEmpty(userPrimaryColor) && FirebaseRemoteConfig.getInstance().getBoolean("dynamic_branding")) {
            // If there is no custom color set, try reading it from the branding table.
            Cursor brandingCursor = App.getInstance().getContentResolver().
                    query(BrandingTable.CONTENT_URI, new String[]{"primary_color"},
                            null, null, "dealer_id LIMIT 1");
            // A null cursor or an empty result leaves the color empty, which then falls through to
            // the force_branding check.
            if (brandingCursor != null) {
                boolean isResultExpected = brandingCursor.moveToFirst();
                if (isResultExpected) {
                    userPrimaryColor = brandingCursor.getString(brandingCursor.getColumnIndexOrThrow("primary_color"));
                }
                brandingCursor.close();
            }
        }
        if (TextUtils.isEmpty(userPrimaryColor)) {
            // if there is no primary color defined for the mobile or the dealer and force branding is not enabled then use the default color from the app style
            if (!App.getInstance().getResources().getBoolean(R.bool.force_branding)) {
                return;
            }
            // %X formats the full ARGB int as eight hex digits including alpha, so 0xFF3F51B5
            // becomes FF3F51B5 and parses back to the same int below.
            userPrimaryColor = String.format("%02X", mPrimaryColor);
        }
        // Parsed as a long so eight-digit values with the top bit set do not overflow, and the int
        // cast keeps the low 32 bits. A six-digit 1A2B3C yields 0x001A2B3C. Text that is not hex
        // throws NumberFormatException out of load().
        int color = (int) Long.parseLong(userPrimaryColor, 16);
        // Now extract the brightness of the colors.
        int redBrightness = (color >>> 16) & 0x000000FF;
        int greenBrightness = (color >>> 8) & 0x000000FF;
        int blueBrightness = color & 0x000000FF;
        // Worked examples: 101010 gives 16, 16, 16, all below 33, so the dark branch runs, while
        // 3F51B5 has blue 181 and takes the palette branch. The masks ignore the alpha byte.
        if (redBrightness < 33 && greenBrightness < 33 && blueBrightness < 33) {
            // Very dark colors are used as they are, with black as the dark variant.
            mPrimaryColor = Color.parseColor("#" + userPrimaryColor);
            mPrimaryColorDark = Color.BLACK;
            mPrimaryColorLight = MaterialDesignColorPalette.getInstance().getTint(userPrimaryColor, MaterialDesignColorPalette.TINT_NAME.TINT_900);
        } else {
            // Palette tints 500, 700 and 200 feed the primary, dark and light colors respectively.
            mPrimaryColor = MaterialDesignColorPalette.getInstance().getTint(userPrimaryColor, MaterialDesignColorPalette.TINT_NAME.TINT_500);
            mPrimaryColorDark = MaterialDesignColorPalette.getInstance().getTint(userPrimaryColor, MaterialDesignColorPalette.TINT_NAME.TINT_700);
            mPrimaryColorLight = MaterialDesignColorPalette.getInstance().getTint(userPrimaryColor, MaterialDesignColorPalette.TINT_NAME.TINT_200);
        }
        // The derived colors follow the new primaries. mSnackbarBackgroundColor must be set before
        // determineSnackbarTextColor, which reads it.
        mArmingButtonColor = mPrimaryColor;
        mSnackbarBackgroundColor = mPrimaryColorLight;
        determineSnackbarTextColor();
        mAccentColor = mPrimaryColorLight;
    }

    /**
     * The snackbar background must be set before determineSnackbarTextColor runs. That call then
     * overwrites the snackbar_text_color value read just above.
     */
    private void loadColorsFromStyle() {
        mAccentColor = ContextCompat.getColor(App.getInstance(), R.color.accent);
        mArmingButtonColor = ContextCompat.getColor(App.getInstance(), R.color.arming_button_color);
        mPrimaryColor = ContextCompat.getColor(App.getInstance(), R.color.primary);
        mPrimaryColorDark = ContextCompat.getColor(App.getInstance(), R.color.primary_dark);
        mPrimaryColorLight = ContextCompat.getColor(App.getInstance(), R.color.primary_light);

        mSnackbarBackgroundColor = ContextCompat.getColor(App.getInstance(), R.color.snackbar_background_color);
        mSnackbarTextColor = ContextCompat.getColor(App.getInstance(), R.color.snackbar_text_color);
        determineSnackbarTextColor();
    }

    /**
     * The holder class is not loaded until getInstance first touches it, so the constructor's
     * resource reads wait until then.
     */
    private static final class InstanceHolder {
        private static final Branding sInstance = new Branding();
    }
}
