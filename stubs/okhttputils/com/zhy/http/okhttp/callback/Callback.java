/* Stand-in for the com.zhy okhttputils library (not served by any registry): the base of the callbacks a RequestCall reports to. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    // Runs on OkHttp's worker thread and turns a successful response into the result.
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
