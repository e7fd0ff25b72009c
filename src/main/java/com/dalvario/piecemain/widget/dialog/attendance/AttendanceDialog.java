/*
 * Dialog with two wheels for choosing an attendance cycle, first by year and then by cycle.
 * initEvent builds a label list and a label-to-index map for each year from 2014 to 2030, asking
 * PieceDataManager for each cycle by an index counted from the current cycle (currentIndex).
 * Cycles before it have smaller indices and later ones have larger indices. The cycle wheel's
 * position is shared between years through selectedCycleIndex. On confirm, the chosen label is
 * mapped back to its index, which is passed to the listener only when it isn't above 0.
 */
package com.dalvario.piecemain.widget.dialog.attendance;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvario.common.NoDoubleClickListener;
import com.dalvario.common.base.BaseDialog;
import com.dalvario.common.rxutil2.task.RxTimer;
import com.dalvario.common.rxutil2.task.callback.ValueTask;
import com.dalvario.common.util.DateUtils;
import com.dalvario.common.util.ToastUtils;
import com.dalvario.common.widget.WheelView;
import com.dalvario.piecedb.data.PieceDataManager;
import com.dalvario.piecedb.bean.AttendanceCycle;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.base.PieceBasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description:考勤周期选择弹框
 */

public class AttendanceDialog extends BaseDialog<PieceBasePresenter> implements NoDoubleClickListener.ClickCallback {

    private WheelView yearWheel;
    private WheelView cycleWheel;
    private int currentIndex;
    private String currentDate;
    /**
     * Year key such as "2020年" mapped to that year's cycle labels, in the order the cycle wheel
     * shows them.
     */
    private Map<String, ArrayList<String>> cyclesByYear;
    /**
     * Year key mapped from each label to its cycle index. Two equal labels in one year would keep
     * only the last index.
     */
    private Map<String, Map<String, Integer>> cycleIndexByYear;
    private CycleSelectListener listener;
    /**
     * Position in the cycle wheel. It is kept when the year changes, so the same slot is selected
     * in the new year.
     */
    private int selectedCycleIndex = 0;

    public AttendanceDialog(Context context, int currentIndex, String currentDate) {
        super(context);
        this.currentIndex = currentIndex;
        this.currentDate = currentDate;
    }

    public AttendanceDialog setCycleSelectListener(CycleSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.piece_attend_dialog_layout;
    }

    @Override
    protected void initWidget() {

        yearWheel = findViewById(R.id.wheelYear);
        cycleWheel = findViewById(R.id.wheelAttendcycle);

        final TextView confirmButton = findViewById(R.id.tvConfim);
        final TextView cancelButton = findViewById(R.id.tvCancle);

        NoDoubleClickListener listener = new NoDoubleClickListener(this);
        confirmButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    @Override
    protected void initEvent() {
        cyclesByYear = new HashMap<>();
        cycleIndexByYear = new HashMap<>();
        //实例化
        String nowYear = DateUtils.getYear(currentDate);
        int nowYearInt = Integer.valueOf(nowYear);
        String nowMonth = DateUtils.getMonth(currentDate);//当前月份

        // Index of the first cycle of next year. With month 3 and currentIndex 0 this is 0 + 12 -
        // 3 + 1 = 10.
        int futureIndex = currentIndex + 12 - Integer.valueOf(nowMonth) + 1;


        //生成当前年+1的数据
        for (int i = nowYearInt + 1; i <= 2030; i++) {
            ArrayList list = new ArrayList<String>();
            Map map = new HashMap<String, Integer>();
            for (int j = 0; j < 12; j++) {

               AttendanceCycle cycle = PieceDataManager.getInstance().getAttendanceCycle(futureIndex);
                String start = cycle.getStartDate();
                String end = cycle.getEndDate();
                String[] strStart = start.split("-");
                String[] strEnd = end.split("-");
                // Label made from the second and third dash-separated parts of the start and end
                // dates, as "a.b-c.d".
                String str = strStart[1] + "." + strStart[2] + "-" + strEnd[1] + "." + strEnd[2];
                list.add(str);
                map.put(str, futureIndex);
                futureIndex++;

            }
            cycleIndexByYear.put(i + "年", map);
            cyclesByYear.put(i + "年", list);
        }
        //生成当前年数据
        ArrayList list = new ArrayList<String>();
        Map map = new HashMap<String, Integer>();

        /**
         * 当前年：当前月之前的周期
         */
         //循环遍历 当前月份-1
        int prevIndex = currentIndex - 1;
        // With month 3 this loop runs for i = 3 and 2, adding indices -1 and -2 for the earlier
        // months.
        int monthValue = Integer.valueOf(nowMonth) ;

        for (int i = monthValue; i > 1; i--) {
            AttendanceCycle cycle = PieceDataManager.getInstance().getAttendanceCycle(prevIndex);
            String start = cycle.getStartDate();
            String end = cycle.getEndDate();
            String[] strStart = start.split("-");
            String[] strEnd = end.split("-");
            String str = strStart[1] + "." + strStart[2] + "-" + strEnd[1] + "." + strEnd[2];
            list.add(str);
            map.put(str, prevIndex);
            prevIndex--;
        }


        /**
         * 当前年：当前月及之后的周期
         */
        int nextIndex = currentIndex;
        // Runs 13 - month times. With month 3 it adds indices 0 to 9, which ends just before next
        // year's 10.
        for (int i = 0; i <= (12 - Integer.valueOf(nowMonth)); i++) {

            AttendanceCycle cycle = PieceDataManager.getInstance().getAttendanceCycle(nextIndex);

            String start = cycle.getStartDate();
            String end = cycle.getEndDate();
            String[] strStart = start.split("-");
            String[] strEnd = end.split("-");
            String str = strStart[1] + "." + strStart[2] + "-" + strEnd[1] + "." + strEnd[2];
            list.add(str);
            map.put(str, nextIndex);
            nextIndex ++;
        }
        cycleIndexByYear.put(nowYear + "年", map);
        // The two loops added labels out of order (earlier months descending, then the rest
        // ascending), so the list is sorted as strings.
        Collections.sort(list);
        cyclesByYear.put(nowYear + "年", list);
        //生成当前年-1的数据
        int pastIndex = currentIndex+1-Integer.valueOf(nowMonth)-1;
        // pastIndex starts at currentIndex - month, the last cycle of last year. With month 3 and
        // currentIndex 0, last year gets -3 down to -14, and each further year continues 12 lower,
        // down to 2014.
        for (int i = nowYearInt - 1; i > 2013; i--) {
            ArrayList pastList = new ArrayList<String>();
            Map pastMap = new HashMap<String, Integer>();
            for (int j = 12; j > 0; j--) {
                AttendanceCycle cycle = PieceDataManager.getInstance().getAttendanceCycle(pastIndex);
                String start = cycle.getStartDate();
                String end = cycle.getEndDate();
                String[] strStart = start.split("-");
                String[] strEnd = end.split("-");
                String str = strStart[1] + "." + strStart[2] + "-" + strEnd[1] + "." + strEnd[2];
                pastList.add(str);
                pastMap.put(str, pastIndex);
                pastIndex--;
            }
            Collections.sort(pastList);
            cycleIndexByYear.put(i + "年", pastMap);
            cyclesByYear.put(i + "年", pastList);
        }
        Iterator iter = cyclesByYear.keySet().iterator();
        ArrayList yearList = new ArrayList<String>();
        if (iter != null) {
            while (iter.hasNext()) {
                String key = (String) iter.next();
                yearList.add(key);
            }
        }
        // All year keys have the same length, so sorting them as strings puts them in numeric
        // order.
        Collections.sort(yearList);
        yearWheel.setData(yearList);
        // The sorted year list starts at 2014 when the current year is after 2014, so this offset
        // is the current year's position. For 2020 it is 6.
        yearWheel.setDefault(nowYearInt - 2014);
        //获取当前年的期，滚动到对应期间
        cycleWheel.setData(cyclesByYear.get(nowYear + "年"));
        // The cycle at currentIndex is looked up in the sorted current-year labels.
        for (int i = 0; i < list.size(); i++) {
            // The match is compared as an Integer object against the boxed currentIndex.
            if (map.get(list.get(i)).equals(currentIndex)) selectedCycleIndex = i;
        }
        cycleWheel.setDefault(selectedCycleIndex);

        //年份滚动监听，根据年份变化显示对应月份
        yearWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int id, String text) {
                // The chosen year's text is handed to the task, which swaps in that year's labels
                // and restores the shared position.
                RxTimer.runTask(new ValueTask<String>(text) {
                    @Override
                    public void doTask(String result) {
                        cycleWheel.setData(cyclesByYear.get(result));
                        cycleWheel.setDefault(selectedCycleIndex);
                    }
                });
            }
        });
        cycleWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int id, String text) {
                // Only the position is kept. The label is read again from the wheel on confirm.
                selectedCycleIndex = id;
            }
        });
    }

    @Override
    public void onNoDoubleClick(View view) {
        int id = view.getId();
        if (id == R.id.tvConfim) {
            if (listener != null) {
                String year = yearWheel.getSelectedText();
                String cycle = cycleWheel.getSelectedText();
                // The year and label are turned back into a cycle index through the map built in
                // initEvent.
                Integer monthOffset = cycleIndexByYear.get(year).get(cycle);
                // A positive index means a cycle after the current one. It is refused with a toast
                // and the dialog stays open, while 0 (the current cycle) is accepted.
                if(monthOffset > 0){
                    ToastUtils.showToast("不能选择将来日期");
                }else{
                    listener.onSelected(monthOffset);
                    dismiss();
                }
            }
        } else if (id == R.id.tvCancle) {
            dismiss();
        }
    }

    public interface CycleSelectListener {
        void onSelected(int monthOffset);
    }

}
