/*
 * Builds a VideoGridContainer directly in a bare activity with its own StatsManager, without the
 * session screen. It checks how tiles are ordered, replaced, laid out and removed along with their
 * stats, and how quality codes read as words.
 */
package com.ZalviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;

import com.ZalviRia.LiveStream.stats.LocalStatsData;
import com.ZalviRia.LiveStream.stats.StatsManager;
import com.ZalviRia.LiveStream.ui.VideoGridContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoGridTest {

    @Test
    public void tilesAreLaidOutLocalFirstReplacedPerUserAndRemovedWithTheirStats() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StatsManager stats = new StatsManager();
        VideoGridContainer grid = new VideoGridContainer(activity, null);
        grid.setStatsManager(stats);
        // Uid 7 is added twice and the second surface replaces its first tile, so four adds leave
        // three children. The true flag marks uid 0 as the local user, which gets LocalStatsData.
        grid.addUserVideoSurface(7, new SurfaceView(activity), false, activity, "");
        grid.addUserVideoSurface(0, new SurfaceView(activity), true, activity, "");
        grid.addUserVideoSurface(7, new SurfaceView(activity), false, activity, "");
        grid.addUserVideoSurface(8, new SurfaceView(activity), false, activity, "");
        assertEquals(3, grid.getChildCount());
        assertEquals(LocalStatsData.class, stats.getStatsData(0).getClass());

        // With exact 400 by 300 specs, three tiles fill a two-by-two grid of 200 by 150 cells. So
        // the second column starts at 200 and the second row at 150.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 300);
        // Tiles: local, then 7 (its second surface), then 8; the local one takes the first cell.
        int[][] cells = {{0, 0}, {200, 0}, {0, 150}};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i][0], grid.getChildAt(i).getLeft());
            assertEquals(cells[i][1], grid.getChildAt(i).getTop());
            assertEquals(150, grid.getChildAt(i).getHeight());
        }

        // Removing 7 drops both its tile and its stats entry.
        grid.removeUserVideo(7, false, activity);
        assertEquals(2, grid.getChildCount());
        assertNull(stats.getStatsData(7));
    }

    @Test
    public void qualityCodesReadAsWords() {
        StatsManager stats = new StatsManager();
        // The index is the quality code, 0 to 8 as in Constants; 9 is past the last code and reads
        // "Unknown" too.
        String[] words = {"Unknown", "Excellent", "Good", "Poor", "Bad", "Very Bad", "Down", "Unsupported", "Detecting", "Unknown"};
        for (int quality = 0; quality < words.length; quality++) assertEquals(words[quality], stats.qualityToString(quality));
    }
}
