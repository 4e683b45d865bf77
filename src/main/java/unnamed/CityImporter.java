/*
 * Starts importing the bundled city with id 1 by running an UnzipTask bound to the given activity.
 */
package unnamed;

import me.welvora.app.MainActivity;

public class CityImporter {
	
	MainActivity activity;
	
	public CityImporter(MainActivity context)
	{
		this.activity = context;
	}
	
	public void startCityImport()
	{
		// Odessa - 1 (city id), Odessa (city name)
		UnzipTask task = new UnzipTask(this, 1, "Odessa");
		task.execute();
	}

}
