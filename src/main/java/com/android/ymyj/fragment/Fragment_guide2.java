/*
 * Shows the second guide page as a support-library fragment whose whole view is the
 * fragment_guide2 layout, inflated fresh each time, with no state or listeners.
 */
package com.android.ymyj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ymyj.R;

public class Fragment_guide2 extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view2 = inflater.inflate(R.layout.fragment_guide2, container, false);

		return view2;
	}
}
