package com.bytedance.sdk.open.aweme.adapter.ttnet

import com.bytedance.frameworks.baselib.network.http.BaseRequestContext
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HTTP
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput

/**
 * TTNet Retrofit service for any open SDK request: the path and query come per call, the answer is
 * the raw body.
 */
interface OpenTTNetRetrofitApi {
    @GET
    fun get(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @Streaming
    @GET
    fun getStream(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @POST
    fun post(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @Streaming
    @POST
    fun postStream(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @HTTP(method = "PUT")
    fun put(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @Streaming
    @HTTP(method = "PUT")
    fun putStream(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @HTTP(method = "DELETE")
    fun delete(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @HTTP(method = "PATCH")
    fun patch(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @HTTP(method = "HEAD")
    fun head(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @HTTP(method = "OPTIONS")
    fun options(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @HTTP(method = "TRACE")
    fun trace(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>

    @HTTP(method = "CONNECT")
    fun connect(
        @MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>,
        @HeaderList headers: List<Header>, @ExtraInfo context: BaseRequestContext, @AddCommonParam addCommonParams: Boolean
    ): Call<TypedInput>
}
