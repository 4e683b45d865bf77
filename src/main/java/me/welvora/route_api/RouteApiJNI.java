/*
 * Runs the native routing library on its own looper thread and posts results back to the main
 * thread. run loads the library, opens the city data, creates mHandler and then posts
 * callbackAfterInitialization. The execute methods post jobs to mHandler, so they can only be used
 * after that callback has arrived. Each job writes its result on the worker thread, then posts the
 * caller's runnable to mMainThreadHandler.
 */
package me.welvora.route_api;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class RouteApiJNI extends Thread {
	
	public String mPathToData;
	public Handler mMainThreadHandler;
	public Handler mHandler;
	
	/**
	 * This has to be assigned before run reaches the check after native initialization; it is
	 * posted once and then cleared.
	 */
	public Runnable callbackAfterInitialization = null;
	public int mCityIndex;
	
	public RouteApiJNI(Handler mainThreadHandler, String pathToData, int cityIndex) {
		mMainThreadHandler = mainThreadHandler;
		mPathToData = pathToData;
		mCityIndex = cityIndex;
	}
	
	@Override
	public void run() {
		// The looper must exist before the Handler below is created, which binds to this thread.
		Looper.prepare();

        System.loadLibrary("welvora-route-api");

        // The data path is the folder plus "/data_" plus the index, so index 4 gives
        // <folder>/data_4.
        initRouteApi(mPathToData + "/data_"  + mCityIndex, mCityIndex);
		
		mHandler = new Handler();
		
		if (callbackAfterInitialization != null) {			
			mMainThreadHandler.post(callbackAfterInitialization);
			callbackAfterInitialization = null;
		}
		Looper.loop();
	}
	
	/**
	 * Worker jobs write results into these fields before posting the runnable, so its run method
	 * reads them on the main thread.
	 */
	public abstract static class RunnableAddressesReceived implements Runnable {
		public AddressContainer[] mAddressContainers;
		public WPRoute[] mRoutes;
	}
	
	public void executeSearchAddressByText(final String textQuery, final String languageCode, final RunnableAddressesReceived callback) {
		try{
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					callback.mAddressContainers = searchAddressesByText(textQuery, languageCode);
					mMainThreadHandler.post(callback);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	public void executeSearchAddressByLocation(final WPLocation location, final String languageCode, final RunnableAddressesReceived callback) {

		mHandler.post(new Runnable(){
			@Override
			public void run() {
				AddressContainer ac = findAddressByLocation(location, languageCode);
				
				// A failed lookup still yields one simple container with an empty street name, and
				// the queried location then overwrites the container's own location, so the caller
				// receives one entry carrying the point it asked about.
				if (ac == null) {
					ac = new AddressContainer();
					ac.simpleAddress = new AddressSimple();
					ac.simpleAddress.streetName = "";
					ac.addressType = AddressContainer.AddressTypeSimple;
				}
				
				ac.setLocation(location);
				callback.mAddressContainers = new AddressContainer[]{ ac };
				
				mMainThreadHandler.post(callback);
			}
		});
	}
	
	public void executeSearchRoutes(final WPLocation start, final WPLocation finish, final String languageCode,
									final RunnableAddressesReceived callback) {
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				callback.mRoutes = findRoutes(start, finish, languageCode);
				mMainThreadHandler.post(callback);
			}
		});
	}
		
	public void executeGetCitiesList(final Runnable runnable, final ArrayList cities) {
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				// Cities are appended without clearing the list, so calling this twice on the same
				// list adds each city again.
				for (WPCityDescription cityDesc : getCitiesList()) {
					cities.add(cityDesc);
				}
				mMainThreadHandler.post(runnable);
			}
		});
	}
	
	public native void initRouteApi(String pathToData, int cityIndex );

    public native String getStreetNameByIndex(int streetIndex, String languageCode);

	public native AddressContainer[] searchAddressesByText(String query, String languageCode);
	
	public native AddressContainer findAddressByLocation(WPLocation loc, String languageCode);
	
	public native WPRoute[] findRoutes(WPLocation start, WPLocation finish, String languageCode);
	
	public native ByteBuffer getTheData(String pathToData, int cityIndex);
	
	final native WPCityDescription[] getCitiesList();
}
