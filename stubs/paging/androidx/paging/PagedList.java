package androidx.paging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.paging's PagedList (the registry does not serve paging): a read-only list
 * of the items loaded so far, built from a loaded page.
 */
public class PagedList<T> extends AbstractList<T> {
    private final List<T> mItems;

    private PagedList(List<T> items) {
        mItems = new ArrayList<>(items);
    }

    @Override
    public T get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    public List<T> snapshot() {
        return new ArrayList<>(mItems);
    }

    public static final class Builder<T> {
        private final List<T> mItems;

        public Builder(List<T> loaded) {
            mItems = loaded;
        }

        public PagedList<T> build() {
            return new PagedList<>(mItems);
        }
    }
}
