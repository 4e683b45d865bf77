/*
 * Launches MainActivity under Robolectric with native graphics on a 360 by 640 dp xhdpi screen. It
 * prints the selected city, the camera centre and scale, and the bounds of the first map layer's
 * source. It then walks the decor view tree depth-first, printing visible views, and draws that
 * same decor view into a bitmap saved as a PNG. print does the walk and uses idName to label each
 * view with its resource entry name.
 */
package me.welvora.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BaseLayer;
import unnamed.GeoBounds;
import unnamed.MapCamera;

/**
 * The start (not part of the test run): `mvn -q test -Pstart` launches MainActivity under
 * Robolectric, lets start-up run to its end, prints the first screen and saves a screenshot as
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = AppRunner.launch().get();
		AppRunner.idle(500);
		MapCamera camera = new MapCamera();
		// getMapPosition fills the MapCamera passed to it, so a fresh camera is made first.
		activity.map.getViewport().getMapPosition(camera);
		System.out.println("City: " + activity.getSelectedCity().getLocalizedCityName());
		System.out.println("Map centre: " + camera.getGeoPoint().getLatitude() + ", " + camera.getGeoPoint().getLongitude()
				+ " at scale " + camera.scale);
		// Assumes layer 0 is a BaseLayer; any other layer order would throw ClassCastException
		// here.
		GeoBounds bounds = ((BaseLayer) activity.map.getLayers().get(0)).source.bounds;
		System.out.println("Map bounds: " + bounds.minLatitude + ", " + bounds.minLongitude + " to "
				+ bounds.maxLatitude + ", " + bounds.maxLongitude);
		System.out.println("Shown on screen:");
		print(activity.getWindow().getDecorView(), "  ");
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which the xhdpi factor of 2 makes 720
		// by 1280 pixels when the decor fills the screen; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality of 100 has no effect here, since PNG is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped together with its whole subtree, because this
		// return comes before the recursion below.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String name = idName(view);
		// Any TextView subclass, such as a Button, is printed even without an id, with its hint
		// only when one is set; other views are printed only when they have an id, but their
		// children are visited either way.
		if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + name + " \"" + ((TextView) view).getText()
					+ "\"" + (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : ""));
		else if (!name.isEmpty())
			System.out.println(indent + view.getClass().getSimpleName() + name);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	/**
	 * Gives an empty string both for a view without an id and for an id with no resource entry,
	 * such as one generated at run time, where getResourceEntryName throws.
	 */
	private static String idName(View view) {
		try {
			return view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return "";
		}
	}
}
