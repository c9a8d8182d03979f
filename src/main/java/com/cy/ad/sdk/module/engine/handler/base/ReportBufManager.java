/*
 * Holds every registered buffer and sends their pending entries together once the total reaches
 * 10, or on app restart when any entry is pending. report builds one JSON array from each
 * non-empty buffer's snapshot and hands it to a ReportRunnable on the ThreadManager. On success,
 * each buffer drops its snapshot entries. The reporting flag allows one upload at a time and is
 * reset in both callbacks.
 */
package com.cy.ad.sdk.module.engine.handler.base;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.logm.LogMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

@CyComponent
public class ReportBufManager
{

	/**
	 * Filled by each buffer's init.
	 */
	List<BaseReportBuf> allBuf = new ArrayList<BaseReportBuf>();

	@CyService
	protected LogMessage logMessage;

	private final AtomicBoolean reporting = new AtomicBoolean(false);
	
	public void add(BaseReportBuf buf)
	{
		allBuf.add(buf);
		LogUtils.LogV(getClass().getSimpleName(), "add,allBuf.size:" + allBuf.size());
	}

	public void check_report()
	{
		int size = 0;
		for(BaseReportBuf buf : allBuf)
		{
			size += buf.getSize();
		}

		LogUtils.LogV(getClass().getSimpleName(), "check_report,size:" + size);
		logMessage.addMsg("report", "check_report,size:" + size);
		// The threshold counts entries across all buffers, so 6 in one buffer and 4 in another
		// trigger a send.
		if(size >= 10)
		{
			report();
		}

	}

	private void report()
	{
		// A caller arriving while a send is pending returns at once; its entries stay buffered for
		// the next trigger.
		if(!reporting.compareAndSet(false, true))
		{
			return;
		}
		JSONArray jsonArr = new JSONArray();

		for(BaseReportBuf buf : allBuf)
		{
			JSONObject jobj = buf.toReportJson();
			if(jobj != null)
			{
				jsonArr.put(jobj);
			}
		}

		String jsonStr = jsonArr.toString();

		ReportRunnable runnable = SdkContainer.createObject(ReportRunnable.class);
		runnable.init(jsonStr, new IReportBack()
		{
			@Override
			public void success()
			{
				Map<String, Integer> sizeInfo = new HashMap<String, Integer>();
				for(BaseReportBuf buf : allBuf)
				{
					// Keyed by report type, so buffers that share a type overwrite each other's
					// count in this log map.
					int del_size = buf.clearTag();
					sizeInfo.put(buf.getReportType(), del_size);
				}
				
				LogUtils.LogV(ReportBufManager.class.getSimpleName(), "report.success" + ",del_size:" + sizeInfo);
				logMessage.addMsg("report", "report success,sizeInfo:" + sizeInfo);
				reporting.set(false);
			}

			@Override
			public void fail()
			{
				logMessage.addMsg("report", "report fail");
				// Nothing is cleared on failure, so the same entries are sent again on the next
				// report.
				reporting.set(false);
			}
		});
		
		ThreadManager.getInstance().executeRunnable(runnable);
	}

	private void flush_report()
	{
		int size = 0;
		Map<String, Integer> sizeInfo = new HashMap<String, Integer>();
		for(BaseReportBuf buf : allBuf)
		{
			size += buf.getSize();

			sizeInfo.put(buf.getReportType(), buf.getSize());
		}

		LogUtils.LogV(getClass().getSimpleName(), "flush_report,size:" + sizeInfo);
		// On restart, even a single pending entry is sent.
		if(size > 0)
		{
			report();
		}

	}
	
	public void appRestarted()
	{
		flush_report();
	}
}
