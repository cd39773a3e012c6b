/*
 * Shows the app's intro as a swipeable ViewPager of four fragments. An anonymous
 * FragmentPagerAdapter creates the fragment for each position on demand.
 */
package com.tv.latino.channelsgato;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tv.latino.channelsgato.fragment.intro.IntroFragment;
import com.tv.latino.channelsgato.fragment.intro.IntroFragmentB;
import com.tv.latino.channelsgato.fragment.intro.IntroFragmentC;
import com.tv.latino.channelsgato.fragment.intro.IntroFragmentD;

/** The app's start: pages through the four intro pages. */
public class IntroActivity extends FragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_intro);

    ViewPager pager = findViewById(R.id.intro_pager);
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds the neighbouring pages the pager keeps alive at
    // STARTED, so only the visible page is resumed, which IntroActivityTest checks.
    pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      @Override
      public Fragment getItem(int position) {
        switch (position) {
          case 0:
            return new IntroFragment();
          case 1:
            return new IntroFragmentB();
          case 2:
            return new IntroFragmentC();
          // Covers position 3, the last one getCount allows.
          default:
            return new IntroFragmentD();
        }
      }

      @Override
      public int getCount() {
        // Must match the cases in getItem: raising it without adding a case would repeat
        // IntroFragmentD.
        return 4;
      }
    });
  }
}
