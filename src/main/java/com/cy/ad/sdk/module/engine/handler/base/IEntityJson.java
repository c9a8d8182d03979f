/*
 * Converts a report entity to and from a JSONObject for caching and upload.
 */
package com.cy.ad.sdk.module.engine.handler.base;

import org.json.JSONObject;

public interface IEntityJson
{
	JSONObject toJsonObj();
	void fromJson(JSONObject jobj);
}
