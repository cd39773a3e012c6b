/*
 * Runs IntroActivity under Robolectric and moves the pager to each position in turn. At each one
 * it checks that exactly one fragment is resumed, that it is the intro page expected there, and
 * that its view sits directly in the pager.
 */
package com.tv.latino.channelsgato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tv.latino.channelsgato.fragment.intro.IntroFragment;
import com.tv.latino.channelsgato.fragment.intro.IntroFragmentB;
import com.tv.latino.channelsgato.fragment.intro.IntroFragmentC;
import com.tv.latino.channelsgato.fragment.intro.IntroFragmentD;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

  @Test
  public void showsTheFourIntroPagesInOrder() {
    IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
    ViewPager pager = activity.findViewById(R.id.intro_pager);
    Class<?>[] pages = {IntroFragment.class, IntroFragmentB.class, IntroFragmentC.class,
        IntroFragmentD.class};

    for (int position = 0; position < pages.length; position++) {
      // Passing false skips the smooth scroll, so the switch to the new page is immediate.
      pager.setCurrentItem(position, false);
      // Idling the main looper runs the fragment transactions and lifecycle moves the switch
      // posted, before the fragments are inspected.
      shadowOf(Looper.getMainLooper()).idle();

      List<Fragment> resumed = new ArrayList<>();
      for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
        if (fragment.isResumed()) {
          resumed.add(fragment);
        }
      }
      // The manager also holds the neighbouring pages the adapter keeps, so the count proves that
      // only the current page is resumed.
      assertEquals(1, resumed.size());
      assertSame(pages[position], resumed.get(0).getClass());
      assertSame(pager, resumed.get(0).getView().getParent());
    }
  }
}
