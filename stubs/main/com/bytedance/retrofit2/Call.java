// Stand-in for the Retrofit/TTNet network fork (com.bytedance.retrofit2 / com.bytedance.ttnet):
// the called members, doing real HTTP through OkHttp 4.
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void enqueue(Callback<T> callback);

    void cancel();
}
