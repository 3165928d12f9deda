package com.evraria.module_main.api

/** Every answer of the API: code 200 on success, else msg tells why. */
data class TBaseRequestEntity<T>(
    val code: Int,
    val msg: String,
    val result: T
)

data class ResultDanweiType(val list: List<ResultDanweiTypeEntity>)

data class ResultDanweiTypeEntity(val name: String, val type: String)

data class ResultDanweiUnit(val list: List<ResultDanweiUnitEntity>)

data class ResultDanweiUnitEntity(val name: String, val unit: String)

data class ResultDanweiHuansuan(val value: String)

data class ResultFxrate(val money: String)
