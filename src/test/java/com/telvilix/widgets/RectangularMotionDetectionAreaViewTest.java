package com.telvilix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The motion grid that RectangularMotionDetectAreaActivity edits: its mask is one integer a row with the leftmost cell
 * the highest bit (the JSW save packs rows that way), a tap toggles a block of grouped cells, and the mask it hands
 * back is the very array it was given until something changes, which is how the screen enables Save and Cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class RectangularMotionDetectionAreaViewTest {
	private RectangularMotionDetectionAreaView mGrid;
	private int mClicks;

	@Before
	public void setUp() {
		mGrid = new RectangularMotionDetectionAreaView(RuntimeEnvironment.getApplication());
		mGrid.setRows(18);
		mGrid.setColumns(22);
		mGrid.setRowGroupFactor(2);
		mGrid.setColumnGroupFactor(2);
		mGrid.layout(0, 0, 220, 180);
		mGrid.setOnClickListener(v -> mClicks++);
	}

	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		mGrid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mGrid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aTapTogglesTheGroupedBlockAndReportsAClick() throws Exception {
		tap(15, 15);
		assertEquals(1, mClicks);
		JSONArray mask = mGrid.getAreaMask();
		// Cells 0-1 of rows 0-1: the two highest of the 22 bits.
		int block = (1 << 21) | (1 << 20);
		assertEquals(block, mask.getInt(0));
		assertEquals(block, mask.getInt(1));
		assertEquals(0, mask.getInt(2));

		tap(5, 5);
		assertEquals(0, mGrid.getAreaMask().getInt(0));
	}

	@Test
	public void theLoadedMaskComesBackUnchangedUntilAnEdit() throws Exception {
		JSONArray stored = new JSONArray();
		for (int r = 0; r < 18; r++) stored.put(r == 17 ? 1 : 0);
		mGrid.setAreaMask(stored);
		assertTrue("lowest bit is the rightmost cell", mGrid.isSelected(17, 21));
		assertFalse(mGrid.isSelected(17, 20));
		assertSame(stored, mGrid.getAreaMask());

		mGrid.selectAll();
		JSONArray edited = mGrid.getAreaMask();
		assertNotSame(stored, edited);
		assertEquals((1 << 22) - 1, edited.getInt(0));

		mGrid.setAreaMask(stored);
		mGrid.clear();
		mGrid.setRowGroupFactor(1);
		mGrid.setColumnGroupFactor(1);
		mGrid.toggle(17, 21);
		assertSame("back to the stored cells", stored, mGrid.getAreaMask());
	}

	@Test
	public void aShortStoredMaskLeavesTheMissingRowsClear() throws Exception {
		mGrid.setAreaMask(new JSONArray().put((1 << 22) - 1));
		assertTrue(mGrid.isSelected(0, 0));
		assertFalse(mGrid.isSelected(1, 0));
		assertEquals(18, mGrid.getAreaMask().length());
	}
}
