/*
 * Shows route results in a RouteOverlayManager built over an inflated list panel whose root is
 * sized to the screen width. A local "language_changed" broadcast clears the shown routes.
 * routePanel exists only after onCreateView, so the other methods need the view to be created
 * first.
 */
package me.welvora.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.welvora.route_api.AddressContainer;
import me.welvora.route_api.WPRoute;
import me.welvora.route_api.WPRouteSegment;

import unnamed.RouteOverlayManager;

public class WPFragmentRight extends Fragment {
	
	public MainActivity activity = null;
	LinearLayout rootLayout = null;
	RouteOverlayManager routePanel;
	LayoutInflater inflater = null;
	
	private BroadcastReceiver languageReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			clearRoutes();
		}		
	};
	
	public void clearRoutes() {
	    routePanel.clearRoutes();
	}
	
	/**
	 * Before the routes are handed on, the end stop name of each route's last segment is replaced
	 * with the destination's text. Each route must have at least one segment, or get(size - 1)
	 * fails.
	 */
	public void showRoutes(WPRoute [] routes, AddressContainer addr) {
	    for (WPRoute r: routes) {
	        WPRouteSegment wpSeg = r.routeSegments.get(r.routeSegments.size() - 1);
	        wpSeg.to.stopName = addr.toString();
	    }
	    routePanel.setRoutes(routes);
	}
	
	public void resetPanel() {
	    routePanel.clearRoutes();
	}
	
	/**
	 * Unlike resetPanel and clearRoutes, which both call clearRoutes, this calls clearMap on the
	 * panel.
	 */
	public void updatePanel() {
	    routePanel.clearMap();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		activity = ((MainActivity)getActivity());
		rootLayout = (LinearLayout)inflater.inflate(R.layout.list_panel, container, false);
		this.inflater = inflater;
		routePanel = new RouteOverlayManager(this.inflater, rootLayout);		
		
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		rootLayout.setMinimumWidth(display.getWidth());
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		
  		// Paired with the unregister call in onDestroyView.
  		LocalBroadcastManager.getInstance(activity).
		registerReceiver(languageReceiver, new IntentFilter("language_changed"));

		return rootLayout;
	}
	
	@Override
	public void onDestroyView()
	{
    	LocalBroadcastManager.getInstance(activity).unregisterReceiver(languageReceiver);
		super.onDestroyView();
	}

}
