/*
 * Shows a fourth intro page by inflating fragment_intro_fragment_d unattached, since the fragment
 * manager places the returned view in container after onCreateView returns.
 */
package com.tv.latino.channelsgato.fragment.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tv.latino.channelsgato.R;

public class IntroFragmentD extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_intro_fragment_d, container, false);
  }
}
