/*
 * Extends chatkit's dialog list adapter so it can serve as the load-more callback of
 * OurRecyclerScrollMoreListener. Page requests are relayed to a listener that the host sets. The
 * three constructors pass straight through to the library adapter, and the message count is
 * reported from the library's own item count.
 */
package com.telvilix.adapters;

import com.telvilix.util.OurRecyclerScrollMoreListener;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;

public class OurDialogsListAdapter<DIALOG extends IDialog<?>> extends DialogsListAdapter<DIALOG>
        implements OurRecyclerScrollMoreListener.OnLoadMoreListener {
    private OnLoadMoreListener loadMoreListener;

    public OurDialogsListAdapter(ImageLoader imageLoader) {
        super(imageLoader);
    }

    public OurDialogsListAdapter(int itemLayoutId, ImageLoader imageLoader) {
        super(itemLayoutId, imageLoader);
    }

    public OurDialogsListAdapter(int itemLayoutId,
                                 Class<? extends BaseDialogViewHolder> holderClass,
                                 ImageLoader imageLoader) {
        super(itemLayoutId, holderClass, imageLoader);
    }

    @Override
    public int getMessagesCount() {
        // Calls super.getItemCount() directly, giving the number of items the library adapter
        // currently holds.
        return super.getItemCount();
    }

    /**
     * Notified when more items should be loaded.
     */
    public interface OnLoadMoreListener {
        /**
         * @param page current page we need to load
         * @param totalItemsCount total items count
         */
        void onLoadMore(int page, int totalItemsCount);
    }

    @Override
    public void onLoadMore(int page, int itemsCount) {
        // Without a listener the event is dropped. Passing null to setLoadMoreListener therefore
        // stops forwarding.
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(page, itemsCount);
        }
    }

    /**
     * Assigns the listener that is forwarded load-more events.
     * @see com.telvilix.util.OurRecyclerScrollMoreListener
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
