/*
 * Lays tiles out in a grid in the order of mUidList, which holds the local user first and remote
 * users in the order they arrived. mUserViewList and mNameList map each uid to its tile and its
 * label, and StatsManager keeps a matching entry. setStatsManager must be called before the first
 * add, because adding and removing use mStatsManager directly. Each add restarts a one-second
 * refresh that writes the name and stats into every tile's text. The refresh stops itself once no
 * tile is left, and it also stops when the view leaves the window.
 */
package com.ZalviRia.LiveStream.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZalviRia.LiveStream.stats.StatsData;
import com.ZalviRia.LiveStream.stats.StatsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The live video grid: one tile for each user's video, the local one first, laid out in rows and
 * columns, each tile showing its name and its call statistics, refreshed every second.
 */
public class VideoGridContainer extends ViewGroup implements Runnable {
    private static final int STATS_REFRESH_INTERVAL = 1000;

    private final List<Integer> mUidList = new ArrayList<>();
    private final SparseArray<FrameLayout> mUserViewList = new SparseArray<>();
    private final SparseArray<String> mNameList = new SparseArray<>();
    private StatsManager mStatsManager;

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatsManager(StatsManager manager) {
        mStatsManager = manager;
    }

    public void addUserVideoSurface(int uid, SurfaceView surface, boolean isLocal, Activity activity, String name) {
        // A new surface for a user who already has a tile replaces that tile.
        removeUserVideo(uid, isLocal, activity);

        FrameLayout tile = new FrameLayout(getContext());
        // The surface is child 0 and the stats text is child 1; run() relies on this order when it
        // casts getChildAt(1).
        tile.addView(surface, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView statsText = new TextView(getContext());
        statsText.setTextColor(Color.WHITE);
        statsText.setShadowLayer(2, 1, 1, Color.BLACK);
        statsText.setTextSize(10);
        tile.addView(statsText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A local uid goes to index 0, so it takes the top-left cell.
        if (isLocal) mUidList.add(0, uid);
        else mUidList.add(uid);
        mUserViewList.put(uid, tile);
        mNameList.put(uid, name);
        mStatsManager.addUserStats(uid, isLocal);
        addView(tile);
        requestGridLayout(activity);

        // Removing any pending run before posting keeps a single refresh chain alive. Without it,
        // each add would start another loop that updates every second.
        removeCallbacks(this);
        post(this);
    }

    public void removeUserVideo(int uid, boolean isLocal, Activity activity) {
        FrameLayout tile = mUserViewList.get(uid);
        if (tile == null) return;

        removeView(tile);
        // Integer.valueOf forces remove(Object). remove(int) would delete by position, so uid 5
        // would remove the sixth entry or throw.
        mUidList.remove(Integer.valueOf(uid));
        mUserViewList.remove(uid);
        mNameList.remove(uid);
        mStatsManager.removeUserStats(uid);
        requestGridLayout(activity);
    }

    /**
     * Only asks for a fresh measure and layout pass, which recomputes columns and rows from the
     * current tile count.
     */
    public void requestGridLayout(Activity activity) {
        requestLayout();
    }

    private int columns() {
        int count = mUidList.size();
        // Columns grow with the tile count: 0 or 1 tile gives 1 column, 2 to 4 tiles give 2, and 5
        // or more give 3.
        return count <= 1 ? 1 : count <= 4 ? 2 : 3;
    }

    private int rows() {
        // Divides tiles by columns, rounding up, with a floor of 1 so measure never divides by
        // zero on an empty grid. For example, 5 tiles over 3 columns give (5 + 2) / 3 = 2 rows.
        return Math.max(1, (mUidList.size() + columns() - 1) / columns());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The container takes the full size it is offered, whatever the spec mode, and each tile
        // gets exactly one cell. For example, a 1080x1920 container with 4 tiles makes 540x960
        // cells.
        setMeasuredDimension(width, height);
        int tileWidth = MeasureSpec.makeMeasureSpec(width / columns(), MeasureSpec.EXACTLY);
        int tileHeight = MeasureSpec.makeMeasureSpec(height / rows(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(tileWidth, tileHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int tileWidth = (right - left) / columns();
        int tileHeight = (bottom - top) / rows();
        // Cells fill row by row: index i sits in column i % columns and row i / columns. With 3
        // columns, the fourth tile (i = 3) starts the second row at x = 0.
        for (int i = 0; i < mUidList.size(); i++) {
            View tile = mUserViewList.get(mUidList.get(i));
            int x = (i % columns()) * tileWidth;
            int y = (i / columns()) * tileHeight;
            tile.layout(x, y, x + tileWidth, y + tileHeight);
        }
    }

    @Override
    public void run() {
        for (int uid : mUidList) {
            StatsData data = mStatsManager.isEnabled() ? mStatsManager.getStatsData(uid) : null;
            String name = mNameList.get(uid);
            // The label is the name alone when there are no stats, the stats alone when the name
            // is empty, and otherwise the name above the stats.
            String text = data == null ? name : name.isEmpty() ? data.toString() : name + "\n" + data;
            ((TextView) mUserViewList.get(uid).getChildAt(1)).setText(text);
        }
        // Rescheduling only while tiles remain ends the loop after the last removal; the next add
        // posts it again.
        if (!mUidList.isEmpty()) postDelayed(this, STATS_REFRESH_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending refresh so it does not run against a detached view.
        removeCallbacks(this);
    }
}
