/*
 * Shows one intro screen by inflating the fragment_intro layout with attachToRoot false, because
 * the fragment manager adds the returned view to container itself.
 */
package com.tv.latino.channelsgato.fragment.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tv.latino.channelsgato.R;

public class IntroFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_intro, container, false);
  }
}
