/*
 * Tests how CenterSnapRecyclerView snaps: it must centre the item given to scrollToPosition, send
 * slow flings to the nearer item and fast flings in the velocity's direction, horizontally or
 * vertically, and re-centre an item after a smooth scroll stops. Every scroll is followed by
 * idle(), so the layout, fling or smooth scroll has finished before centred() reads the children's
 * positions.
 */
package com.yandex.mobile.ads.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A 1000 px wide list of ten 600 px items: a centred item spans 200..800 (down, when vertical).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CenterSnapRecyclerViewTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity, list and
     * layout manager.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CenterSnapRecyclerView list = new CenterSnapRecyclerView(activity);
    private final LinearLayoutManager lm = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);

    public CenterSnapRecyclerViewTest() {
        list.setLayoutManager(lm);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public int getItemCount() { return 10; }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                View v = new View(p.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(600, 600));
                return new RecyclerView.ViewHolder(v) {};
            }
        });
    }

    private void show() {
        // The 1000 px width is what makes 200 the centred left edge for a 600 px item.
        activity.setContentView(list, new ViewGroup.LayoutParams(1000, 200));
        idle();
    }

    private void idle() {
        // Robolectric's main looper holds posted work until it is idled; five seconds covers
        // layout, fling and smooth-scroll animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private int centred() {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // The cross axis offset is 0, so the sum is the left edge when horizontal and the top
            // edge when vertical; -1 means no child is centred.
            if (v.getLeft() + v.getTop() == 200) return list.getChildAdapterPosition(v);
        }
        return -1;
    }

    // Item 5 starts at 5's left = x, item 6 at x + 600.
    private int fling(int x, int velocity) {
        lm.scrollToPositionWithOffset(5, x);
        idle();
        // RecyclerView.fling returns false for a velocity below the minimum, and then no fling
        // would run.
        assertTrue(list.fling(velocity, 0));
        idle();
        return centred();
    }

    @Test
    public void scrollToPositionCentresAfterFirstLayout() {
        // The list is not attached yet, so the position must survive until the first layout in
        // show().
        list.scrollToPosition(7);
        show();
        assertEquals(7, centred());
        list.scrollToPosition(2);
        idle();
        assertEquals(2, centred());
    }

    @Test
    public void slowFlingSnapsToNearerFastFollowsDirection() {
        show();
        // At x = -150, item 5's centre is at 150 and item 6's at 750. Item 6 is 250 from the list
        // centre of 500, so slow flings either way land on 6. At x = -50 the centres are 250 and
        // 850, so 5 is nearer, and only a fast fling reaches 6.
        assertEquals(6, fling(-150, 500));
        assertEquals(6, fling(-150, -500));
        assertEquals(5, fling(-50, 500));
        assertEquals(6, fling(-50, 5000));
        // The fast backward fling overrides the nearer item 6.
        assertEquals(5, fling(-150, -5000));
    }

    @Test
    public void verticalFastFlingFollowsVelocityY() {
        lm.setOrientation(RecyclerView.VERTICAL);
        // The view is given the orientation too, so its snapping reads velocityY rather than
        // velocityX.
        list.setOrientation(RecyclerView.VERTICAL);
        activity.setContentView(list, new ViewGroup.LayoutParams(200, 1000));
        // Item 5 spans -50..550, so 5 is nearer, and reaching 6 shows the fling direction decided
        // it.
        lm.scrollToPositionWithOffset(5, -50);
        idle();
        assertTrue(list.fling(0, 5000));
        idle();
        assertEquals(6, centred());
    }

    @Test
    public void idleScrollSnaps() {
        show();
        list.scrollToPosition(5);
        idle();
        list.smoothScrollBy(350, 0);  // 5 at -150..450, 6 at 450..1050: 6 starts past a quarter
        idle();
        // A slow fling at this same -150 offset picks 6, but this stopped scroll must come back to
        // 5.
        assertEquals(5, centred());
        list.smoothScrollBy(450, 0);  // 6 wholly shown at 350..950
        idle();
        assertEquals(6, centred());
    }
}
