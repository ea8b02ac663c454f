package com.dalvirex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Injects xUtils views: a fragment with @ContentView gets its view made here; one that inflates
 * its own view (overriding onCreateView) is injected in onViewCreated.
 */
public class BaseFragment extends Fragment {
	protected Context mcontext;
	protected Activity myActivity;
	private boolean injected;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// mcontext is the host activity, not the context passed in; both stay null until attach.
		myActivity = getActivity();
		mcontext = myActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set first so onViewCreated skips a second injection of the same fragment.
		injected = true;
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// False only when a subclass replaced onCreateView without calling this one.
		if (!injected) {
			x.view().inject(this, view);
		}
	}
}
