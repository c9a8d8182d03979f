/*
 * Buffers report entities in memory and mirrors them to a per-subclass JSON cache file, so pending
 * entries survive a restart. addToBuf appends an entry, rewrites the cache and then asks
 * ReportBufManager whether enough entries are pending to send. toReportJson copies dataList into
 * tagDataList, and clearTag later removes exactly those copied entries. Entries added while a send
 * is in flight therefore stay buffered. init needs the injected services: it registers this buffer
 * with the manager and reloads cached entries through getNewEntity.
 */
package com.cy.ad.sdk.module.engine.handler.base;

import com.cy.ad.sdk.core.inject.tags.CyInit;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.cache.ICacheStrategy;
import com.cy.ad.sdk.module.engine.cache.SdkCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReportBuf
{

	private List<IEntityJson> dataList = new ArrayList<IEntityJson>();
	private List<IEntityJson> tagDataList = new ArrayList<IEntityJson>();

	@CyService
	private ReportBufManager reportBufManager;
	
	@CyService
	private SdkCacheManager sdkCacheManager;

	public int getSize()
	{
		return dataList.size();
	}

	public void addToBuf(IEntityJson json)
	{
		synchronized(this)
		{
			dataList.add(json);
			LogUtils.LogV(getClass().getSimpleName(), "addToBuf,dataList.size:" + dataList.size());
			save();
		}
		// This call runs after the lock is released, and it may start a report that reads this
		// buffer again.
		reportBufManager.check_report();
	}

	private void save()
	{
		String jsonStr = toJson();
		if(jsonStr == null)
		{
			// An empty buffer is written as "", which overwrites the old cache content; init skips
			// an empty cache string.
			jsonStr = "";
		}
		
		sdkCacheManager.addCache(cacheStrategy, jsonStr);
	}
	
	public String toJson()
	{
		String jsonStr = null;
		if(dataList.size() == 0)
		{
			jsonStr = null;
		}
		else
		{
			JSONArray jsonArr = new JSONArray();
			for(IEntityJson entity : dataList)
			{
				JSONObject jobj = entity.toJsonObj();
				jsonArr.put(jobj);
			}
			
			jsonStr = jsonArr.toString();
		}
		
		return jsonStr;
	}

	public synchronized JSONObject toReportJson()
	{
		makeTag();

		JSONObject jsonObj = null;
		if(tagDataList.size() == 0)
		{
			jsonObj = null;
		}
		else
		{
			JSONArray jsonArr = new JSONArray();
			for(IEntityJson entity : tagDataList)
			{
				JSONObject jobj = entity.toJsonObj();
				jsonArr.put(jobj);
			}

			jsonObj = new JSONObject();
			try
			{
				jsonObj.put("data", jsonArr);
				jsonObj.put("report_type", getReportType());
			}
			catch (JSONException e)
			{
				LogUtils.LogE(BaseReportBuf.class.getSimpleName(), "" + e);
			}
		}

		return jsonObj;
	}

	private synchronized void makeTag()
	{
		tagDataList.clear();
		for(IEntityJson entity : dataList)
		{
			tagDataList.add(entity);
		}
	}

	public synchronized int clearTag()
	{
		int size = 0;
		for(IEntityJson entity : tagDataList)
		{
			// Only the entries snapshotted by makeTag are removed. If 12 were sent and 3 arrived
			// during the send, the 3 remain.
			dataList.remove(entity);
			size++;
		}

		if(size > 0)
		{
			save();
		}
		
		return size;
	}

	private void parseJson(String jsonStr)
	{
		try
		{
			JSONArray jarray = new JSONArray(jsonStr);
			for(int index = 0; index < jarray.length(); index++)
			{
				JSONObject jobj = jarray.getJSONObject(index);
				// A subclass returning null makes that cached element be skipped.
				IEntityJson entity = getNewEntity();
				if(entity != null)
				{
					entity.fromJson(jobj);
					dataList.add(entity);
				}
			}
		}
		catch (JSONException e)
		{
			// If parsing fails partway, the entries already added before the bad element are kept.
			LogUtils.LogE(getClass().getSimpleName(), e.toString());
		}

	}

	@CyInit
	public void init()
	{
		reportBufManager.add(this);
		
		String cacheStr = sdkCacheManager.getCache(cacheStrategy);
		if(!StringUtils.isEmpty(cacheStr))
		{
			parseJson(cacheStr);
		}
	}

	public abstract String getReportType();

	public abstract IEntityJson getNewEntity();
	
	
	/**
	 * This is evaluated per instance, so the cache file is named by the concrete subclass; a
	 * subclass Foo gives "foo.json" in "report_buf".
	 */
	final String class_name = getClass().getSimpleName().toLowerCase();
	private ICacheStrategy cacheStrategy = new ICacheStrategy()
	{
		
		@Override
		public boolean bCacheValid(long diff)
		{
			// Cached reports are treated as valid whatever their age.
			return true;
		}
		
		@Override
		public String getCacheFileName()
		{
			return class_name + ".json";
		}
		
		@Override
		public String getCacheDirName()
		{
			return "report_buf";
		}
	};
}
