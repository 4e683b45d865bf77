/*
 * Loads the regular and bold typefaces from the app's font assets on first request and keeps each
 * in a static field, so all later callers share the same object.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

// Util class for distributing Typeface objects
public class AppFonts {
	
	static Typeface regularTypeface = null;
	static Typeface boldTypeface = null;
	
	/**
	 * Must be set before the first getter call, because both getters read assets through it while
	 * their typeface is still null.
	 */
	public static Context appContext;
	
	public static Typeface getRegularTypeface()
	{
		if (regularTypeface == null) {
			regularTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/GillSans.ttf");
		}
			
		return regularTypeface;
	}
	
	public static Typeface getBoldTypeface()
	{
		if (boldTypeface == null)
			boldTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/GillSans_bold.ttf");
		return boldTypeface;
	}
}
