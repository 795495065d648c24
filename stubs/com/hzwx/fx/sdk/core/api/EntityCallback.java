// Stand-in for the game SDK's Retrofit callback: a 2xx body goes to onResponse(call, body), the rest to onFailure.
package com.hzwx.fx.sdk.core.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class EntityCallback<T> implements Callback<T> {

    public abstract void onResponse(Call<T> call, T body) throws Exception;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            onResponse(call, response.body());
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("FxSdk", "request failed: " + call.request().url() + " " + t);
    }
}
