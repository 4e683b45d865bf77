/*
 * Describes one city's routing data: its index, download and preparation state, and its name per
 * language code. Only the translation map is written to and read from a Parcel. A copy rebuilt
 * from a parcel therefore has the names but index 0, false flags and no download URL.
 */
package me.welvora.route_api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import unnamed.CityManager;

public class WPCityDescription implements Parcelable {

	public int cityIndex;
	public boolean isAlreadyDownloaded;
	public boolean downloadInProgress;
	public boolean unzipInProgress = false;
	public boolean switchingInProgress = false;
	public boolean isPrepackaged;
	public String downloadUrl;
	
	private HashMap<String, String> mCityTranslationsMap = new HashMap<String, String>();

	@Override
	public int describeContents() {
		return 0;
	}

	public WPCityDescription(int index, boolean isPrepackaged) {
		cityIndex = index;
		this.isPrepackaged = isPrepackaged;
		
		// Only indices 0, 4, 6, 13, 14, 15 and 24 get a download URL; any other index leaves
		// downloadUrl null.
		switch (index) {
		case 0:
			downloadUrl = "http://dl.dropboxusercontent.com/s/SHARE_ID/data_0.zip?dl=1&token_hash=TOKEN_HASH";
			break;
		case 4:
			downloadUrl = "http://dl.dropboxusercontent.com/s/SHARE_ID/data_4.zip?dl=1&token_hash=TOKEN_HASH";
			break;
		case 6:
			downloadUrl = "http://dl.dropboxusercontent.com/s/SHARE_ID/data_6.zip?dl=1&token_hash=TOKEN_HASH";
			break;
		case 13:
			downloadUrl = "http://dl.dropboxusercontent.com/s/SHARE_ID/data_13.zip?dl=1&token_hash=TOKEN_HASH";
			break;
		case 14:
			downloadUrl = "http://dl.dropboxusercontent.com/s/SHARE_ID/data_14.zip?dl=1&token_hash=TOKEN_HASH";
			break;
		case 15:
			downloadUrl = "http://dl.dropboxusercontent.com/s/SHARE_ID/data_15.zip?dl=1&token_hash=TOKEN_HASH";
			break;
		case 24:
			downloadUrl = "http://dl.dropboxusercontent.com/s/SHARE_ID/data_24.zip?dl=1&token_hash=TOKEN_HASH";
			break;
		}
	}
	
	public WPCityDescription(Parcel in) {
		mCityTranslationsMap = in.readHashMap(String.class.getClassLoader());
	}
		
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(mCityTranslationsMap);
	}
	
	/**
	 * Both the Parcel constructor and writeToParcel handle only the map, so the two must change
	 * together to keep the parcel layout in step.
	 */
	public static final Parcelable.Creator CREATOR
			= new Parcelable.Creator() {
		public WPCityDescription createFromParcel(Parcel in) {
			return new WPCityDescription(in);
		}
		
		public WPCityDescription[] newArray(int size) {
			return new WPCityDescription[size];
		}
	};
	
	public void addTranslation(String key, String name) {
		mCityTranslationsMap.put(key, name);
	}
	
	public String getEnglishCityName() {			
		return mCityTranslationsMap.get("en");
	}
	
	public String getLocalizedCityName() {
		// The lookup uses the shared CityManager.language code and returns null when no
		// translation was added for that code.
		return mCityTranslationsMap.get(CityManager.language);
	}
}
