/*
 * Drives the home screen: each load method wraps a PieceDataManager query in an RxTask run by
 * RxTimer, computes the result in doInBackground and passes it to one HomeView method in
 * onPostExecute. The methods take each other's outputs as input. loadAttendanceCycle yields the
 * AttendanceCycle that loadHomeList and updateDateTitle accept, loadHomeList yields the
 * HomeFatherItem list that loadMonthData sums, and a month's piece salary feeds loadTotalSalary.
 * Popups come from the network through the base execute call, and the new-user guide reads and
 * clears a SpStore flag.
 */
package com.dalvario.piecemain.ui.home

import com.dalvario.common.base.http.OnRequestCallback
import com.dalvario.common.base.http.Result
import com.dalvario.common.rxutil2.task.RxTasks
import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.base.RxTask
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.NumberUtils
import com.dalvario.common.util.SpStore
import com.dalvario.common.util.StringUtils
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecedb.bean.AttendanceCycle
import com.dalvario.piecedb.bean.BasicSalary
import com.dalvario.piecedb.model.HomeFatherItem
import com.dalvario.piecemain.api.AppApi
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.base.PieceBasePresenter
import com.dalvario.piecemain.bean.MonthData
import com.dalvario.piecemain.bean.PopupCommon
import com.dalvario.piecemain.util.PopupSelector

class HomePresenter(view: HomeView) : PieceBasePresenter<HomeView>(view) {

    /**获取当前考勤周期*/
    fun loadAttendanceCycle(cycleId: Int) {
        // cycleId becomes the task input; doInBackground reads it back as mixed, and a null falls
        // back to cycle id 0.
        RxTimer.execute(object : RxTask<Int, AttendanceCycle>(cycleId) {
            override fun doInBackground(mixed: Int?): AttendanceCycle {
                return PieceDataManager.getInstance().getAttendanceCycle(mixed ?: 0)
            }

            override fun onPostExecute(bean: AttendanceCycle?) {
                view.showAttendanceCycle(bean)
            }
        })
    }

    /**该月是否有记录*/
    fun checkHasRecords() {
        // doInBackground ignores the String input; the answer comes only from hasPendingData.
        RxTimer.execute(object : RxTask<String, Boolean>("") {
            override fun doInBackground(mixed: String?): Boolean {
                return PieceDataManager.getInstance().hasPendingData()
            }

            override fun onPostExecute(has: Boolean?) {
                // A null result counts as having records, so only an explicit false shows the
                // product add screen.
                if (has != false) {
                    view.openAdd()
                } else {
                    view.openProductAdd()
                }
            }
        })
    }

    /**加载首页列表数据*/
    fun loadHomeList(cycle: AttendanceCycle?, expandToday: Boolean) {
        RxTimer.execute(object : RxTask<AttendanceCycle, List<HomeFatherItem>>(cycle) {
            override fun doInBackground(mixed: AttendanceCycle?): List<HomeFatherItem> {
                var list = PieceDataManager.getInstance().getHomeFatherItems(mixed)
                // Only items that have data and whose date string equals today's exactly are
                // expanded. Other items keep whatever isExpand the data manager set, and with
                // expandToday false no item is changed.
                if (expandToday) {//展开今天的数据
                    for (item in list) {
                        if (item.isHasData) {//有记录的
                            if (StringUtils.isEqual(DateUtils.getTodayDate(), item.date)) {//今天的数据
                                item.isExpand = true
                            }
                        }
                    }
                }
                return list
            }

            override fun onPostExecute(bean: List<HomeFatherItem>?) {
                view.showHomeList(bean)
            }
        })
    }

    /**更新时间标题*/
    fun updateDateTitle(cycle: AttendanceCycle?) {
        val startDate = cycle?.startDate
        val endDate = cycle?.endDate

        // Each date must split on '-' into at least three parts (year, month, day), or get(1) or
        // get(2) throws; with a null cycle every part is null and prints as the text null.
        val startDateArr = startDate?.split("-")
        val endDateArr = endDate?.split("-")

        // The short title keeps only month and day, e.g. parts 12,26 and 01,25 give 12.26-01.25;
        // the full title starts as the same text.
        var monthTitle = "${startDateArr?.get(1)}.${startDateArr?.get(2)}-${endDateArr?.get(1)}.${endDateArr?.get(2)}"
        var fullMonthTitle = "${startDateArr?.get(1)}.${startDateArr?.get(2)}-${endDateArr?.get(1)}.${endDateArr?.get(2)}"

        //是否有跨年
        if (!(StringUtils.isEqual(startDateArr?.get(0), DateUtils.getCurrentYear()) && StringUtils.isEqual(endDateArr?.get(0), DateUtils.getCurrentYear()))) {
            fullMonthTitle = "${startDateArr?.get(0)}.${startDateArr?.get(1)}.${startDateArr?.get(2)}-${endDateArr?.get(0)}.${endDateArr?.get(1)}.${endDateArr?.get(2)}"
        }
        view.showCycleTitle(fullMonthTitle, monthTitle)
    }

    /**加载月汇总数据*/
    fun loadMonthData(items: List<HomeFatherItem>?) {
        RxTimer.execute(object : RxTask<List<HomeFatherItem>, MonthData>(items) {
            override fun doInBackground(mixed: List<HomeFatherItem>?): MonthData {
                var result = MonthData()
                // A null list is summed as an empty one, so the view gets a zero MonthData; e.g.
                // items with todayPieceCount 3 and 5 give pieceCount 8, and salaries add up the
                // same way.
                for (item in (mixed?: mutableListOf())) {
                    result.pieceCount += item.todayPieceCount
                    result.pieceSalary += item.todayPieceSalary
                }
                return result
            }

            override fun onPostExecute(bean: MonthData?) {
                view.showMonthData(bean ?: MonthData())
            }

        })
    }

    /**月累计*/
    fun loadTotalSalary(pieceSalary: Double, dateEnd: String) {
        RxTimer.execute(object : RxTask<Double, String>(pieceSalary) {
            override fun doInBackground(mixed: Double?): String {
                // The basic salary is looked up by the end date and added to the piece salary,
                // e.g. 3000 + 1234.5 = 4234.5 before formatTwoDecimals; a null piece salary counts
                // as 0.0, and a null result shows as "0".
                var basicSalary: BasicSalary = PieceDataManager.getInstance().getBasicSalary(dateEnd)

                return NumberUtils.formatTwoDecimals(basicSalary.basicSalary + (mixed ?: 0.0)).toString()
            }

            override fun onPostExecute(bean: String?) {
                view.showTotalSalary(bean ?: "0")
            }
        })
    }

    /**保存上个月数据,状态处于待入账*/
    fun saveLastMonthData(startDate: String, lastAllSalaryAndBasic: String, lastAllSalaryForMonth: String, lastAllCountForMonth: String) {
        // Runs with no callback, so the view is not told when the save ends; the month key is
        // DateUtils.getYearMonth of startDate, and the three amounts are passed on as strings.
        RxTasks.runIoTaskSimple {
            PieceDataManager.getInstance().saveMonthSalary(DateUtils.getYearMonth(startDate), lastAllSalaryAndBasic, lastAllSalaryForMonth, lastAllCountForMonth)
        }
    }

    /**
     * 根据是否有待入账数据,展示月份或日期
     */
    fun checkDateState(date: String) {
        RxTimer.execute(object : RxTask<String, Boolean>(date) {
            override fun doInBackground(mixed: String?): Boolean {
                // Same pending check as checkHasRecords, but the chosen screen gets the date from
                // the method argument, not from the task input.
                return PieceDataManager.getInstance().hasPendingData()
            }

            override fun onPostExecute(pendingData: Boolean?) {
                // A null result counts as pending, so the add screen opens.
                if (pendingData != false) {
                    view.openAddForDate(date)
                } else {
                    view.openProductAddForDate(date)
                }
            }
        })
    }

    /**
     * 展示弹框消息
     */
    fun loadPopup() {
        // api must be an AppApi here, or the cast throws ClassCastException.
        var call = (api as AppApi).fetchPopupConfig()
        execute(call, object : OnRequestCallback<List<PopupCommon>> {
            // Failures are ignored, so the home screen just shows no popup.
            override fun onFailure(code: Int, message: String?) {
            }

            override fun onSuccess(obj: List<PopupCommon>?, result: Result<List<PopupCommon>>?) {
                // PopupSelector picks the entry for the HOME key from the fetched list; a null
                // pick shows nothing.
                var common = PopupSelector.selectPopup(obj, "HOME")
                common?.let {
                    if (it.isRecord) {//记录发起状态
                        view.showPopup(it)
                    } else {
                        view.showPopup(it)
                    }
                }
            }

        })
    }

    /**
     * 新用户首次进入时显示首页引导
     */
    fun showNewUserGuide() {
        // This runs once: only for a new user whose guide flag is still unset (it defaults to
        // true). The flag is cleared before the guide shows, so later calls skip.
        if (SpStore.getInstance().getBoolean("isNewUser", false) && SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.homeGuideShownKey, true)) {
            SpStore.getInstance().putBoolean(PieceConstants.PreferenceKeys.instance.homeGuideShownKey, false)
            view.showHomeGuide()
        }
    }
}
