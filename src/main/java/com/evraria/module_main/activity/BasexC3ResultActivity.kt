/*
 * Builds and shows a month-by-month repayment schedule for a mortgage described by a
 * MainA0DataEntity passed in the launching Intent under "inputData". initView and the two option
 * clicks set dengejisuanfangshi and then call getResult, which picks one of four builders by loan
 * category and repayment method. Each builder fills the summary TextViews as a side effect and
 * returns rows: a zero-valued year header row before the first month and before every January,
 * then one row per month. The returned list goes to resultAdapter, and a null result closes the
 * screen.
 */
package com.evraria.module_main.activity

import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.adapter.BasexC3ResultAdapter
import com.evraria.module_main.data.MainA0DataEntity
import com.evraria.module_main.data.ResultItem
import com.evraria.module_main.databinding.ActivityBasexC3ResultBinding
import kotlin.math.pow

class BasexC3ResultActivity : BaseViewModelActivity<ActivityBasexC3ResultBinding, BaseViewModel>() {

    /**
     * Gates every LogUtils call in this class; while false, nothing is logged.
     */
    private var isDebug = false //是否开启日志调试

    /**
     * Repayment method read by getResult. The option clicks set it before calling getResult, and
     * its starting value makes the first schedule shown the 等额本息 one.
     */
    private var dengejisuanfangshi = "等额本息" // 根据选项更改

    /**
     * Created on first access in initView and reused for every refresh, so each recalculation
     * replaces the rows of the same adapter.
     */
    private val resultAdapter :BasexC3ResultAdapter by lazy { BasexC3ResultAdapter() }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityBasexC3ResultBinding {
        return ActivityBasexC3ResultBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // Option 1 shows its own indicator, hides option 2's, switches to 等额本息 and rebuilds the
        // whole list from the same intent data.
        binding.llOption01.setOnClickListener {
            binding.vOption1.visibility = View.VISIBLE
            binding.vOption2.visibility = View.INVISIBLE
            dengejisuanfangshi = "等额本息" // 根据选项更改
            val result01: List<ResultItem>?  = getResult()
            if(result01 == null) finish()
            else resultAdapter.refreshData(result01)
        }

        // Mirror of option 1 for 等额本金; the order matters because getResult reads
        // dengejisuanfangshi when it runs.
        binding.llOption02.setOnClickListener {
            binding.vOption1.visibility = View.INVISIBLE
            binding.vOption2.visibility = View.VISIBLE
            dengejisuanfangshi = "等额本金" // 根据选项更改
            val result02: List<ResultItem>?  = getResult()
            if(result02 == null) finish()
            else resultAdapter.refreshData(result02)
        }
        // The adapter and layout manager are attached before the first getResult, so the initial
        // rows go into the list that is displayed.
        binding.rvList.adapter = resultAdapter
        binding.rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val result: List<ResultItem>? = getResult()
        if(result == null) finish()
        else resultAdapter.refreshData(result)
    }

    /**
     * Produces years*12 labels in the form MM月-NNN期: the month wraps through 1..12 starting at the
     * first repayment month, and the period number is zero-padded to three digits. Zero or
     * negative years give an empty range and an empty list.
     */
    fun getItem01Strings(
        shoucihuankuanshijian_year:Int,
        shoucihuankuanshijian_month:Int,
        shangdaianjienianshu:Int
    ): List<String> {
        val itemsList = mutableListOf<String>()
        for(i in 1..shangdaianjienianshu*12) {
            // Example: a first month of 11 gives i=1 → (11+1-2)%12+1 = 11, i=2 → 12, and i=3 →
            // 12%12+1 = 1, so the labels wrap to January.
            val month = ((shoucihuankuanshijian_month+i-2) % 12) + 1
            val monthStr = String.format("%02d",month)
            val indexStr = String.format("%03d",i)
            itemsList.add("${monthStr}月-${indexStr}期")
        }
        return itemsList
    }

    /**
     * Reads the entity again on every call and dispatches first on daikuanleibie, then on
     * dengejisuanfangshi. It returns null only when the extra is absent or of another type. An
     * unknown category or method shows a toast, finishes and returns the empty list.
     */
    fun getResult(): MutableList<ResultItem>? {
        var result = mutableListOf<ResultItem>()
        // The safe cast yields null instead of throwing when the extra is missing or is not a
        // MainA0DataEntity.
        val entity = intent.getSerializableExtra("inputData") as? MainA0DataEntity //转成指定类型
        if(isDebug) LogUtils.d("${entity}")

        if (entity == null) {
            finish()
            return null
        }else {

            if(entity.daikuanleibie == "商业房贷" ||
                entity.daikuanleibie == "公积金贷款") {
                // A single-loan header holds one amount, so it gets the largest text size.
                binding.tvTop02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                if(dengejisuanfangshi == "等额本金") {
                    result = equalPrincipal(entity) // 等额本金
                }else if(dengejisuanfangshi == "等额本息") {
                    result = equalInstallment(entity) // 等额本息
                }else {
                    toastShort("等额计算方式不存在")
                    finish()
                }
            }else if(entity.daikuanleibie == "组合贷款") {
                // Differing terms make the header two amounts with period counts, hence 15sp.
                // Equal terms show one amount at 18sp.
                if(entity.shangdaianjienianshu != entity.gongjijinanjienianshu) {
                    binding.tvTop02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                }else {
                    binding.tvTop02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                }
                if(dengejisuanfangshi == "等额本金") {
                    result = equalPrincipalBoth(entity) // 组合贷款
                }else if(dengejisuanfangshi == "等额本息") {
                    result = equalInstallmentBoth(entity) // 组合贷款 - 等额本息
                }else {
                    toastShort("等额计算方式不存在")
                    finish()
                }
            }else {
                toastShort("贷款方式不存在")
                finish()
            }
        }
        return result

    }

    /**
     * 商业贷款/公积金贷款-等额本金
     * @property shangdaizonge 贷款总额
     * @property shangdaililv 商贷利率
     * @property shangdaianjienianshu 商贷按揭年数
     */
    fun equalPrincipal(inputData: MainA0DataEntity): MutableList<ResultItem> {

        // Equal-principal schedule for one loan: the principal part stays fixed at
        // amount/(years*12), while interest falls each month as the balance shrinks.
        val resultItem = mutableListOf<ResultItem>()
        var shangdaizonge = inputData.shangdaizonge //贷款总额
        // With 根据房屋总价计算 the amount is the price times the share not paid down, with shoufuchengshu
        // in tenths: a price of 1,000,000 and 3 give 1,000,000*(1-0.3) = 700,000. With 公积金贷款
        // entered by amount, the fund loan field replaces the commercial one.
        if(inputData.jisuanfangshi == "根据房屋总价计算") {
            shangdaizonge = inputData.fangwuzongjia * (1- inputData.shoufuchengshu / 10.0)
        }else if(inputData.jisuanfangshi == "根据贷款金额计算") {
            if(inputData.daikuanleibie == "公积金贷款"){
                shangdaizonge = inputData.gongjijindai
            }
        }
        var shangdaililv = inputData.shangdaililv //商贷利率
        // For 公积金贷款 the fund rate and term replace the commercial ones, so the rest of the method
        // uses only these locals.
        if(inputData.daikuanleibie == "公积金贷款") {
            shangdaililv = inputData.gongjijinlilv
        }
        var shangdaianjienianshu = inputData.shangdaianjienianshu // 商贷按揭年数
        if(inputData.daikuanleibie == "公积金贷款") {
            shangdaianjienianshu = inputData.gongjijinanjienianshu
        }
        val shoucihuankuanshijian_year = inputData.shoucihuankuanshijian_year
        val shoucihuankuanshijian_month = inputData.shoucihuankuanshijian_month
        if(isDebug)LogUtils.d("{ 贷款总额: ${shangdaizonge}, 还款利率: ${shangdaililv}, 按揭年数: ${shangdaianjienianshu}, 首次还款时间: ${shoucihuankuanshijian_year}年${shoucihuankuanshijian_month}月 }")

        // 初始化数据
        val itemsList = getItem01Strings(shoucihuankuanshijian_year, shoucihuankuanshijian_month,shangdaianjienianshu)
        // Example: 120,000 over 1 year at an annual rate of 0.06 gives 120,000/12 = 10,000
        // principal each month.
        val monthlyPrincipal = shangdaizonge / (shangdaianjienianshu * 12.0)
        var yearCount = 0
        var totalPayment = 0.0
        for(i in 1..shangdaianjienianshu*12) {
            // A header row opens the first year and each later January. The year shown is the
            // start year plus yearCount.
            if(i == 1 || itemsList[i-1].substring(0,2).toInt() == 1) {
                resultItem += ResultItem("${shoucihuankuanshijian_year+yearCount}年",0.0,0.0,0.0)
            }
            // yearCount rises only after a December row, and after the header check, so the next
            // January header carries the following year.
            if(itemsList[i-1].substring(0,2).toInt() == 12) yearCount++
            val monthlyInterest = (shangdaizonge - ( i - 1 ) * monthlyPrincipal) * ( shangdaililv/12 ) //每月利息
            // totalPayment sums interest only. In the example, month 1 interest is 120,000*0.005 =
            // 600 and month 2 is 110,000*0.005 = 550.
            totalPayment += monthlyInterest
            resultItem += ResultItem(itemsList[i-1],monthlyPrincipal,monthlyInterest,monthlyPrincipal + monthlyInterest) //每月本利
        }

        // 更新UI数据
        binding.tvTop02.text = String.format("%.2f",monthlyPrincipal + (shangdaizonge * (shangdaililv/12.0))) + "元"
        // tvTop02 was just set to the first and largest payment, 10,000 + 600 = 10,600 in the
        // example. The lines below show principal, total interest and their sum.
        binding.tvMoney01.text = "贷款总额: " + String.format("%.2f",shangdaizonge)
        binding.tvMoney02.text = "贷款利息: " + String.format("%.2f",totalPayment)
        binding.tvMoneyTotal.text = "支付总额: " + String.format("%.2f",(shangdaizonge+totalPayment))
        // The message is shown only when total interest exceeds the principal.
        if (totalPayment > shangdaizonge) {
            binding.tvMessage.visibility = View.VISIBLE
        } else {
            binding.tvMessage.visibility = View.GONE
        }

        return resultItem
    }


    /**
     * 组合贷款-等额本金
     * @property shangdaizonge 贷款总额
     * @property shangdaililv 商贷利率
     * @property shangdaianjienianshu 商贷按揭年数
     * @property gongjijindai 贷款总额
     * @property gongjijinlilv 利率
     * @property gongjijinanjienianshu 公积金按揭年数
     * @property shoucihuankuanshijian_year 首次还款时间-年
     * @property shoucihuankuanshijian_month 首次还款时间-月
     */
    fun equalPrincipalBoth(inputData: MainA0DataEntity): MutableList<ResultItem> {
        // Combines a commercial and a fund loan repaid by equal principal. The number of rows
        // follows the longer term, and each loan runs its own term inside it. The entered amounts
        // are used as they are, without the house-price path.
        val resultItem = mutableListOf<ResultItem>()
        val shangdaizonge = inputData.shangdaizonge
        val gongjijindai = inputData.gongjijindai
        val shangdaililv = inputData.shangdaililv
        val gongjijinlilv = inputData.gongjijinlilv
        val shangdaianjienianshu = inputData.shangdaianjienianshu
        val gongjijinanjienianshu = inputData.gongjijinanjienianshu
        // Example: terms of 20 and 10 years give 240 monthly rows.
        val allMaxYear = if(shangdaianjienianshu > gongjijinanjienianshu ) shangdaianjienianshu else gongjijinanjienianshu
        val shoucihuankuanshijian_year = inputData.shoucihuankuanshijian_year
        val shoucihuankuanshijian_month = inputData.shoucihuankuanshijian_month
        if(isDebug)LogUtils.d("商业房贷: { 贷款总额: ${shangdaizonge}, 还款利率: ${shangdaililv}, 按揭年数: ${shangdaianjienianshu}, 首次还款时间: ${shoucihuankuanshijian_year}年${shoucihuankuanshijian_month}月 }")
        if(isDebug)LogUtils.d("公积金贷: { 贷款总额: ${gongjijindai}, 还款利率: ${gongjijinlilv}, 按揭年数: ${gongjijinanjienianshu}, 首次还款时间: ${shoucihuankuanshijian_year}年${shoucihuankuanshijian_month}月 }")

        // 初始化数据
        val itemsList = getItem01Strings(shoucihuankuanshijian_year, shoucihuankuanshijian_month,allMaxYear)
        val monthlyPrincipal = shangdaizonge / ( shangdaianjienianshu * 12.0 ) // 月本金
        val monthlyPrincipal2 = gongjijindai / ( gongjijinanjienianshu * 12.0 ) // 月本金2
        var yearCount = 0
        var totalPayment = 0.0
        // Each loan's fixed monthly principal, zeroed once that loan's term has passed.
        var shangdaiPrincipal = monthlyPrincipal //月本金
        var gongjijinPrincipal = monthlyPrincipal2 //月本金
        for(i in 1..allMaxYear*12) {
            if(i == 1 || itemsList[i-1].substring(0,2).toInt() == 1) {
                resultItem += ResultItem("${shoucihuankuanshijian_year+yearCount}年",0.0,0.0,0.0)
            }
            if(itemsList[i-1].substring(0,2).toInt() == 12) yearCount++
            val monthlyInterest =if( i <= shangdaianjienianshu * 12) (shangdaizonge - ( i - 1 ) * shangdaiPrincipal) * ( shangdaililv/12 ) else { shangdaiPrincipal = 0.0; 0.0 } // 商业房贷的月利息
            val monthlyInterest2 =if( i <= gongjijinanjienianshu * 12) (gongjijindai - ( i - 1 ) * gongjijinPrincipal) * ( gongjijinlilv/12 ) else { gongjijinPrincipal = 0.0; 0.0 } // 公积金房贷的月利息
            // Past a loan's term, its interest is 0 and the else branch zeroed its principal. From
            // month 121 in the 20/10 example, only the commercial loan contributes.
            val monthlyInterestSum = monthlyInterest + monthlyInterest2 //月利息
            totalPayment += monthlyInterestSum //总利息累加
            val monthlyPrincipalSum = shangdaiPrincipal + gongjijinPrincipal //月本金
            resultItem += ResultItem(itemsList[i-1],monthlyPrincipalSum,monthlyInterestSum,monthlyPrincipalSum + monthlyInterestSum) //每月本利
        }

        // 更新UI数据
        val oneMonthPrice = monthlyPrincipal+(shangdaizonge*(shangdaililv / 12) )+( monthlyPrincipal2 + (gongjijindai * (gongjijinlilv / 12))) // 每月还款金额
        val shangdaiPrice = monthlyPrincipal + shangdaizonge * (shangdaililv / 12) // 商业房贷首月还款
        val gongjijinPrice = monthlyPrincipal2 + gongjijindai * (gongjijinlilv / 12) // 公积金贷首月还款
        // oneMonthPrice adds both loans' first-month payments. In the 20/10 case the header reads
        // that sum for 120 periods, then the commercial loan's first-month payment for the
        // remaining 120.
        if(shangdaianjienianshu > gongjijinanjienianshu) binding.tvTop02.text = String.format("%.2f",oneMonthPrice) + "元(共${gongjijinanjienianshu*12}期), " + String.format("%.2f",shangdaiPrice) + "元(共${(shangdaianjienianshu-gongjijinanjienianshu)*12}期)"
        else if(shangdaianjienianshu < gongjijinanjienianshu) binding.tvTop02.text = String.format("%.2f",oneMonthPrice) + "元(共${shangdaianjienianshu*12}期), " + String.format("%.2f",gongjijinPrice) + "元(共${(gongjijinanjienianshu-shangdaianjienianshu)*12}期)"
        else binding.tvTop02.text =  String.format("%.2f",oneMonthPrice) + "元(共${shangdaianjienianshu*12}期)"
        binding.tvMoney01.text = "贷款总额: " + String.format("%.2f",shangdaizonge+gongjijindai)
        binding.tvMoney02.text = "贷款利息: " + String.format("%.2f",totalPayment)
        binding.tvMoneyTotal.text = "支付总额: " + String.format("%.2f",(shangdaizonge + gongjijindai + totalPayment))
        // The message compares total interest against both principals combined.
        if (totalPayment > shangdaizonge + gongjijindai) {
            binding.tvMessage.visibility = View.VISIBLE
        } else {
            binding.tvMessage.visibility = View.GONE
        }
        return resultItem
    }

    /**
     * 商业贷款/公积金贷款-等额本息
     * @property shangdaizonge 贷款总额
     * @property shangdaililv 商贷利率
     * @property shangdaianjienianshu 商贷按揭年数
     */
    fun equalInstallment(inputData: MainA0DataEntity): MutableList<ResultItem> {
        // Equal-installment schedule for one loan: one fixed payment each month, split into
        // interest on the remaining balance and the rest as principal. Amount, rate and term are
        // resolved as in equalPrincipal.
        val resultItem = mutableListOf<ResultItem>()
        var shangdaizonge = inputData.shangdaizonge //贷款总额
        if(inputData.jisuanfangshi == "根据房屋总价计算") {
            shangdaizonge = inputData.fangwuzongjia * (1- inputData.shoufuchengshu / 10.0)
        }else if(inputData.jisuanfangshi == "根据贷款金额计算") {
            if(inputData.daikuanleibie == "公积金贷款"){
                shangdaizonge = inputData.gongjijindai
            }
        }
        var shangdaililv = inputData.shangdaililv //商贷利率
        if(inputData.daikuanleibie == "公积金贷款") {
            shangdaililv = inputData.gongjijinlilv
        }
        var shangdaianjienianshu = inputData.shangdaianjienianshu //商贷按揭年数
        if(inputData.daikuanleibie == "公积金贷款") {
            shangdaianjienianshu = inputData.gongjijinanjienianshu
        }
        val shoucihuankuanshijian_year = inputData.shoucihuankuanshijian_year
        val shoucihuankuanshijian_month = inputData.shoucihuankuanshijian_month
        if(isDebug)LogUtils.d("{ 贷款总额: ${shangdaizonge}, 还款利率: ${shangdaililv}, 按揭年数: ${shangdaianjienianshu}, 首次还款时间: ${shoucihuankuanshijian_year}年${shoucihuankuanshijian_month}月 }")

        // 初始化数据
        val itemsList = getItem01Strings(shoucihuankuanshijian_year, shoucihuankuanshijian_month,shangdaianjienianshu)
        var yearCount = 0
        var totalPayment = 0.0
        // Annuity formula M = P·r·(1+r)^n / ((1+r)^n − 1), with monthly rate r = annual/12 and n
        // months. For P = 120,000, r = 0.005 and n = 12, (1.005)^12 ≈ 1.0617, so M ≈ 600 * 17.21 ≈
        // 10,328.
        val monthlyPayment = shangdaizonge * (shangdaililv/12.0) * (1 + shangdaililv/12.0).pow(shangdaianjienianshu*12.0) / ((1 + shangdaililv/12.0).pow(shangdaianjienianshu*12.0) - 1) // 月供 , 等额本息公式
        // remaining is the outstanding balance. Month 1 interest is 120,000*0.005 = 600 and
        // principal about 9,728, which leaves about 110,272 for month 2.
        var remaining = shangdaizonge
        for(i in 1..shangdaianjienianshu*12) {
            if(i == 1 || itemsList[i-1].substring(0,2).toInt() == 1) {
                resultItem += ResultItem("${shoucihuankuanshijian_year+yearCount}年",0.0,0.0,0.0)
            }
            if(itemsList[i-1].substring(0,2).toInt() == 12) yearCount++
            val monthlyInterest = remaining * (shangdaililv/12.0) //月利息
            val monthlyPrincipal = monthlyPayment - monthlyInterest //月本金
            remaining -= monthlyPrincipal //余额
            totalPayment += monthlyInterest //总利息累加
            // Every row's total is the same monthlyPayment. Over n months the balance reaches
            // about zero, apart from floating-point rounding.
            resultItem += ResultItem(itemsList[i-1],monthlyPrincipal,monthlyInterest,monthlyPayment) //每月本利
        }
        // The payment is constant, so the header needs a single figure.
        binding.tvTop02.text =  String.format("%.2f",monthlyPayment) + "元"
        binding.tvMoney01.text = "贷款总额: " + String.format("%.2f",shangdaizonge)
        binding.tvMoney02.text = "贷款利息: " + String.format("%.2f",totalPayment)
        binding.tvMoneyTotal.text = "支付总额: " + String.format("%.2f",(shangdaizonge+totalPayment))
        if (totalPayment > shangdaizonge) {
            binding.tvMessage.visibility = View.VISIBLE
        } else {
            binding.tvMessage.visibility = View.GONE
        }
        return resultItem
    }


    /**
     * 组合贷款-等额本息
     * @property shangdaizonge 贷款总额
     * @property shangdaililv 商贷利率
     * @property shangdaianjienianshu 商贷按揭年数
     * @property gongjijindai 贷款总额
     * @property gongjijinlilv 利率
     * @property gongjijinanjienianshu 公积金按揭年数
     * @property shoucihuankuanshijian_year 首次还款时间-年
     * @property shoucihuankuanshijian_month 首次还款时间-月
     */
    fun equalInstallmentBoth(inputData: MainA0DataEntity): MutableList<ResultItem> {
        // Combined loan by equal installment. Each loan keeps its own fixed payment and balance,
        // and each row sums both loans while they are within their terms.
        val resultItem = mutableListOf<ResultItem>()

        val shangdaizonge = inputData.shangdaizonge
        val gongjijindai = inputData.gongjijindai
        val shangdaililv = inputData.shangdaililv
        val gongjijinlilv = inputData.gongjijinlilv
        val shangdaianjienianshu = inputData.shangdaianjienianshu
        val gongjijinanjienianshu = inputData.gongjijinanjienianshu
        val allMaxYear = if(shangdaianjienianshu > gongjijinanjienianshu ) shangdaianjienianshu else gongjijinanjienianshu
        val shoucihuankuanshijian_year = inputData.shoucihuankuanshijian_year
        val shoucihuankuanshijian_month = inputData.shoucihuankuanshijian_month
        if(isDebug)LogUtils.d("商业房贷: { 贷款总额: ${shangdaizonge}, 还款利率: ${shangdaililv}, 按揭年数: ${shangdaianjienianshu}, 首次还款时间: ${shoucihuankuanshijian_year}年${shoucihuankuanshijian_month}月 }")
        if(isDebug)LogUtils.d("公积金贷: { 公积金贷: ${gongjijindai}, 还款利率: ${gongjijinlilv}, 按揭年数: ${gongjijinanjienianshu}, 首次还款时间: ${shoucihuankuanshijian_year}年${shoucihuankuanshijian_month}月 }")

        // 初始化数据
        val itemsList = getItem01Strings(shoucihuankuanshijian_year, shoucihuankuanshijian_month,allMaxYear)
        // Each payment comes from the annuity formula with that loan's own amount, rate and term,
        // so neither depends on the other.
        val monthlyPayment = shangdaizonge * (shangdaililv/12.0) * (1 + shangdaililv/12.0).pow(shangdaianjienianshu*12.0) / ((1 + shangdaililv/12.0).pow(shangdaianjienianshu*12.0) - 1) // 月供 , 等额本息公式
        val monthlyPayment2 = gongjijindai * (gongjijinlilv/12.0) * (1 + gongjijinlilv/12.0).pow(gongjijinanjienianshu*12.0) / ((1 + gongjijinlilv/12.0).pow(gongjijinanjienianshu*12.0) - 1) // 月供 , 等额本息公式
        var yearCount = 0
        var totalPayment = 0.0
        var shangdairemaining = shangdaizonge
        var gongjijinremaining = gongjijindai
        for(i in 1..allMaxYear*12) {
            if(i == 1 || itemsList[i-1].substring(0,2).toInt() == 1) {
                resultItem += ResultItem("${shoucihuankuanshijian_year+yearCount}年",0.0,0.0,0.0)
            }
            if(itemsList[i-1].substring(0,2).toInt() == 12) yearCount++
            var monthlyInterest = 0.0 //1.商业房贷的月利息
            var monthlyPrincipal = 0.0 //1.商业房贷的月本金
            // Outside a loan's term its locals stay 0.0 and its balance stops changing, so the row
            // carries only the other loan.
            if(i <= shangdaianjienianshu * 12) {
                monthlyInterest = (shangdaililv/12.0)*shangdairemaining
                monthlyPrincipal = monthlyPayment - monthlyInterest
                shangdairemaining -= monthlyPrincipal //余额1
            }
            var monthlyInterest2 = 0.0 //2.公积金贷的月利息
            var monthlyPrincipal2 = 0.0 //2.公积金贷的月本金
            if(i <= gongjijinanjienianshu * 12) {
                monthlyInterest2 = (gongjijinlilv/12.0)*gongjijinremaining
                monthlyPrincipal2 = monthlyPayment2 - monthlyInterest2
                gongjijinremaining -= monthlyPrincipal2 //余额2
            }
            val monthlyInterestSum = monthlyInterest + monthlyInterest2 //月利息
            totalPayment += monthlyInterestSum //月利息累加到总利息
            if(isDebug) {
                LogUtils.d(" --> 商业贷款: { 月本金: ${monthlyPrincipal}, 月利息: ${monthlyInterest}, 月供: ${monthlyPayment} }")
                LogUtils.d(" --> 公积金贷: { 月本金: ${monthlyPrincipal2}, 月利息: ${monthlyInterest2}, 月供: ${monthlyPayment2} }")
            }
            val monthlyPrincipalSum = monthlyPrincipal + monthlyPrincipal2 //商业房贷月本金 + 公积金房贷月本金
            // Within the shared term, the row total equals monthlyPayment + monthlyPayment2.
            resultItem += ResultItem(itemsList[i-1], monthlyPrincipalSum, monthlyInterestSum, monthlyPrincipalSum + monthlyInterestSum) //每月本利
        }
        // In the header, the first figure covers the shorter term's months. The second is the
        // longer loan's own fixed payment for the months left after the shorter loan ends. Equal
        // terms show one figure.
        val oneMonthPrice = monthlyPayment + monthlyPayment2
        if(shangdaianjienianshu > gongjijinanjienianshu) binding.tvTop02.text = String.format("%.2f",oneMonthPrice) + "元(共${gongjijinanjienianshu*12}期), " + String.format("%.2f",monthlyPayment) + "元(共${(shangdaianjienianshu-gongjijinanjienianshu)*12}期)"
        else if(shangdaianjienianshu < gongjijinanjienianshu) binding.tvTop02.text = String.format("%.2f",oneMonthPrice) + "元(共${shangdaianjienianshu*12}期), " + String.format("%.2f",monthlyPayment2) + "元(共${(gongjijinanjienianshu-shangdaianjienianshu)*12}期)"
        else binding.tvTop02.text =  String.format("%.2f",oneMonthPrice) + "元(共${shangdaianjienianshu*12}期)"
        binding.tvMoney01.text = "贷款总额: " + String.format("%.2f",shangdaizonge+gongjijindai)
        binding.tvMoney02.text = "贷款利息: " + String.format("%.2f",totalPayment)
        binding.tvMoneyTotal.text = "支付总额: " + String.format("%.2f",(shangdaizonge + gongjijindai + totalPayment))
        // Same rule as the single-loan case, but measured against the sum of both principals.
        if (totalPayment > shangdaizonge + gongjijindai) {
            binding.tvMessage.visibility = View.VISIBLE
        } else {
            binding.tvMessage.visibility = View.GONE
        }
        return resultItem
    }

}
