/*
 * Mutable, Serializable holder for the loan inputs, with a default for every field; toString turns
 * them into a single labelled line.
 */
package com.evraria.module_main.data

import java.io.Serializable

data class MainA0DataEntity(
    var daikuanleibie:String = "商业房贷", //贷款类别
    var jisuanfangshi:String = "根据贷款金额计算", //计算方式
    var shangdaizonge:Double = 0.0, //录入商贷总额
    var gongjijindai:Double = 0.0, //录入公积金贷款
    var fangwuzongjia:Double = 0.0, //录入房屋总价
    var shoufuchengshu:Int = 1,  //首付成数
    var lilvsuanfa:String = "基准利率", //利率算法
    var shangdaililv:Double = 0.049, //商贷利率4.9%
    var gongjijinlilv:Double = 0.0325, //公积金贷款利率3.25%
    var shangdaianjienianshu: Int = 20, //商贷按揭年数
    var gongjijinanjienianshu: Int = 20, //公积金按揭年数
    var shoucihuankuanshijian_year: Int = 2024, //首次还款YYYY
    var shoucihuankuanshijian_month: Int = 3, //首次还款MM
) : Serializable {
    /**
     * Replaces the generated data class toString with Chinese labels; the first repayment year and
     * month merge into one entry, so 2024 and 3 give 2024年3月.
     */
    override fun toString(): String {
        var ret = ""
        ret += "{ 贷款类别: $daikuanleibie"
        ret += ", 计算方式: $jisuanfangshi"
        ret += ", 商贷总额: $shangdaizonge"
        ret += ", 公积金贷: $gongjijindai"
        ret += ", 房屋总价: $fangwuzongjia"
        ret += ", 首付成数: $shoufuchengshu"
        ret += ", 利率算法: $lilvsuanfa"
        ret += ", 商贷利率: $shangdaililv"
        ret += ", 公积金利率: $gongjijinlilv"
        ret += ", 商贷按揭年数: $shangdaianjienianshu"
        ret += ", 公积金按揭年数: $gongjijinanjienianshu"
        ret += ", 首次还款时间: ${shoucihuankuanshijian_year}年${shoucihuankuanshijian_month}月"
        // The trailing newline puts each summary on its own line when several are joined.
        ret += " }\n"
        return ret
    }
}
