/*
 * Returns characters 13 through 16 of a request id as the page id, or null when the id is empty.
 */
package com.cy.ad.sdk.module.engine.handler.base;

import com.cy.ad.sdk.core.util.StringUtils;

public class ReqDataUtils
{
	public static String getPageId(String reqId)
	{
		String result = null;
		if(StringUtils.isEmpty(reqId))
		{
			result = null;
		}
		else
		{
			// Requires at least 17 characters; shorter ids throw.
			result = reqId.substring(13, 17);
		}

		return result;
	}
}
