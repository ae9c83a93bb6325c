/*
 * Abstract base for list screens that show items in a staggered grid with swipe-to-refresh, a
 * progress/list crossfade, and either an empty message or an add button when there is nothing to
 * show. onViewCreated finds the views, calls the subclass's createAdapter and only then attaches
 * mAdapter, so subclasses assign mAdapter in that method. While the view exists, the fragment
 * listens to preference changes and re-brands the list when the primary color changes. Subclasses
 * call updateEmptyStatus after data changes and may override the empty hooks for clicks, refresh,
 * socket events and showcases.
 */
package com.telvilix.fragments;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.util.Persistence;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CustomListFragment extends SocketAwareFragment implements OnItemClickListener, OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener, SharedPreferences.OnSharedPreferenceChangeListener {
    protected RecyclerView.Adapter<?> mAdapter;
    private Button mAddButton;
    private View mAddButtonWrapper;
    private TextView mEmptyView;
    private boolean mForceShowcase;
    protected boolean mHasBeenShowcased;
    /**
     * Starts true, so a first setListShown(true) returns early without animating.
     */
    private final AtomicBoolean mListShown = new AtomicBoolean(true);
    protected StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView mList;
    private View mListContainer;
    /**
     * Item count at or below which the list counts as empty; see updateEmptyStatus.
     */
    protected int mMinListCount;
    private View mProgressContainer;
    private boolean mSupportsAdding;
    protected SwipeRefreshLayout mSwipe;

    /**
     * Read in onViewCreated, so it only triggers the showcase there if set before the view is
     * created.
     */
    protected void forceShowcase(boolean force) {
        mForceShowcase = force;
    }

    protected abstract void createAdapter();

    protected void calculateTarget() {
    }

    public RecyclerView getListView() {
        return mList;
    }

    protected int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform's status bar dimension by name; the result stays 0 when that
        // resource is not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;

        if(resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The column count comes from resources, which can differ by orientation or screen size;
        // the existing layout manager is kept and only its span count changes.
        int columns = getResources().getInteger(R.integer.columns);
        mLayoutManager.setSpanCount(columns);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Matches registerListener in onViewCreated, since the preference callback touches mList.
        Persistence.unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Setting the same adapter again makes the list rebind its rows so they pick up the new
        // branding.
        if("user_primary_color".equalsIgnoreCase(key)) {
            Branding.getInstance().applyBranding(mList);
            mList.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onSocketConnected() {
    }

    @Override
    protected void onSocketDisconnected() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressContainer = view.findViewById(R.id.progressContainer);
        mListContainer = view.findViewById(R.id.listContainer);
        mEmptyView = view.findViewById(R.id.emptyText);
        mAddButtonWrapper = view.findViewById(R.id.addButton_wrapper);
        mAddButton = view.findViewById(R.id.addButton);

        final int pullDistance = getResources().getDimensionPixelSize(R.dimen.pull_distance);

        mSwipe = view.findViewById(R.id.swiperefresh);
        mSwipe.setOnRefreshListener(this);
        mSwipe.setDistanceToTriggerSync(pullDistance);
        // Pull-to-refresh stays off until a subclass calls setSwipeEnabled.
        mSwipe.setEnabled(false);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500L);
        itemAnimator.setRemoveDuration(500L);

        // Must run before setAdapter below, which attaches whatever mAdapter the subclass assigned
        // here.
        createAdapter();

        int columns = getResources().getInteger(R.integer.columns);

        mLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        mList = view.findViewById(R.id.list);
        mList.setLayoutManager(mLayoutManager);
        mList.setItemAnimator(itemAnimator);
        mList.setAdapter(mAdapter);
        mList.setHorizontalScrollBarEnabled(false);

        Branding.getInstance().applyBranding(mList);

        // Registered only once the list exists, because the callback uses mList.
        Persistence.registerListener(this);

        if(mForceShowcase) {
            maybeDisplayShowcase();
        }
    }

    protected void maybeDisplayShowcase() {
    }

    /**
     * This setter and those below use views found in onViewCreated, so the view must exist first.
     */
    public void setAddButtonClickListener(View.OnClickListener listener) {
        mAddButton.setOnClickListener(listener);
    }

    public void setAddButtonText(CharSequence text) {
        mAddButton.setText(text);
    }

    public void setAddButtonText(int resId) {
        mAddButton.setText(resId);
    }

    public void setEmptyText(CharSequence text) {
        mEmptyView.setText(text);
    }

    public void setEmptyText(int resId) {
        mEmptyView.setText(resId);
    }

    public void setListShown(boolean show) {
        // A call with the current value returns early, so the fades play only on a real change.
        if(mListShown.get() == show) {
            return;
        }

        mListShown.set(show);

        if(show) {
            // Each fade starts before the visibility change, so the container set to GONE still
            // plays its fade-out.
            mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            mProgressContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
        } else {
            mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            mProgressContainer.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.GONE);
        }
    }

    public void setRefreshing(boolean isRefreshing) {
        mSwipe.setRefreshing(isRefreshing);
    }

    public void setSupportsAdding(boolean supportsAdding) {
        mSupportsAdding = supportsAdding;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipe.setEnabled(enabled);
    }

    public boolean supportsAdding() {
        return mSupportsAdding;
    }

    protected void updateEmptyStatus() {
        updateEmptyStatus(false);
    }

    protected void updateEmptyStatus(boolean showcase) {
        // Example: with mMinListCount 1 and an adapter holding one item, 1 <= 1, so the list
        // counts as empty; a null adapter is empty too.
        boolean empty = mAdapter == null || mAdapter.getItemCount() <= mMinListCount;

        // Screens that support adding show the add button instead of the empty message; both empty
        // branches may also ask for a showcase.
        if(mSupportsAdding && empty) {
            mEmptyView.setVisibility(View.GONE);
            mAddButtonWrapper.setVisibility(View.VISIBLE);

            if(showcase) {
                maybeDisplayShowcase();
            }
        } else if(empty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mAddButtonWrapper.setVisibility(View.GONE);

            if(showcase) {
                maybeDisplayShowcase();
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            mAddButtonWrapper.setVisibility(View.GONE);
        }

        // The list itself is made visible in every case.
        mList.setVisibility(View.VISIBLE);
    }
}
