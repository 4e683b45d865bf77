/*
 * Checks a first and a later launch of MainActivity under Robolectric. The first launch must leave
 * city 1's data and map files in the files directory, list eight cities and open the map at the
 * city's start position with a base layer, a label layer and the default theme. The test then
 * moves the centre and tears the activity down, and the second launch must bring the moved centre
 * back at the same scale.
 */
package me.welvora.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.theme.InternalRenderTheme;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.BaseLayer;
import unnamed.CityManager;
import unnamed.GeoPoint;
import unnamed.LabelLayer;
import unnamed.MapCamera;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	/**
	 * Fills a fresh MapCamera from the viewport, since getMapPosition writes into the camera
	 * passed to it.
	 */
	static MapCamera camera(MainActivity activity) {
		MapCamera camera = new MapCamera();
		activity.map.getViewport().getMapPosition(camera);
		return camera;
	}

	@Test
	public void firstLaunchImportsCityOneAndALaterLaunchRestoresThePosition() {
		ActivityController<MainActivity> first = AppRunner.launch();
		MainActivity activity = first.get();
		File data = new File(activity.getFilesDir(), "data_1");
		assertTrue(data.exists() && new File(activity.getFilesDir(), "data_1.map").exists());
		assertTrue(CityManager.downloadedCities.contains(1));
		assertEquals(8, activity.cities.size());
		assertEquals("Verbovets", activity.getSelectedCity().getEnglishCityName());
		// The map opens at the city's start position with its layers, labels and theme.
		MapCamera start = camera(activity);
		assertEquals(47.3, start.getGeoPoint().getLatitude(), 1e-6);
		assertEquals(31.8, start.getGeoPoint().getLongitude(), 1e-6);
		// 1 << 15 is a scale of 32768, compared with zero tolerance.
		assertEquals(1 << 15, start.scale, 0);
		assertTrue(activity.map.getLayers().get(0) instanceof BaseLayer);
		LabelLayer labels = (LabelLayer) activity.map.getLayers().get(1);
		assertEquals("Central Avenue", labels.names.get(0));
		assertEquals(InternalRenderTheme.DEFAULT, activity.map.theme);

		activity.map.getViewport().setCenter(new GeoPoint(47.31, 31.81));
		first.pause().stop().destroy();
		// A modification time of 0 marks the file: if the later launch wrote city 1's data again,
		// the time would change and the check below would fail.
		data.setLastModified(0);

		MainActivity later = AppRunner.launch().get();
		assertEquals(0, data.lastModified());
		MapCamera restored = camera(later);
		assertEquals(47.31, restored.getGeoPoint().getLatitude(), 1e-6);
		assertEquals(31.81, restored.getGeoPoint().getLongitude(), 1e-6);
		assertEquals(1 << 15, restored.scale, 0);
	}
}
