/*
 * Requests more items from a callback as a RecyclerView scrolls near the end of its list. On each
 * scroll it finds the last visible position and compares it with the item count. A loading flag,
 * together with the item count last seen, suppresses repeat requests until the count grows. A
 * count that shrinks resets the baseline, so a cleared list can load again.
 */
package com.telvilix.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class OurRecyclerScrollMoreListener extends RecyclerView.OnScrollListener
{
    private static final String
            TAG = "OurRecyclerScrollMoreListener";

    // Number of items before the end of the list at which more are requested.
    private static final int VISIBLE_THRESHOLD = 5;

    private final OnLoadMoreListener mLoadMoreListener;

    /**
     * Incremented on each request and reset to 0 when the item count shrinks.
     */
    private int
            currentPage = 0;
    /**
     * Starts out true, so the first scroll that sees items only records the count as loaded before
     * it checks the threshold.
     */
    private boolean
            loading = true;
    private int
            previousTotalItemCount = 0;

    public OurRecyclerScrollMoreListener(final OnLoadMoreListener loadMoreListener)
    {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * Returns the largest position reported across spans, or 0 for an empty array.
     */
    private int getLastVisibleItem(int[] lastVisibleItemPositions)
    {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++)
        {
            if (i == 0)
            {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize)
            {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy)
    {
        // If we don't have a loadMoreListener, return and don't attempt to load messages.
        if (mLoadMoreListener == null)
            return;

        int lastVisibleItem, totalItemCount;

        RecyclerView.LayoutManager mLayoutManager = view.getLayoutManager();

        if (mLayoutManager == null)
        {
            return;
        }

        totalItemCount = mLayoutManager.getItemCount();
        lastVisibleItem = 0;

        if (mLayoutManager instanceof StaggeredGridLayoutManager)
        {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions);
        }
        else if (mLayoutManager instanceof LinearLayoutManager)
        {
            lastVisibleItem =
                    ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        else if (mLayoutManager instanceof GridLayoutManager)
        {
            lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // The list shrank, for example it was cleared, so the baseline drops. At zero items,
        // loading is set so that the next growth counts as a finished load.
        if (totalItemCount < previousTotalItemCount)
        {
            this.currentPage = 0;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0)
                loading = true;
        }

        // Growth while loading means the pending load has arrived, and the new count becomes the
        // baseline.
        if (loading && (totalItemCount > previousTotalItemCount))
        {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With 20 items, a last visible position of 15 gives 15 + 5 = 20, which is not above 20,
        // so nothing is requested. At position 16 the sum is 21 and a request is made. No further
        // request follows until the count goes past 20.
        if (!loading && ((lastVisibleItem + VISIBLE_THRESHOLD) > totalItemCount))
        {
            currentPage += 1;
            // Passes the listener's own message count together with the current item count.
            mLoadMoreListener.onLoadMore(mLoadMoreListener.getMessagesCount(), totalItemCount);
            loading = true;
        }
    }

    public interface OnLoadMoreListener
    {
        int getMessagesCount();

        void onLoadMore(int messagesCount, int totalItemCount);
    }
}
