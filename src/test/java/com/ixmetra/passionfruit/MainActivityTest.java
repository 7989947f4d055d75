/*
 * Robolectric tests for the main screen's bottom tabs. They launch MainActivity, find each tab's
 * fragment by the tag the activity gives it, and check which tab view is selected and which
 * fragment is shown or hidden as the tabs are clicked. A second test recreates the activity to
 * check that restored state does not bring in a second live fragment.
 */
package com.ixmetra.passionfruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ixmetra.passionfruit.fragment.ConsultationFragment;
import com.ixmetra.passionfruit.fragment.LiveFragment;
import com.ixmetra.passionfruit.fragment.MineFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

    /**
     * Looks a fragment up by its class's simple name, so it depends on MainActivity tagging each
     * tab fragment that way. findFragmentByTag returns null for a tag that was never added, and
     * the callers would then fail on that null.
     */
    private Fragment fragment(MainActivity activity, Class<?> clazz) {
        return activity.getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
    }

    @Test
    public void startsOnLiveTabAndSwitchesTabs() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        assertTrue(activity.mTvLive.isSelected());
        Fragment live = fragment(activity, LiveFragment.class);
        assertTrue(live.isVisible());
        final RecyclerView list = live.getView().findViewById(R.id.rv_live);
        // The live list has no rows at launch, so the test waits until the adapter reports the
        // five meetings the server serves.
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        click(activity, R.id.tv_consultation);
        assertTrue(activity.mTvConsultation.isSelected());
        assertFalse(activity.mTvLive.isSelected());
        assertTrue(fragment(activity, ConsultationFragment.class).isVisible());
        // Switching tabs is expected to hide the earlier fragment rather than remove it, so the
        // same LiveFragment instance reports isHidden.
        assertTrue(live.isHidden());

        click(activity, R.id.tv_mine);
        assertTrue(activity.mTvMine.isSelected());
        assertTrue(fragment(activity, MineFragment.class).isVisible());
    }

    @Test
    public void recreatedActivityKeepsOneFragmentPerTab() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        click(activity, R.id.tv_mine);
        // recreate() destroys the activity and builds a new one from its saved state. The fragment
        // manager restores the old fragments, so an onCreate that added fresh tab fragments
        // without checking would leave two LiveFragments and fail the count.
        MainActivity again = controller(activity).recreate().get();
        int lives = 0;
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveFragment) lives++;
        }
        assertEquals(1, lives);
    }
}
