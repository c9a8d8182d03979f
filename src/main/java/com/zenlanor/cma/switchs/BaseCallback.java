/*
 * Turns Retrofit's single onResponse into two paths, so subclasses handle only a parsed body or an
 * exception.
 */
package com.zenlanor.cma.switchs;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * A Retrofit callback split into onSuccess (the parsed body of a successful answer) and onFailure
 * (a failed call or an answer with an error status), the two methods ConfigCallback implements.
 */
abstract class BaseCallback<T> implements Callback<T> {

	public abstract void onSuccess(Object result);

	@Override
	public final void onResponse(Response<T> response, Retrofit retrofit) {
		// A success status with a null body also counts as a failure, so onSuccess never gets
		// null.
		if (response.isSuccess() && response.body() != null) {
			onSuccess(response.body());
		} else {
			// The message reads like "404 : Not Found".
			onFailure(new Exception(response.code() + " : " + response.message()));
		}
	}
}
