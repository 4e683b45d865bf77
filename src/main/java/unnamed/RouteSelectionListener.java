package unnamed;

/**
 * Told when a route's distance label is tapped.
 */
public interface RouteSelectionListener {
	void onRouteSelected();
}
