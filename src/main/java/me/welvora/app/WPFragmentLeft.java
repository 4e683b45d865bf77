/*
 * Runs the two address inputs of a route search: start point A in fromEdit and destination B in
 * toEdit. An address gets into a field in one of three ways: a pick from the suggestion list that
 * searchByText fills, a map tap resolved by searchByLocation, or clearing, which falls back to the
 * user's location. Each way records a source tag and sets or clears the matching route-layer
 * point. The mode field chooses which input a pick or map tap fills, and edit focus, panel taps
 * and clear buttons switch it. All view fields are bound in onCreateView, so the other methods
 * only work once the view exists.
 */
package me.welvora.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.welvora.route_api.AddressContainer;
import me.welvora.route_api.RouteApiJNI.RunnableAddressesReceived;
import me.welvora.route_api.WPLocation;

import unnamed.AddressAdapter;
import unnamed.CityManager;
import unnamed.GeoPoint;
import unnamed.MapIconCache;
import unnamed.AppFonts;
import unnamed.MapPointListener;
import unnamed.SearchWatcher;

public class WPFragmentLeft extends Fragment implements MapPointListener
{
	/**
	 * Screen width in pixels, read in onCreateView and used for the layout's minimum width and the
	 * edits' maximum width.
	 */
	private int displayWidth;
	public MainActivity activity;
	ImageButton fromButton;
	ImageButton toButton;
	private RelativeLayout fromPanel;
	private RelativeLayout toPanel;

	public EditText fromEdit;
	public EditText toEdit;
	public AddressContainer fromAddress;
	public AddressContainer toAddress;
    public LinearLayout bottomBar;
    public TextView statusText;
	/**
	 * The two values of mode, which starts at modeFrom; setMode restyles the panels only when the
	 * value actually changes.
	 */
	public final int modeFrom = 0;
	public final int modeTo = 1;
	int mode = modeFrom;
	
	public ListView suggestionList;
	
	/*
	 * Tags for different methods of address selection.
	 */
	public final String addressTag = "address"; //autocomplete
	public final String mapPointTag = "map_pt"; //tap on map
	public final String userLocTag = "user_loc"; //default source
	/**
	 * Both sources start as userLocTag and go back to it whenever their address is cleared. They
	 * become addressTag on a suggestion pick and mapPointTag on a map lookup.
	 */
	public String fromSource = userLocTag;
	public String toSource = userLocTag;
	
	/**
	 * Registered in onCreateView for the local "language_changed" action and unregistered in
	 * onDestroyView.
	 */
	private BroadcastReceiver languageReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			refreshLanguage();
		}		
	};
	
	/**
	 * Toggled by lockInput and unlockInput; while false, the clear buttons and map taps do
	 * nothing, but list picks and panel taps are not checked against it.
	 */
	boolean inputEnabled = true;
	/**
	 * True only while setSuggestions holds a non-empty array; updateStatusVisibility hides the
	 * bottom bar while it is set.
	 */
	public boolean listVisible = false;
	
	/**
	 * The adapter starts with no addresses; setSuggestions later swaps in its array, and a click
	 * reads that array by position to fill the field of the current mode.
	 */
	private void initList(LinearLayout layout) {
		final AddressAdapter adapter = new AddressAdapter(getActivity(), null);
		suggestionList = (ListView)layout.findViewById(R.id.suggestionListView);
		suggestionList.setAdapter(adapter);
		suggestionList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
			    AddressContainer ac = adapter.addresses[position];
				if (mode == modeFrom) {
				    fromSource = addressTag;
					setFromAddress(ac);
				} else if (mode == modeTo) {
				    toSource = addressTag;
					setToAddress(ac);
				}
				// After the field is filled, the map recentres on the picked address.
				WPLocation loc = ac.getLocation();
				activity.map.getViewport().setCenter(new GeoPoint(loc.lat, loc.lon));
			}
        });
		// Touching the list hides the keyboard; returning false still lets the list scroll and
		// deliver item clicks.
		suggestionList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
    			return false;
            }
        });
	}
	
	/**
	 * Needs fromPanel and toPanel to be assigned already, which onCreateView does before calling
	 * this.
	 */
	private void initButtons(LinearLayout layout) 
	{
		fromButton = (ImageButton)layout.findViewById(R.id.fromSearchClear);
		toButton = (ImageButton)layout.findViewById(R.id.toSearchClear);
		fromButton.setImageBitmap(MapIconCache.locateIcon);
		toButton.setImageBitmap(MapIconCache.locateIcon);
		// Shows the alternate icon while pressed and restores it on release; returning false
		// leaves the click listener below free to fire.
		fromButton.setOnTouchListener(new OnTouchListener() {
		    @Override
			public boolean onTouch(View v, MotionEvent event) {		        
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					fromButton.setImageBitmap(MapIconCache.locateAltIcon);
				}
				else if (MotionEvent.ACTION_UP == event.getAction()) {					
					fromButton.setImageBitmap(MapIconCache.locateIcon);
				}
				
				return false;				
			}
		});
		toButton.setOnTouchListener(new OnTouchListener() {
		    @Override
			public boolean onTouch(View v, MotionEvent event) {		        
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					toButton.setImageBitmap(MapIconCache.locateAltIcon);
				}
				else if (MotionEvent.ACTION_UP == event.getAction()) {					
					toButton.setImageBitmap(MapIconCache.locateIcon);
				}
				
				return false;				
			}
		});
		// Clearing empties the field, removes route point A and resets the source to userLocTag,
		// then focuses the edit and asks the input method to show the keyboard.
		fromButton.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        if (inputEnabled) {
		            setFromAddress(null);
		            setMode(modeFrom);
		            fromEdit.requestFocus();
		            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(fromEdit, InputMethodManager.SHOW_IMPLICIT);
		        }
            }
        });
		toButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    setToAddress(null);
                    setMode(modeTo);
                    toEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(toEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
		
		final ImageView imageAFrom = (ImageView)layout.findViewById(R.id.imageAFrom);
		imageAFrom.setImageBitmap(MapIconCache.labelA);
		// Tapping a panel closes the keyboard and list before selecting that panel's mode.
		fromPanel.setOnClickListener(new OnClickListener() {
		    @Override
			public void onClick(View v) {
		        dismissSearch();
				setMode(modeFrom);
			}
		});
		
		final ImageView imageBTo = (ImageView)layout.findViewById(R.id.imageBTo);
		imageBTo.setImageBitmap(MapIconCache.labelB);
		toPanel.setOnClickListener(new OnClickListener() {
		    @Override
			public void onClick(View v) {
		        dismissSearch();
				setMode(modeTo);
			}
		});
		
		//markers perform no accessibility actions
		ViewCompat.setAccessibilityDelegate(imageAFrom, new AccessibilityDelegateCompat(){
			@Override
			public boolean performAccessibilityAction(View host, int action,Bundle args) {
				return false;
			}			
		});
		ViewCompat.setAccessibilityDelegate(imageBTo, new AccessibilityDelegateCompat(){
			@Override
			public boolean performAccessibilityAction(View host, int action,Bundle args) {
				return false;
			}			
		});
	}

	/**
	 * Turns off focus in both touch and non-touch mode, so no tap or key navigation can start
	 * typing while input is locked.
	 */
	private void disableEditFocus() 
	{
		fromEdit.setFocusable(false);
		fromEdit.setFocusableInTouchMode(false);
		toEdit.setFocusable(false);
		toEdit.setFocusableInTouchMode(false);	

	}
	
	private void enableEditFocus() 
	{
		fromEdit.setFocusable(true);
		fromEdit.setFocusableInTouchMode(true);
		toEdit.setFocusable(true);
		toEdit.setFocusableInTouchMode(true);
	}
	
    /**
     * Does nothing when neither edit has focus; clearing focus afterwards means the focus
     * listeners get hasFocus false and leave mode unchanged.
     */
    public void hideKeyboard() {
        EditText focused = getFocusedEdit();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }
    }

	/**
	 * Asynchronous reverse lookup. The callback reads mode when the result arrives, not when the
	 * call was made, and uses only the first returned address.
	 */
	public void searchByLocation(double latitude, double longitude) 
	{
	    activity.routeApi.executeSearchAddressByLocation(new WPLocation(latitude, longitude), CityManager.language, 
	            new RunnableAddressesReceived()
        {
            @Override
            public void run() {
                final AddressContainer ac = mAddressContainers[0];
                
                //an address of another type without any text
                //gets a generic location name
                final boolean makeLocationName = AddressContainer.AddressTypeFull != ac.addressType && ac.toString().length() < 1;
                if (mode == modeFrom) {
                    fromSource = mapPointTag;
                    // The watcher is suppressed around the programmatic setText and restored right
                    // after it.
                    fromWatcher.setSuppressed(true);
                    if (makeLocationName) ac.simpleAddress.streetName = activity.getString(R.string.from_location_name);
                    fromAddress = ac; 
                    fromEdit.setText(ac.toString());
                    // If the user is in this field, the cursor moves to the end of the new text.
                    if(fromEdit.hasFocus())
                        fromEdit.setSelection(fromEdit.getText().length());
                    activity.routeLayer.setPointA(ac.getLocation());
                    fromWatcher.setSuppressed(false);
                }
                else if (modeTo == mode) {
                    toSource = mapPointTag;
                    toWatcher.setSuppressed(true);
                    if (makeLocationName) ac.simpleAddress.streetName = activity.getString(R.string.to_location_name);
                    toAddress = ac;
                    toEdit.setText(ac.toString());
                    if(toEdit.hasFocus())
                        toEdit.setSelection(toEdit.getText().length());
                    activity.routeLayer.setPointB(ac.getLocation());
                    toWatcher.setSuppressed(false);
                }
                // Clearing the list also shows the menu buttons again and recomputes the bottom
                // bar.
                setSuggestions(null);
                updateStatusVisibility();
            }
        });
	}

	public void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			updateModeBackgrounds();
		}
	}
	
	/**
	 * Skipped when routeApi is null. The results only fill the list; the source tag changes only
	 * when an item is picked.
	 */
	public void searchByText(final String text) 
	{
		if (activity.routeApi != null) {
		    //set source to 'autocomplete' when one of addresses will be selected
	        activity.routeApi.executeSearchAddressByText(text, CityManager.language, new RunnableAddressesReceived() {                
                @Override
                public void run() {
                    setSuggestions(mAddressContainers);      
                }
            });
		}
	}
	
	/**
	 * A non-null address sets point A, writes its text with the watcher suppressed and clears the
	 * list. Null clears point A, empties the text without suppression and resets the source. Both
	 * paths end by recomputing the bottom bar.
	 */
	public void setFromAddress(AddressContainer fromAddress) 
	{
	    this.fromAddress = fromAddress;
	    if (fromAddress != null) {
	            fromWatcher.setSuppressed(true);
	            activity.routeLayer.setPointA(fromAddress.getLocation());
		        fromEdit.setText(fromAddress.toString());
		        fromWatcher.setSuppressed(false);
	            setSuggestions(null);
	    } else {
	        activity.routeLayer.clearPointA();
	        fromEdit.setText("");
	        fromSource = userLocTag;
	    }
	    updateStatusVisibility();
	}
	
	/**
	 * Same steps as setFromAddress, applied to the destination field, route point B and toSource.
	 */
	public void setToAddress(AddressContainer toAddress) 
	{
		this.toAddress = toAddress;		
		if (toAddress != null) {
		        toWatcher.setSuppressed(true);
		        activity.routeLayer.setPointB(toAddress.getLocation());
                toEdit.setText(toAddress.toString());
                toWatcher.setSuppressed(false);
                setSuggestions(null);
		} else {
		    activity.routeLayer.clearPointB();
		    toEdit.setText("");
		    toSource = userLocTag;
		}

		updateStatusVisibility();
	}
	
	public void lockInput() 
	{
		inputEnabled = false;
		disableEditFocus();
	}
	
	public void unlockInput() 
	{
		inputEnabled = true;
		enableEditFocus();
	}
	
	public void dismissSearch() {
	    hideKeyboard();
	    setSuggestions(null);
	}
	
	/**
	 * A null or empty array sets listVisible to false and shows the activity's menu buttons. A
	 * non-empty array hides them and marks the list visible.
	 */
	public void setSuggestions(AddressContainer[] values) 
	{		
	    AddressAdapter adapter = (AddressAdapter)suggestionList.getAdapter();
	    adapter.addresses = values;
	    adapter.notifyDataSetChanged();
		if (values != null && values.length > 0) {
			activity.hideMenuButtons();
			listVisible = true;
		} else {
			activity.showMenuButtons();
			listVisible = false;
		}
		updateStatusVisibility();
	}

	@Override
    public void onMapPointSelected(double latitude, double longitude)
	{
		// Taps are ignored while input is locked. Points outside the map projection get a toast,
		// and a lookup runs only when the activity is scrolled to its start.
		if (inputEnabled) {
    		if (!activity.map.projection().isInside(latitude, longitude)) {
    			Toast.makeText(activity, R.string.invalid_map_point, Toast.LENGTH_LONG).show();    			
    		}
			else if ( activity.isScrolledToStart()) {
				searchByLocation(latitude, longitude);
			}				
		}
    }
	
	/**
	 * The isAdded guard skips broadcasts that arrive while the fragment is detached. Addresses are
	 * cleared only at the start position, while the status text and hints are always reloaded in
	 * the new language.
	 */
	public void refreshLanguage()
	{
		if (isAdded()) {
			if (activity.isScrolledToStart()) {
			    setFromAddress(null);
			    setToAddress(null); 
			}
			statusText.setText(R.string.calculatingText);
			updateHints();
		}
	}
	
	public void resetAddresses() 
	{
        setFromAddress(null);
        setToAddress(null); 
        updateHints();
	}
	
    /**
     * Built at field initialisation, before the views exist; getButton reads fromButton at call
     * time, so it returns the bound button.
     */
    protected SearchWatcher fromWatcher = new SearchWatcher(this, null) {

        @Override
        protected ImageButton getButton() {
            return fromButton;
        }
    };
    
    protected SearchWatcher toWatcher = new SearchWatcher(this, null) {

        @Override
        protected ImageButton getButton() {
            return toButton;
        }
    };
	
    /**
     * Returns fromEdit or toEdit, whichever holds focus, or null when neither does.
     */
    public EditText getFocusedEdit() {
        EditText editText = null;
        if (fromEdit.hasFocus()) 
            editText = fromEdit;
        else if (toEdit.hasFocus())
            editText = toEdit;
        return editText;
    }
	
	/**
	 * The checks run in order and the first match wins. A visible list always hides the bar; both
	 * addresses set shows it; both empty hides it. With exactly one set, for example from set and
	 * to null, the bar shows only when activity.currentLocation is non-null.
	 */
	public void updateStatusVisibility() {
	    if (listVisible) {
            bottomBar.setVisibility(View.INVISIBLE);
	    } else if (fromAddress != null && toAddress != null) {
	        bottomBar.setVisibility(View.VISIBLE);
	    } else if (fromAddress == null && toAddress == null) {
	        //if both values are empty, must hide bottom bar
	        bottomBar.setVisibility(View.INVISIBLE);
	    } else if (activity.currentLocation != null) {
	        bottomBar.setVisibility(View.VISIBLE);
	    } else {
	        bottomBar.setVisibility(View.INVISIBLE);
	    }
	}
	
    /**
     * With accessibility on, the hints are fixed labels. Otherwise both edits share one hint,
     * which depends on whether a current location is known.
     */
    public void updateHints() {
	    if ( activity.accessibilityManager.isEnabled() ) {
            fromEdit.setHint(getString(R.string.from));
            toEdit.setHint(getString(R.string.to));
        } else {
            String hint = activity.currentLocation == null ? 
    		        getString(R.string.searchHint) :
                    getString(R.string.select_dest_text);
    
    		fromEdit.setHint(hint);
    		toEdit.setHint(hint);		        
        }
	}
	
	/**
	 * Exactly one panel gets the active background, chosen by mode.
	 */
	public void updateModeBackgrounds() {
	    if (mode == modeFrom) {
	        fromPanel.setBackgroundResource( R.drawable.panel_start_active_bg);
	        toPanel.setBackgroundResource(R.drawable.panel_start_bg);
	    } else {
	        fromPanel.setBackgroundResource( R.drawable.panel_start_bg);
	        toPanel.setBackgroundResource(R.drawable.panel_start_active_bg); 
	    }
	}
    
	/**
	 * activity is assigned first because every helper called below uses it. The panels are looked
	 * up before initButtons, which attaches listeners to them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		activity = ((MainActivity)getActivity());
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.search_edit_text, container, false);
		
		fromEdit = (EditText)layout.findViewById(R.id.fromSearchText);
		toEdit = (EditText)layout.findViewById(R.id.toSearchText);
		fromEdit.addTextChangedListener(fromWatcher);
		toEdit.addTextChangedListener(toWatcher);
		
		fromPanel = (RelativeLayout)layout.findViewById(R.id.panelFrom);
        toPanel = (RelativeLayout)layout.findViewById(R.id.panelTo);
		
		fromEdit.setTypeface(AppFonts.getRegularTypeface());
		toEdit.setTypeface(AppFonts.getRegularTypeface());
		
        fromEdit.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if ( hasFocus ) {
                    setMode(modeFrom);
                }
            }			
        });
        
        toEdit.setOnFocusChangeListener(new OnFocusChangeListener() 
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if ( hasFocus ) {
                    setMode(modeTo);
                }
            }          
        });
        initList(layout);
        initButtons(layout);
        
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        
        layout.setMinimumWidth(displayWidth);
        
        float density = getResources().getDisplayMetrics().density;
        // Reserves 58 dp beside each edit; for example, a width of 1080 px at density 3 gives 1080
        // - 174 = 906 px.
        fromEdit.setMaxWidth((int)(displayWidth-58*density));
        toEdit.setMaxWidth((int)(displayWidth-58*density));
        
        bottomBar = (LinearLayout)layout.findViewById(R.id.calculating);
        statusText = (TextView)bottomBar.findViewById(R.id.status_text);
        statusText.setTypeface(AppFonts.getRegularTypeface());
        
        updateHints();
        updateModeBackgrounds();
 		// Unregistered in onDestroyView.
 		LocalBroadcastManager.getInstance(activity).
 		registerReceiver(languageReceiver, new IntentFilter("language_changed"));

		return layout;
	}
	
	@Override
	public void onDestroyView()
	{
    	// Unregisters the receiver registered in onCreateView, so every view creation is paired
    	// with one removal.
    	LocalBroadcastManager.getInstance(activity).unregisterReceiver(languageReceiver);
		super.onDestroyView();
	}	
}
