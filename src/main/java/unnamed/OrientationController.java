/*
 * Turns orientation-sensor readings into map rotation. The constructor registers a listener at UI
 * rate straight away. Each reading whose azimuth has moved more than a quarter degree rotates the
 * viewport by the negative azimuth and redraws the map.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.oscim.android.MapActivity;

public class OrientationController {

	/**
	 * Last azimuth applied, in degrees. It starts at 0, so a first reading of 0.2 is ignored and a
	 * reading of 0.3 is applied.
	 */
	float lastAzimuth = 0;
	private final SensorManager sensorManager;
	private final Sensor orientationSensor;
	
	private final SensorEventListener sensorListener = new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			// react only to azimuth changes larger than a quarter degree
			if (Math.abs(event.values[0] - lastAzimuth) > 0.25)
			{
				lastAzimuth = event.values[0];
				if (map != null) 
				{
					// Negated, so the map turns opposite to the direction the device turns.
					map.getViewport().setRotation(-lastAzimuth);
					map.updateMap(true);
				}
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * When map is null, readings still update lastAzimuth but nothing is rotated.
	 */
	MapHandle map;
	

	public OrientationController(MapActivity mapActivity, MapHandle map)
	{
		this.map = map;
		this.sensorManager = (SensorManager)mapActivity.getSystemService(
				Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(sensorListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
	}
}
