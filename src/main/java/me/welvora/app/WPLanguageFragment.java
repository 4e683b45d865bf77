/*
 * Language picker screen. Choosing a code different from CityManager.language stores it, applies
 * the locale and sends the local "language_changed" broadcast that both search fragments listen
 * for. It then redraws its own list and labels and logs a Flurry event. Picking the current
 * language only shows a toast, and the back label pops the fragment back stack.
 */
package me.welvora.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import unnamed.AppFonts;
import unnamed.CityManager;
import unnamed.LanguageListAdapter;
import unnamed.MapIconCache;

public class WPLanguageFragment extends Fragment 
{

    private TextView titleText;
	MainActivity activity;
	TextView backText;
	LanguageListAdapter languageAdapter = null;
	
	public void refreshLabels()
	{
	    titleText.setText(R.string.select_lang_label);
		backText.setText(R.string.back);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// Casts the inflater's context, so this fragment must be inflated within a MainActivity.
		activity = (MainActivity) inflater.getContext();
		LinearLayout l = (LinearLayout)inflater.inflate(R.layout.select_lang_layout, container, false);
		
		titleText = (TextView)l.findViewById(R.id.topBarTitle);
		titleText.setTypeface(AppFonts.getRegularTypeface());
		titleText.setText(R.string.select_lang_label);
		
		backText = (TextView)l.findViewById(R.id.topBackLabel);
		backText.setTypeface(AppFonts.getRegularTypeface());
		
		l.findViewById(R.id.topBackLayout).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Grey on press and black on release or cancel; only a release pops the back
				// stack. Returning true consumes every event.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					backText.setTextColor(Color.GRAY);
					break;
				case MotionEvent.ACTION_UP:
					backText.setTextColor(Color.BLACK);
					getFragmentManager().popBackStack();
					break;
				case MotionEvent.ACTION_CANCEL:
					backText.setTextColor(Color.BLACK);
					break;
				}
				return true;
			}			
		});
		
		ListView languageList = (ListView)l.findViewById(R.id.languageList);
		languageAdapter = new LanguageListAdapter(activity);
		languageList.setAdapter(languageAdapter);
		
		languageList.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{
				// Compares the stored code with the code at the tapped position.
				if (CityManager.language.equals(languageAdapter.getLanguageCode(position))) {
					Toast.makeText(activity, getText(R.string.select_lang_no_change), Toast.LENGTH_SHORT).show();
				} else {
					CityManager.language = languageAdapter.getLanguageCode(position);
					CityManager.setLocale(getActivity(), CityManager.language);
					
					// Sent after the locale is set, so receivers that reload strings get the new
					// language.
					Intent intent = new Intent("language_changed");				
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
					// Redraws the rows against the updated CityManager.language.
					languageAdapter.notifyDataSetChanged();
					refreshLabels();

				    FlurryAgent.logEvent("LANG_CHANGED", new HashMap() {{
					    put("lang_code", CityManager.language);
					}});
				}
			}			
		});
		ImageView zoomOut = (ImageView)l.findViewById(R.id.zoomOutIcon);
		zoomOut.setImageBitmap(MapIconCache.zoomOutIcon);
		return l;
	}
}
