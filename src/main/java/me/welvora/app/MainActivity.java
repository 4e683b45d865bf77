/*
 * Hosts a vector map and the route finder for one selected city, and drives city switching, city
 * downloads and route searches. On create it either starts importing the current city or builds
 * the route API. That API's init callback fills cities, then loadInitialMap re-initializes routing
 * on routeApi.mHandler and, 150 ms later on the UI handler, showMapFragment loads the map on the
 * routing thread and posts layer setup back to the UI thread. switchCity repeats this chain,
 * guarded by the volatile isSwitchingCity flag. Much state is shared through CityManager statics:
 * currentCity, language, downloadedCities and downloadingCities.
 */
package me.welvora.app;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import me.welvora.route_api.AddressContainer;
import me.welvora.route_api.AddressSimple;
import me.welvora.route_api.RouteApiJNI;
import me.welvora.route_api.WPCityDescription;
import me.welvora.route_api.WPLocation;
import me.welvora.route_api.WPRoute;
import me.welvora.ui.ViewDialogBuy;
import me.welvora.ui.WPHorizontalScrollView;
import me.welvora.ui.WPSplashFragment;

import org.oscim.android.MapActivity;
import org.oscim.android.MapView;
import org.oscim.theme.InternalRenderTheme;

import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.AdScheduler;
import unnamed.AppFonts;
import unnamed.BaseLayer;
import unnamed.CityImportQueue;
import unnamed.CityImporter;
import unnamed.CityManager;
import unnamed.LabelLayer;
import unnamed.LocationService;
import unnamed.Logger;
import unnamed.MapControls;
import unnamed.MapIconCache;
import unnamed.MapLoadOptions;
import unnamed.MapLoadResult;
import unnamed.RatingPrompt;
import unnamed.RouteOverlay;
import unnamed.StreetNameProvider;
import unnamed.Tracker;
import unnamed.TransparentDialog;

public class MainActivity extends MapActivity
{
	WPSplashFragment splashFragment;
	LocationService locationService;
	
	/** MapView */
	public MapView mapView;
	public MapIconCache iconFactory;
	public RouteOverlay routeLayer;
	public WPHorizontalScrollView scrollView;
	public MapControls bottomBarController;
	
	public ImageButton menuButton;

	/** City Import */
	public DownloadManager downloadManager;
	public FragmentManager fragmentManager;
	public CityImportQueue importQueue;
	
	public AccessibilityManager accessibilityManager;
	
	/** Geo */
	public Location currentLocation = null;
	public RouteApiJNI routeApi = null;
	private FrameLayout menuContainer;
	private LinearLayout bottomBar;
	public StreetNameProvider streetNameProvider = null;
	public Handler handler = new Handler();
	
	private FrameLayout mapContainer;
	private MapFragment currentMapFragment = null;
	WPFragmentLeft leftFragment = null;
	WPFragmentRight rightFragment = null;
	/**
	 * Filled by routeApi.executeGetCitiesList in startRouteApi. Lookups scan it linearly by
	 * cityIndex and return null when no entry matches.
	 */
	public final ArrayList<WPCityDescription> cities = new ArrayList<WPCityDescription>();
	public FrameLayout rootContainer = null;
	public WPAbstractMenuFragment menuFragment;
	public Tracker tracker = null;
	private Analytics analytics = null;
	/**
	 * Registered in onCreate for the local "language_changed" broadcast and unregistered in
	 * onDestroy. It clears the map's labels and forces a full redraw.
	 */
	private BroadcastReceiver languageChangedReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			map.clearLabels();
			map.updateMap(true);
		}
	};
	
	private BroadcastReceiver downloadCompleteReceiver;
	/**
	 * Set by switchCity and cleared on the UI thread near the end of showMapFragment. It is
	 * volatile because streetNameProvider reads it, and that provider is handed to the map load
	 * posted to routeApi.mHandler.
	 */
	volatile boolean isSwitchingCity = false;

	/** Downloads already handed over for import */
	Set<Long> activeDownloadIds = new HashSet<Long>();

	/** Reset widgets after route build */
	public Runnable routeResetRunnable = new Runnable()
	{
		// Posted 800 ms after the scroll view animates back to the start, in switchCity and
		// returnToAddressFinder. onFindRoutePressed removes it when routes arrive, so a reset
		// still pending cannot clear the panel that just received them.
		@Override
		public void run()
		{
			resetRouteViews();
		}
	};
	
	/**
	 * Set to true by dispatchTouchEvent when a down touch lands outside the visible menu, and
	 * reset whenever the menu opens or closes by touch.
	 */
	public boolean menuTouchOutside = false;


	/**
	 * Keeps showBuyDialog to one dialog; nothing in this class sets it back to false.
	 */
	boolean buyDialogShown = false;

	private Runnable locationButtonRefreshRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			bottomBarController.refreshLocationButton();
		}
	};

	/**
	 * Called after each location update once routeLayer exists, and after every map load. Needs
	 * leftFragment, which onCreate assigns.
	 */
	final void resetPanels(){
		leftFragment.updateHints();
		leftFragment.updateStatusVisibility();
		bottomBarController.refreshLocationButton();
	}

    /**
     * Returns the first city whose cityIndex matches, or null. The download receiver then falls
     * back to an empty name.
     */
    public WPCityDescription getCityByIndex(int cityIndex){
        WPCityDescription ret = null;
        for(WPCityDescription city: cities)
            if (city.cityIndex == cityIndex){
                ret = city;
                break;
            }
        return ret;
    }

    /**
     * downloadingCities maps download id to city index, so progress is tested against its values.
     * Example: with {42 → 7}, the city with index 7 gets downloadInProgress true and every other
     * city gets false.
     */
    public void refreshDownloadStates(){
		for(WPCityDescription city: cities){
			if (CityManager.downloadedCities.contains(city.cityIndex))
				city.isAlreadyDownloaded = true;
			else
				city.isAlreadyDownloaded = false;

			if (CityManager.downloadingCities.values().contains(city.cityIndex))
				city.downloadInProgress = true;
			else
				city.downloadInProgress = false;
		}
	}
	public void updateLocation(Location loc){
        try {
            currentLocation = loc;
            // The location is kept only when map and map.projection() are non-null and isInside accepts its
            // coordinates; otherwise currentLocation ends up null. A null loc with a loaded map
            // throws here, and the catch leaves currentLocation null.
            if(map == null || map.projection() == null || !map.projection().isInside(currentLocation.getLatitude(), currentLocation.getLongitude()))
                currentLocation = null;

            // routeLayer stays null until the first map load finishes. Before that only
            // currentLocation changes and the panels are not refreshed.
            if (routeLayer != null) {
                routeLayer.updateCurrentLocation();
                resetPanels();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
	}

	public void showMapFragment(final MapFragment fragment, final WPCityDescription description, final boolean restorePosition){
		
		// The old fragment's map is destroyed before mapView and the attached map are replaced by
		// the new fragment's.
		if (currentMapFragment != null)
			currentMapFragment.destroyMap();

		currentMapFragment = fragment;

		mapView = fragment.getMapView();
		attachMap(mapView.getMap());
		
		mapView.mapPointListener = leftFragment;
		// Runs in two hops. The map file is loaded on the routing thread, then layers and the
		// overlay are built on the UI thread through handler. Callers first re-initialize routeApi
		// for CityManager.currentCity on that same thread.
		routeApi.mHandler.post(new Runnable() {
			@Override
			public void run() {
				final MapLoadOptions opt = new MapLoadOptions(streetNameProvider);
				// Example: city index 3 gives the files dir followed by "/data_3.map"; the route
				// API was initialized with the same path minus ".map".
				String path = getFilesDir().getAbsolutePath() + "/data_" + CityManager.currentCity + ".map";
				opt.setTheData(routeApi.getTheData(path, CityManager.currentCity));
				// The load result is only used inside the runnable posted back to handler, so
				// every layer and view change happens on the UI thread.
				final MapLoadResult r = map.loadMap(opt);
				handler.post(new Runnable() {
					@Override
					public void run() {

						try{
							map.getLayers().add(new BaseLayer(map, r.getLayerSource()));
							map.getLayers().add(new LabelLayer(map, r.getLayerSource()));
							
							// A new overlay is built for each loaded map. Its presence is what
							// lets updateLocation start refreshing the panels.
							routeLayer = new RouteOverlay(MainActivity.this, map);
							
							map.setTheme(InternalRenderTheme.DEFAULT);
							map.updateMap(true);

							description.switchingInProgress = false;
							leftFragment.resetAddresses();

							mapView.setClickable(true);
							mapView.setFocusable(true);
							
							resetPanels();
							
							Intent endSwitchingIntent = new Intent("city_file_processing_completed");
							LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(endSwitchingIntent);

                            // The fix is cleared here and a new one is requested at the end of
                            // this runnable. This way a location checked against the previous
                            // map's bounds is not reused.
                            currentLocation = null;
							CityManager.savePreferences(MainActivity.this);
							isSwitchingCity = false;

							// The position stored is the one carried in opt after loadMap returns.
							if (restorePosition)
								saveMapPosition(opt.getPosition().geoPoint, opt.getPosition().zoomLevel.byteValue());
							
							// The splash is removed only while the loading screen is shown.
							// commitAllowingStateLoss lets this posted runnable commit even after
							// the activity's state has been saved.
							if(findViewById(R.id.loading_screen).getVisibility() == View.VISIBLE){	
								FragmentTransaction transaction = fragmentManager.beginTransaction();
								transaction.remove(splashFragment);
								transaction.commitAllowingStateLoss();
							}
							
                            locationService.requestLastLocation();
						}
						catch(Exception e){
							e.printStackTrace();
							Toast.makeText(MainActivity.this, getString(R.string.extraction_failed), Toast.LENGTH_LONG).show();
							finish();
						}
					}
				});
			}
		});
	}
	
	public void switchCity(final WPCityDescription description){
		// A call made while a switch is already running is ignored. The flag is cleared only once
		// the new map's layers are set up.
		if (isSwitchingCity == false){

            locationService.pause();
			isSwitchingCity = true;
			description.switchingInProgress = true;
			
			Intent startSwitchingIntent = new Intent("city_file_processing_completed");
			LocalBroadcastManager.getInstance(this).sendBroadcast(startSwitchingIntent);
			
			scrollView.animateScrollTo(0,0);
			handler.postDelayed(routeResetRunnable, 800);
			
			// Set before the routing task is posted, because that task reads
			// CityManager.currentCity to choose the data files. Example: index 5 gives
			// initRouteApi(filesDir + "/data_5", 5).
			CityManager.currentCity = description.cityIndex;
			final MapFragment fragment = new MapFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.map_frame, fragment);
			transaction.commit();
			
			routeApi.mHandler.post(
					new Runnable() {
						@Override
						public void run() {
                            routeApi.mPathToData = getFilesDir().getAbsolutePath();
                            routeApi.mCityIndex = CityManager.currentCity;
							routeApi.initRouteApi(routeApi.mPathToData + "/data_" + routeApi.mCityIndex, routeApi.mCityIndex);
							
							handler.postDelayed(new Runnable() { 
								@Override
								public void run() { 
									// Unlike the initial load, a switch always passes
									// restorePosition as true.
									showMapFragment(fragment, description, true);
								}
							}, 150); 
						}
					}
			);

			// Double-brace initialization: an anonymous HashMap subclass whose instance
			// initializer adds the "city" entry.
			HashMap<String,String> parameters=new HashMap<String,String>() {{
				put("city", description.getEnglishCityName());
			}};

			FlurryAgent.logEvent("CITY_CHANGED", parameters);
		}
	}
	
	
	/**
	 * Follows the same chain as switchCity but has no isSwitchingCity guard and shows the splash
	 * overlay. The city comes from getSelectedCity, so cities must already hold the current index.
	 */
	protected void loadInitialMap(final boolean restorePosition){

		final MapFragment fragment = new MapFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.map_frame, fragment);
		transaction.commit();
		
		final WPCityDescription description = getSelectedCity();
		
		splashFragment.showOverlay();
		
		routeApi.mHandler.post(new Runnable() {
			@Override
			public void run() {
                routeApi.mPathToData =getFilesDir().getAbsolutePath();
                routeApi.mCityIndex = CityManager.currentCity;
				routeApi.initRouteApi(routeApi.mPathToData + "/data_" + routeApi.mCityIndex, routeApi.mCityIndex);
				
				handler.postDelayed(new Runnable() { 
					@Override
					public void run() { 
						showMapFragment(fragment, description, restorePosition);} 
					}, 150
				); 
			}
		});
	
	}

	/**
	 * INVISIBLE keeps the bar and button taking up layout space, so showMenuButtons brings them
	 * back without a relayout.
	 */
	public void hideMenuButtons(){
		bottomBar.setVisibility(View.INVISIBLE);
		menuButton.setVisibility(View.INVISIBLE);
	}
	

	/**
	 * A city without a download URL only gets a toast. Otherwise the request is queued with
	 * DownloadManager under the name "data_package_<cityIndex>", for example "data_package_7". Its
	 * id is registered with CityManager against the city index, and the flags are refreshed so the
	 * city shows as in progress.
	 */
	public void startCityDownload(final WPCityDescription description){
		if (description.downloadUrl == null){
			Toast toast = Toast.makeText(MainActivity.this, "City \"" + description.getLocalizedCityName() + "\" doesn't have url info!", Toast.LENGTH_LONG);
			toast.show();
		}
		else{
			HashMap<String,String> parameters=new HashMap<String,String>() {{
		        put("city", description.getEnglishCityName());
		    }};

			FlurryAgent.logEvent("CITY_DOWNLOAD_STARTED", parameters);

			Uri downloadUri = Uri.parse(description.downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(downloadUri);
			request.setTitle(description.getLocalizedCityName() + " (Transito)"); 
			request.setDestinationInExternalFilesDir(this, getFilesDir().getAbsolutePath(), "data_package_" + description.cityIndex);
			long downloadId = downloadManager.enqueue(request);
			CityManager.registerDownload(this, downloadId, description.cityIndex);
			refreshDownloadStates();
		}
	}


	public void startRouteApi(final boolean restorePosition){
		/** Instantiate router API */
		routeApi = new RouteApiJNI(handler, getFilesDir().getAbsolutePath(), CityManager.currentCity);
		// After initialization the city list is fetched into cities. Download flags are then
		// refreshed and the first map is loaded; an exception from loadInitialMap is only printed.
		routeApi.callbackAfterInitialization = new Runnable() {
			public void run() {
				routeApi.executeGetCitiesList(new Runnable(){
					public void run() {
                        refreshDownloadStates();
						try {
							loadInitialMap(restorePosition);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, cities);
			}
		};
	
		streetNameProvider = new StreetNameProvider(){
			@Override
			public String getStreetName(int streetIndex) {
				// During a switch, names resolve to "" instead of querying a route API that is
				// being re-initialized for the other city.
				if (isSwitchingCity)
					return "";
				else
                    return routeApi.getStreetNameByIndex(streetIndex, CityManager.language);
			}
		};

		
		/** Fall back to Russian for unsupported languages */
		CityManager.language = Locale.getDefault().getLanguage();
		
		// This is a substring test on "uk,en,ru". Example: "de" is not found, so "ru" is used;
		// "en" is found and kept. The language is settled before routeApi.start().
		if ("uk,en,ru".contains(CityManager.language) == false){
			CityManager.language = "ru";
		}
		
		routeApi.start();
	}
	
	public void buyButtonPressed(final View view){

		Uri uri = Uri.parse("market://details?id=com.example.transito.pro");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);
        
        // The "Location" parameter is "MainMenu" when called with a null view and
        // "TrialEndedDialog" otherwise.
        FlurryAgent.logEvent("PURCHASE_CLICKED", new HashMap<String,String>() {{
			put("Market", "GooglePlay");
			String location = "TrialEndedDialog";
			if (view == null)
				location = "MainMenu";
			put("Location", location);
		}});
	}
	
	public void showMenuButtons() {
		bottomBar.setVisibility(View.VISIBLE);
		menuButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same lookup as getCityByIndex(CityManager.currentCity), and likewise null when that index is
	 * not in cities.
	 */
	public WPCityDescription getSelectedCity(){
		WPCityDescription ret = null;
		for (WPCityDescription city : cities){
			if (city.cityIndex == CityManager.currentCity){
				ret = city;
				break;
			}
		}
		
		return ret;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// getHitRect gives parent-relative bounds, so the rect is rebuilt from the on-screen
		// origin plus its size and compared with raw coordinates. Example: menu at (100,200), size
		// 300×400 gives (100,200,400,600); a down at (50,250) is outside, so it is marked and not
		// dispatched at all.
		if (menuContainer.getVisibility() == View.VISIBLE)
			if (ev.getAction() == MotionEvent.ACTION_DOWN){
				Rect mainMenuHitRect = new Rect();
				menuContainer.getHitRect(mainMenuHitRect);

				int[] mainMenuLocation = {0, 0};
				menuContainer.getLocationOnScreen(mainMenuLocation);

				mainMenuHitRect.set(mainMenuLocation[0], mainMenuLocation[1], mainMenuLocation[0] + mainMenuHitRect.width(), mainMenuLocation[1] + mainMenuHitRect.height());
				if (mainMenuHitRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
					menuTouchOutside = false;	
				else{
				    menuTouchOutside = true;
                    return false;
                }
			}
		
		// Every other event, including later moves and the ACTION_UP of a filtered gesture, goes
		// through the normal dispatch. onTouchEvent closes the menu on an unconsumed ACTION_UP.
		return super.dispatchTouchEvent(ev);
	}
	public void showMainMenu(){
		FlurryAgent.logEvent("MAIN_MENU_OPENED");
		// Scales from 0 to 1 on both axes around the container's centre over 300 ms.
		Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(300);
		menuContainer.setAnimation(anim);
		menuContainer.setVisibility(View.VISIBLE);
		menuTouchOutside = false;
	}
	
	public boolean isScrolledToStart(){
		// Allows 5 px of slack; for example, scrollX 3 still counts as the address finder being
		// shown.
		return scrollView.getScrollX() <= 5;
	}
	
	public void showBuyDialog(){
		if (!buyDialogShown){
			FlurryAgent.logEvent("BUY_SCREEN_SHOWN");
			buyDialogShown = true;
			
			ViewDialogBuy view = new ViewDialogBuy(this);
			TransparentDialog dlg = new TransparentDialog(this, this, view);
			// The dialog cannot be dismissed with back, so the buy view's own controls must close
			// it.
			dlg.setCancelable(false);
			dlg.show();
		}
	}
	
	public void resetRouteViews(){
		rightFragment.resetPanel();
		leftFragment.unlockInput();
	}
	
	/**
	 * The right panel updates at once, while the full reset waits 800 ms, the same delay
	 * switchCity uses as the scroll view animates back.
	 */
	public void returnToAddressFinder(){
		rightFragment.updatePanel();
		handler.postDelayed(routeResetRunnable, 800);
		FlurryAgent.logEvent("ROUTE_FINDER_DID_RETURN_TO_ADDRESS_FINDER");
	}
	
	@Override
	public void onBackPressed()
	{
		// Back is handled in priority order: clear suggestions, then the menu, then the route
		// pane, and only then the quit dialog.
		if (leftFragment.suggestionList.getAdapter().getCount() > 0)
			leftFragment.setSuggestions(null);
		else if (menuContainer.getVisibility() == View.VISIBLE){
			// The menu fragment itself adds one back-stack entry. With only that entry present,
			// back hides the container instead of popping the menu.
			if (fragmentManager.getBackStackEntryCount() > 1)
				super.onBackPressed();
			else
				menuContainer.setVisibility(View.INVISIBLE);
		}
		else if (!isScrolledToStart())
		{
			scrollView.animateScrollTo(0,0);
			returnToAddressFinder();			
		}
		else{
			AlertDialog.Builder closeDialogBuilder = new AlertDialog.Builder(this);
			closeDialogBuilder
				.setIcon(android.R.drawable.ic_dialog_alert)
			    .setTitle(R.string.quit_dialog_title)
			    .setMessage(R.string.quit_dialog_text)
			    
			    .setPositiveButton(R.string.dialog_quit_ok, new DialogInterface.OnClickListener()
			    {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The task is moved to the background before the activity finishes.
						moveTaskToBack(true);
						finish();
					}
			     })
			    .setNegativeButton(R.string.dialog_quit_cancel,null)
				.show();
		}
	}
	
	public void onButtonMenuCloseClicked(View source){
		menuContainer.setVisibility(View.INVISIBLE);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

		accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
		fragmentManager = getSupportFragmentManager();
		AppFonts.appContext = this;
		
		// The splash is committed before setContentView. showMapFragment removes it later, once
		// the first map is ready.
		splashFragment = new WPSplashFragment();
		FragmentTransaction trSplash = fragmentManager.beginTransaction();
		trSplash.replace(R.id.loading_screen, splashFragment);
		trSplash.commit();
		
		// The factory is built before the static MapIconCache bitmaps are read further down.
		iconFactory = new MapIconCache(MainActivity.this);
			
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		importQueue = new CityImportQueue(this);

		Logger.configure( this, "androlog.properties" );
		setContentView(R.layout.activity_main);
		
		rootContainer = (FrameLayout) findViewById(R.id.rootContainer);

		mapContainer = (FrameLayout) findViewById(R.id.map_frame);
		leftFragment = (WPFragmentLeft) getSupportFragmentManager().findFragmentById(R.id.fragment_left);
		rightFragment = (WPFragmentRight) getSupportFragmentManager().findFragmentById(R.id.fragment_right);
		scrollView = (WPHorizontalScrollView) findViewById(R.id.scroll_main);
		
		bottomBar = (LinearLayout) findViewById(R.id.id_bottom_bar);
		bottomBarController = new MapControls(bottomBar);
		menuButton = (ImageButton) findViewById(R.id.button_menu);
		
		menuContainer = (FrameLayout) findViewById(R.id.mainMenuContainer);
		
		((ImageButton) findViewById(R.id.imagePinBaseA)).setImageBitmap(MapIconCache.pinBaseIcon);
		((ImageButton) findViewById(R.id.imagePinHaloA)).setImageBitmap(MapIconCache.pinHaloIcon);
		
		menuButton.setImageBitmap(MapIconCache.pinCenterA);
		((ImageButton) findViewById(R.id.button_location)).setImageBitmap(MapIconCache.pinCenterB);
		
		// Preferences are loaded before the check below, which decides between import and route
		// start from CityManager.currentCity.
		CityManager.loadPreferences(MainActivity.this);
		
		CityManager.restoreDownloads(this);
		
		// Created here but registered in onResume and unregistered in onPause, so completions are
		// handled only while the activity is in the foreground.
		downloadCompleteReceiver = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent) 
			{
				try 
				{
					DownloadManager.Query query = new DownloadManager.Query();
					Set<Long> set = CityManager.downloadingCities.keySet();
					
					// setFilterById takes a long array, so the boxed key set is copied. Example:
					// keys {12, 15} give ids [12, 15].
					long[] ids = new long[set.size()];
					int index = 0;
					for(long key : set){
						ids[index] = key;
						index++;
					}

					Cursor c = null;
					try{
						query.setFilterById(ids);
						c = downloadManager.query(query);
					}
					catch(Exception e){
						e.printStackTrace();
						return;
					}
					
					if (c.moveToFirst()) 
					{ 
						do 
						{
							int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS); 
							int status = c.getInt(columnIndex);
							columnIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON); 
							int reason = c.getInt(columnIndex); 
							columnIndex = c.getColumnIndex(DownloadManager.COLUMN_ID); 
							
							long downloadedId;
							
							// A row whose id cannot be read is skipped, and the loop moves to the
							// next row.
							try {
								downloadedId = c.getLong(columnIndex);
							}
							catch (Exception e) {
								continue;
							}
							
							if (status == DownloadManager.STATUS_SUCCESSFUL)
							{
								if (!activeDownloadIds.contains(downloadedId))
								{
									activeDownloadIds.add(downloadedId);
									
									String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
									Uri downloadedCityPath = Uri.parse(uriString);
									// downloadingCities is keyed by download id, so this maps the
									// finished download back to its city index.
									int downloadedCityIndex = CityManager.downloadingCities.get(downloadedId);
									String downloadedCityName = "";
									WPCityDescription downloadedCity = getCityByIndex(downloadedCityIndex);
									if (downloadedCity != null)
										downloadedCityName = downloadedCity.getLocalizedCityName();
									importQueue.enqueue(downloadedId, downloadedCityName, downloadedCityPath);
								}
								
							}
							else if (status == DownloadManager.STATUS_FAILED){
								Toast.makeText(MainActivity.this, getText(R.string.download_failed), Toast.LENGTH_SHORT).show();
								CityManager.onDownloadFailed(MainActivity.this, downloadedId);
							}
						} 
						while (c.moveToNext()); 
					}
					c.close();
				} 
				catch (Exception e)
				{ 
					e.printStackTrace(); 
				}
			} 
		};
		
		CityImporter importer = new CityImporter(this);
		
		// A city not yet downloaded goes through the importer. Otherwise the route API starts
		// without restoring the saved map position.
		if (CityManager.downloadedCities.contains(CityManager.currentCity) == false)
			importer.startCityImport();
		else
			startRouteApi(false);
		

		LocalBroadcastManager.getInstance(this).registerReceiver(languageChangedReceiver, new IntentFilter("language_changed"));
		// Started here, paused in onPause and switchCity, and stopped in onDestroy.
		locationService = new LocationService(this);
        locationService.start();
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key toggles the in-app menu. Returning false keeps the system options menu from
		// showing.
		onMenuButtonClicked(null);
		return false;
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
        locationService.stop();
		// Queued imports are cancelled when the activity is destroyed.
		importQueue.cancelAll();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(languageChangedReceiver);
	}
	
	public void onFindRoutePressed(View button)
	{
		
		if (RatingPrompt.shouldShowRating(this))
			showBuyDialog();
		else{
			final ProgressBar progressBar = (ProgressBar) button.findViewById(R.id.progressBar_findRoute);
			
			// The progress bar doubles as the busy flag: while it is visible, another press only
			// gets the "already building" toast.
			if (progressBar.getVisibility() != View.VISIBLE){
				progressBar.setVisibility(View.VISIBLE);
				leftFragment.dismissSearch();
				leftFragment.lockInput();
				
				AddressContainer fromAddress = leftFragment.fromAddress;
				AddressContainer toAddress = leftFragment.toAddress;
				
				
				// A missing endpoint is filled from currentLocation. If fromAddress is null it
				// becomes the user's location as point A; otherwise the destination becomes point
				// B.
				if ((fromAddress == null) || (toAddress == null)){
					// The fix can be gone by now, as updateLocation(null) leaves the bar shown.
					if (currentLocation == null){
						progressBar.setVisibility(View.GONE);
						Toast.makeText(this, getString(R.string.error_route_search_failed), Toast.LENGTH_LONG).show();
						leftFragment.unlockInput();
						return;
					}
					
					String place = "";
					AddressContainer myLocationAddress = new AddressContainer();
					myLocationAddress.addressType = AddressContainer.AddressTypeSimple;
					myLocationAddress.simpleAddress = new AddressSimple();
					myLocationAddress.setLocation(new WPLocation(currentLocation.getLatitude(), currentLocation.getLongitude()));
					
					if (fromAddress == null){
						place = getString(R.string.user_location);
						myLocationAddress.simpleAddress.streetName = place;
						fromAddress = myLocationAddress;
						leftFragment.fromEdit.setText(place);
						routeLayer.setPointA(myLocationAddress.getLocation());
					}
					else{
						place = getString(R.string.finder_panel_right);
						myLocationAddress.simpleAddress.streetName = place;
						toAddress = myLocationAddress;
						leftFragment.toEdit.setText(place);
						routeLayer.setPointB(myLocationAddress.getLocation());
					}
				}
			
				final AddressContainer destinationAddress = toAddress;
				// Results arrive in the callback below; the button's progress bar is hidden there
				// in every case.
				routeApi.executeSearchRoutes(fromAddress.getLocation(), toAddress.getLocation(), CityManager.language,
						new RouteApiJNI.RunnableAddressesReceived(){
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
						if (mRoutes.length > 0){
							// A route reset still pending from an earlier scroll-back is cancelled
							// so it cannot clear the new results.
							handler.removeCallbacks(routeResetRunnable);

														scrollView.animateScrollTo(scrollView.getWidth(), 0);
							rightFragment.showRoutes(mRoutes, destinationAddress);
							CityManager.incrementRouteFoundCounter(MainActivity.this);
							// The interstitial is scheduled only on the success that brings the
							// counter to exactly 3. Example: 2 → 3 schedules it 2.5 s later; 3 → 4
							// does not.
							if (true == RatingPrompt.enabled)
                                if (CityManager.getRouteFoundCounter(MainActivity.this) == 3) {

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            AdScheduler.showInterstitial(MainActivity.this);

                                        }
                                    }, 2500);
                                }
						}
						else
						{
							Toast.makeText(MainActivity.this,getString(R.string.error_route_search_failed), Toast.LENGTH_LONG).show();
							leftFragment.unlockInput();
						}
						
						HashMap<String,String> parameters = new HashMap<String,String>() {{
							put("city", getSelectedCity().getEnglishCityName());
							put("A_type", leftFragment.fromSource);
							put("B_type", leftFragment.toSource);
					    }};

						String eventName = "ROUTE_FINDER_FAILED";
						
						if (mRoutes.length > 0)
							eventName = "ROUTE_FINDER_SUCCEED";
						
				        FlurryAgent.logEvent(eventName, parameters);
					}
				});
			}
			else
				Toast.makeText(this,getText(R.string.route_already_building), Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * The menu fragment is added at most once until onPause removes it, pushing the "MenuFragment"
	 * back-stack entry that onBackPressed counts. The call then toggles the container's
	 * visibility.
	 */
	public void onMenuButtonClicked(View source){
		// Create new fragment and transaction
		if (menuFragment == null){
			menuFragment = new WPMenuFragment(); 
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.mainMenuContainer, menuFragment, "MenuFragment");
			transaction.addToBackStack("MenuFragment");
			transaction.commit();
		}
		
		final int visibility = menuContainer.getVisibility();
		if (visibility == View.VISIBLE)
			menuContainer.setVisibility(View.INVISIBLE);
		else
			showMainMenu();
	}
	
	@Override
	protected void onPause(){
		// Pairs with the registration in onResume.
		unregisterReceiver(downloadCompleteReceiver);
		CityManager.savePreferences(this);
		locationService.pause();

		// Pops the back stack up to and including "MenuFragment". The fragment is then removed and
		// nulled, so the next open builds a fresh one.
		fragmentManager.popBackStackImmediate("MenuFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (menuFragment != null)
		{
			transaction.remove(menuFragment).commit();
			menuFragment = null;
		}

		// Pending runnables on handler, such as delayed route resets and the interstitial, are
		// dropped, not deferred. While a city switch or the first map load is under way nothing is
		// dropped, so its map hand-offs still run.
		if (!isSwitchingCity && routeLayer != null)
			handler.removeCallbacksAndMessages(null);
		menuContainer.setVisibility(View.INVISIBLE);
		
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// A null map means no map was loaded in this instance, so the start-up path from onCreate is
		// repeated.
		if (map == null){
			CityImporter importer = new CityImporter(this);
			
			if (CityManager.downloadedCities.contains(CityManager.currentCity) == false)
				importer.startCityImport();
			else
				startRouteApi(false);
		}	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		IntentFilter downloadCompleteIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		
		// Downloads are restored before the receiver is registered, so broadcasts handled from
		// then on see the current downloadingCities.
		CityManager.restoreDownloads(this);
		registerReceiver(downloadCompleteReceiver, downloadCompleteIntentFilter);
		
		// Ads are scheduled once three routes have been found, or at once when the rating prompt
		// is disabled.
		if (CityManager.getRouteFoundCounter(this) >= 3 || !RatingPrompt.enabled)
		{
            AdScheduler.schedule(MainActivity.this,2, 2, true);
            AdScheduler.prepare(getApplicationContext());
		}

        locationService.requestLastLocation();

		if (RatingPrompt.shouldShowRating(this))
			showBuyDialog();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		analytics = Analytics.getInstance(this);
		tracker = analytics.newTracker("UA-00000000-0");
		// Enable Activity Tracking
		ActivityTracker.getInstance(this).start(this);
				
		// Counted on every onStart, so returning from the background also counts as a launch.
		CityManager.incrementAppLaunches(this);
	}
	
	@Override
	protected void onStop() {
	    // Stop the analytics tracking
		FlurryAgent.onEndSession(this);
	    // Ends the sessions begun in onStart.
	    ActivityTracker.getInstance(this).stop(this);
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reached only for touches no view consumed. An ACTION_UP while the menu is visible hides
		// it.
		if (menuContainer.getVisibility() == View.VISIBLE)
			if (MotionEvent.ACTION_UP == ev.getAction()){
				menuContainer.setVisibility(View.INVISIBLE);
				menuTouchOutside = false;
			}
		return super.onTouchEvent(ev);
	}

}
