/*
 * Adds, finds and removes rows in the tagged-items table through the app's ContentResolver. Each
 * row links a device, partition, user, tag and item, the item given as a type name plus an id.
 * tagIt, unTagIt and isItemTagged work on the current user's rows, filtered by
 * AccountUser.getSelf's API user id, while the handleItemRemoved methods clear an item's rows for
 * every user and tag. The resolver is fetched once, when the single lazily built instance is
 * created.
 */
package com.telvilix.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telvilix.App;
import com.telvilix.content.TaggedItemsTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.users.AccountUser;

public class TagHandler {
  private final ContentResolver mResolver;

  public static TagHandler getInstance() {
    return InstanceHolder.sInstance;
  }

  private TagHandler() {
    mResolver = App.getInstance().getContentResolver();
  }

  /**
   * Matches every partition, user and tag for the device, so each tag on this item is deleted.
   */
  public void handleItemRemoved(final String deviceId, final TaggedItemType type, final long itemId) {
    String selection = "device_id_fkey" + " = ? AND " +
        "item_type" + " = ? AND " + "item_id" +
        " = ?";
    String[] selectionArgs = new String[] { deviceId, type.name(), String.valueOf(itemId) };
    mResolver.delete(TaggedItemsTable.CONTENT_URI, selection, selectionArgs);
  }

  /**
   * Uses >= so every item id from itemId upward is cleared in one delete; for example, itemId 5
   * removes ids 5, 6, 7 and so on for that device and type.
   */
  public void handleItemRemovedAbove(final String deviceId, final TaggedItemType type, final
      long itemId) {
    String selection = "device_id_fkey" + " = ? AND " +
        "item_type" + " = ? AND " + "item_id" +
        " >= ?";
    String[] selectionArgs = new String[] { deviceId, type.name(), String.valueOf(itemId) };
    mResolver.delete(TaggedItemsTable.CONTENT_URI, selection, selectionArgs);
  }

  /**
   * Same as the three-argument form, but limited to one partition index.
   */
  public void handleItemRemoved(final String deviceId, final int partIndex, final TaggedItemType type,
      final long itemId) {
    String selection = "device_id_fkey" + " = ? AND " +
        "partition_index_fkey" + " = ? AND " +
        "item_type" + " = ? AND " + "item_id" +
        " = ?";
    String[] selectionArgs = new String[] { deviceId, String.valueOf(partIndex), type.name(), String
        .valueOf(itemId) };
    mResolver.delete(TaggedItemsTable.CONTENT_URI, selection, selectionArgs);
  }

  /**
   * True when at least one row matches all six values; a null cursor gives false.
   */
  public boolean isItemTagged(final String deviceId, final int partIndex, final String tagId,
      final TaggedItemType type, final long itemId) {
    boolean retVal = false;

    String[] projection = { "_id" };
    String selection = "device_id_fkey" + " = ? AND " +
        "partition_index_fkey" + " = ? AND " +
        "user_id" + " = ? AND " +
        "tag_id_fkey" + " = ? AND " + "item_type" +
        " = ? AND " + "item_id" + " = ?";
    String[] selectionArgs = new String[] { deviceId, String.valueOf(partIndex),
        AccountUser.getSelf().getApiUserId(), tagId, type.name(), String.valueOf(itemId) };

    Cursor cursor = mResolver.query(TaggedItemsTable.CONTENT_URI, projection, selection, selectionArgs, null);

    if (null != cursor) {
      retVal = (cursor.getCount() > 0);
      cursor.close();
    }
    return retVal;
  }

  /**
   * Inserts without checking for an existing row; isItemTagged with the same values tests for one.
   * sort_order is always stored as -1, and the Uri the provider gives for the new row is returned.
   */
  public Uri tagIt(final String deviceId, final int partIndex, final String tagId, final TaggedItemType type, final long itemId) {
    ContentValues values = new ContentValues();
    values.put("device_id_fkey", deviceId);
    values.put("partition_index_fkey", partIndex);
    values.put("user_id", AccountUser.getSelf().getApiUserId());
    values.put("tag_id_fkey", tagId);
    values.put("item_type", type.name());
    values.put("item_id", itemId);
    values.put("sort_order", -1);
    return mResolver.insert(TaggedItemsTable.CONTENT_URI, values);
  }

  /**
   * Returns the number of rows the provider reports deleted, zero when nothing matched.
   */
  public int unTagIt(final String deviceId, final int partIndex, final String tagId, final TaggedItemType type, final long itemId) {
    String selection = "device_id_fkey" + " = ? AND " +
        "partition_index_fkey" + " = ? AND " +
        "user_id" + " = ? AND " +
        "tag_id_fkey" + " = ? AND " + "item_type" +
        " = ? AND " + "item_id" + " = ?";
    String[] selectionArgs = new String[] { deviceId, String.valueOf(partIndex),
        AccountUser.getSelf().getApiUserId(), tagId, type.name(), String.valueOf(itemId) };
    return mResolver.delete(TaggedItemsTable.CONTENT_URI, selection, selectionArgs);
  }

  private static final class InstanceHolder {
    private static final TagHandler sInstance = new TagHandler();
  }
}
