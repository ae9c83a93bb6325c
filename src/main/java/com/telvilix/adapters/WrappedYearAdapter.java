/*
 * Wraps another BaseAdapter and passes count, items, ids and views straight through. Each returned
 * view gets a text color list: the brand's light primary color when activated and the primary_text
 * color otherwise. The remaining overrides return fixed values and do not consult the wrapped
 * adapter.
 */
package com.telvilix.adapters;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;

public class WrappedYearAdapter extends BaseAdapter {

  private final BaseAdapter mYearAdapter;
  private final ColorStateList mColorStateList;

  public WrappedYearAdapter(final ListView listView, final BaseAdapter adapter) {
    mYearAdapter = adapter;

    // ColorStateList uses the first spec that matches, and the empty spec matches every state, so
    // it must stay last.
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_activated },  // activated
        new int[] {}  // default
    };

    int[] colors = new int[] {
        Branding.getInstance().getPrimaryColorLight(),    // activated
        ContextCompat.getColor(App.getInstance(), R.color.primary_text)     // default
    };

    mColorStateList = new ColorStateList(states, colors);
  }

  @Override
  public int getCount() {
    return mYearAdapter.getCount();
  }

  @Override
  public Integer getItem(int position) {
    // Every item of the wrapped adapter must be an Integer; anything else throws
    // ClassCastException.
    return (Integer)mYearAdapter.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    return mYearAdapter.getItemId(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = mYearAdapter.getView(position, convertView, parent);
    // The wrapped adapter's views must be TextViews.
    TextView textView = (TextView)view;
    textView.setTextColor(mColorStateList);
    return view;
  }

  // region Default overrides
  @Override
  public boolean areAllItemsEnabled() {
    return true;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public boolean isEmpty() {
    // Reports non-empty even when getCount is 0.
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return true;
  }
  // endregion
}
