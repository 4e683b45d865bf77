package me.welvora.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.CityManager;

/** Starts MainActivity as the launcher does and lets its main looper and worker threads run. */
final class AppRunner {

	/** The activity last launched, whose frames runUntil draws. */
	static MainActivity shown;
	private static Bitmap frame;

	/** Each launch starts as a new process would, with CityManager's statics unset. */
	static ActivityController<MainActivity> launch() {
		CityManager.downloadedCities.clear();
		CityManager.downloadingCities.clear();
		CityManager.language = "ru";
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shown = controller.get();
		runUntil(() -> startedUp(controller.get()));
		return controller;
	}

	/** The splash is gone and the city's map is loaded. */
	static boolean startedUp(MainActivity activity) {
		return activity.routeLayer != null && !activity.isSwitchingCity
				&& activity.getSupportFragmentManager().findFragmentById(R.id.loading_screen) == null;
	}

	/** Runs the main looper (and its clock) until done says so; the route thread runs in real time. */
	static void runUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawFrame();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Draws the screen as a device does each frame; scroll animations step on draws. */
	private static void drawFrame() {
		View screen = shown == null ? null : shown.getWindow().getDecorView();
		if (screen == null || screen.getWidth() == 0)
			return;
		if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight())
			frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(frame));
	}

	/** Lets posted and delayed work run for the given time. */
	static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		runUntil(() -> System.currentTimeMillis() > end);
	}
}
