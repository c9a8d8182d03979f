/*
 * Carries one download request between components as a Parcelable: its id, title, URL and
 * file-name lists, the intent to open from its notification, another intent, a type, flags and a
 * save path. The Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them, or every later field is misread.
 */
package com.zenlanor.cma.beauty.center;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;
import java.util.ArrayList;

public class DownloadMessage implements Parcelable {
	private String tag = "DownloadMessage";
	
	public static final Parcelable.Creator CREATOR = new DownloadMessageCreator();
	public int downloadId;
	public String title;
	public ArrayList urls;
	public ArrayList fileNames;
	public Intent contentIntent;
	public Intent intent;
    public int type;
    public int flags = 0;
    public String savePath;
    
    public DownloadMessage(){}
    
    public DownloadMessage(Parcel in) {
    	this.downloadId = in.readInt();
    	this.title = in.readString();
    	// List elements are read with the class loaders of their expected types, matching
    	// writeList on the write side.
    	this.urls = in.readArrayList(URL.class.getClassLoader());
    	this.fileNames = in.readArrayList(String.class.getClassLoader());
    	this.contentIntent = (Intent)in.readValue(Intent.class.getClassLoader());
    	this.intent = (Intent)in.readValue(Intent.class.getClassLoader());;
    	this.type = in.readInt();
    	this.flags = in.readInt();
    	this.savePath = in.readString();
	}
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(downloadId);
		dest.writeString(title);
		dest.writeList(urls);
		dest.writeList(fileNames);
		dest.writeValue(contentIntent);
		dest.writeValue(intent);
		dest.writeInt(type);
		dest.writeInt(flags);
		dest.writeString(savePath);
	}

}
