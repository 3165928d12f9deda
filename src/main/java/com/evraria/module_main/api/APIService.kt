/*
 * Declares four GET requests that Retrofit turns into calls, each giving an RxJava Observable of
 * the shared TBaseRequestEntity wrapper around its own result type. The paths are relative to the
 * base URL given to the Retrofit builder, and each parameter goes into the query string under the
 * name shown.
 */
package com.evraria.module_main.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import java.math.BigDecimal

interface APIService {

    // 计量单位分类列表
    @GET("unit/types")
    fun sendRequestDanweiType(): Observable<TBaseRequestEntity<ResultDanweiType>>

    // 计量单位列表
    @GET("unit/units")
    fun sendRequestDanweiUnit(@Query("type") type: String): Observable<TBaseRequestEntity<ResultDanweiUnit>>

    // 计量单位换算
    @GET("unit/convert")
    fun sendRequestDanweiHuansuan(
        @Query("num") num: Float,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("type") type: String
    ): Observable<TBaseRequestEntity<ResultDanweiHuansuan>>

    // 汇率换算
    @GET("fxrate")
    fun sendRequestFxrate(
        @Query("fromcoin") fromcoin: String,
        @Query("tocoin") tocoin: String,
        @Query("money") money: BigDecimal
    ): Observable<TBaseRequestEntity<ResultFxrate>>
}
