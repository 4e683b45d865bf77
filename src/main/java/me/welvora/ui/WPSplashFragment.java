/*
 * Inflates the splash layout, draws a panel bitmap built from the host activity into its image,
 * and can later reveal an overlay. showOverlay uses rootView, so it must only be called after
 * onCreateView has run.
 */
package me.welvora.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.welvora.app.MainActivity;
import me.welvora.app.R;

import unnamed.MapIconCache;

public class WPSplashFragment extends Fragment {

	FrameLayout rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater's context is cast directly, so the host must be a MainActivity.
		MainActivity activity = (MainActivity) inflater.getContext();
		rootView = (FrameLayout) inflater.inflate(R.layout.wp_splash_new, container, false);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_wp_ic_panel);
		imageView.setImageBitmap(MapIconCache.createPanelBitmap(activity));
		return rootView;
	}

	public void showOverlay() {
		rootView.findViewById(R.id.frameLayout_splashOverlay).setVisibility(View.VISIBLE);
	}
}
