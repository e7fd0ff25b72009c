/*
 * Represents one day in the home list: a date string, an expanded flag and that day's piece
 * entries, with day totals summed over the entries. Items sort newest first by parsing their date
 * strings through DateUtils. setDayDetail copies into the owned list instead of swapping the
 * reference, so a list obtained earlier from getDayDetail stays live.
 */
package com.dalvario.piecedb.model;

import android.support.annotation.NonNull;

import com.dalvario.common.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFatherItem extends PieceDate implements Comparable<HomeFatherItem> {
    /**
     * An empty entry list gives 0.0.
     */
    public double getTodayPieceCount() {
        double tempCount = 0.0;
        if (isHasData()) {
            for (int i = 0; i < dayDetail.size(); i++) {
                tempCount+=dayDetail.get(i).getPieceCount();
            }
        }
        return tempCount;
    }
    /**
     * Adds each entry's price times count. For example, entries 2.0×3 and 1.5×2 give 9.0.
     */
    public double getTodayPieceSalary() {
        double tempSalary = 0.0;
        if (isHasData()) {
            for (int i = 0; i < dayDetail.size(); i++) {
                tempSalary+=dayDetail.get(i).getItemAllSalary();
            }
        }
        return tempSalary;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isHasData(){
        return dayDetail!=null&&dayDetail.size()>0;
    }

    private boolean isExpand;
    private String date;

    @Override
    public String getDate() {
        return date ;
    }

    @Override
    public void setDate(String date) {
        this.date = date;
    }

    private ArrayList<HomeChildItem> dayDetail=new ArrayList<>();

    public ArrayList<HomeChildItem> getDayDetail() {
        return dayDetail;
    }

    public void setDayDetail(List<HomeChildItem> dayDetail) {
        this.dayDetail.clear();
        this.dayDetail.addAll(dayDetail);
    }

    // Newest date first
    @Override
    public int compareTo(@NonNull HomeFatherItem o) {
        // Both dates are parsed again on each comparison. Equal timestamps return 0, so same-day
        // items keep their relative order under a stable sort.
        if (DateUtils.parseDate(date).getTime()>DateUtils.parseDate(o.date).getTime()){
            return -1;
        }else if (DateUtils.parseDate(date).getTime()<DateUtils.parseDate(o.date).getTime()){
            return 1;
        }else {
            return 0;
        }
    }
}
