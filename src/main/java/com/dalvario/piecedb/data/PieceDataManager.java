/*
 * Central data access for a piece-work tracker: attendance-cycle date ranges, per-day piece
 * counts, dated piece items with prices and sort order, basic salary history, monthly totals and
 * per-cycle statistics. It mixes greenDAO query builders through daoSession with raw SQLite
 * statements through database. A piece item is a set of PIECE_ITEM rows sharing one piece_id, each
 * valid from effective_date up to but not including invalidate_date; getPieceDays, getPieceItems
 * and getPieceMoneyStatistics select the row valid on a date, while replacePieceItem and
 * invalidatePieceItem keep those ranges joined end to end. Several writes post refresh events
 * through EventBusHelper. Dates are 'YYYY-MM-DD' strings, so SQL compares them as text.
 */
package com.dalvario.piecedb.data;

import android.database.Cursor;
import android.database.SQLException;

import com.dalvario.common.bean.Event;
import com.dalvario.common.bean.key.EventCode;
import com.dalvario.common.events.EventBusHelper;
import com.dalvario.common.util.DateUtils;
import com.dalvario.common.util.StringUtils;
import com.dalvario.piecedb.bean.AttendanceCycle;
import com.dalvario.piecedb.bean.BasicSalary;
import com.dalvario.piecedb.bean.MonthSalary;
import com.dalvario.piecedb.bean.PieceDay;
import com.dalvario.piecedb.bean.PieceItem;
import com.dalvario.piecedb.bean.PieceItemSort;
import com.dalvario.piecedb.bean.StatisticsItem;
import com.dalvario.piecedb.session.PieceDbSession;
import com.dalvario.piecedb.gen.BasicSalaryDao;
import com.dalvario.piecedb.gen.DaoSession;
import com.dalvario.piecedb.gen.MonthSalaryDao;
import com.dalvario.piecedb.gen.PieceDayDao;
import com.dalvario.piecedb.gen.PieceItemDao;
import com.dalvario.piecedb.gen.PieceItemSortDao;
import com.dalvario.piecedb.model.HomeChildItem;
import com.dalvario.piecedb.model.HomeFatherItem;
import com.dalvario.piecedb.model.PieceDate;
import com.dalvario.piecedb.model.RefreshHome;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class PieceDataManager {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built manager to
	 * other threads.
	 */
	private static volatile PieceDataManager instance;
	/**
	 * Raw SQL and manual transactions go through database; DAO queries go through daoSession. Both
	 * are taken from one PieceDbSession in the constructor.
	 */
	private final Database database;
	private DaoSession daoSession;

	private PieceDataManager() {
		PieceDbSession session = new PieceDbSession();
		daoSession = session.daoSession;
		database = session.database;
	}

	/**
	 * The outer null check skips the lock once the instance exists; the inner check stops two
	 * threads that both passed the outer check from building two managers.
	 */
	public static PieceDataManager getInstance() {
		if (instance == null) {
			synchronized (PieceDataManager.class) {
				if (instance == null) {
					instance = new PieceDataManager();
				}
			}
		}
		return instance;
	}

	// AttendanceCycle
	/**
	 * 获取考勤周期参数和当前考勤周期
	 */
	public AttendanceCycle getAttendanceCycle(int adjust) {
		AttendanceCycle ac = null;
		// unique() expects at most one row in the cycle table. The cycle is built by date
		// arithmetic in SQLite rather than in Java.
		ac = daoSession.getAttendanceCycleDao().queryBuilder().build()
				.unique();
		// With no stored cycle, or a start of "0" or "00", a default cycle with start "01" is
		// written back and returned at once. That path ignores adjust and never runs the SQL
		// below.
		if (ac == null
				|| "0".equals(ac.getAttendanceCycleStart())
				|| "00".equals(ac.getAttendanceCycleStart())) {
			// 不存在默认设置: 一号到月末
			ac = new AttendanceCycle(1L, "01", 1,
					DateUtils.getFirstDayOfMonth(),
					DateUtils.getLastDayOfMonth());
			daoSession.getAttendanceCycleDao().insertOrReplaceInTx(ac);
			return ac;
		}

		// adjust shifts the cycle by whole months, and getAdjustDay subtracts one more month when
		// today is earlier in the month than the start day. Example with start "26", today the
		// 10th and adjust -1: getAdjustDay gives 1, adjustDay is -2, the offsets are "-2" and
		// "-1", and the range runs from the 26th two months back to the 25th of last month.
		int adjustDay = adjust - getAdjustDay();

		String endMonthOffset = "";
		String startMonthOffset = "";

		if (adjustDay == 0) {
			endMonthOffset = "+1";
			startMonthOffset = "-0";
		} else {
			startMonthOffset = adjustDay + "";
			if (startMonthOffset.equals("-1")) {
				endMonthOffset = "-0";
			} else {
				endMonthOffset = (adjustDay + 1) + "";
			}
		}

		// The cycle start day is glued onto this year and month as 'YYYY-MM-DD', so it must be two
		// digits. A malformed value makes Date() return NULL, and the month defaults below are
		// used. Example with start "26": today the 10th gives startMonthOffset "-1" and endMonthOffset "-0", so
		// the range is the 26th of last month to the 25th of this month. Today the 28th gives "-0"
		// and "+1", so the range is the 26th of this month to the 25th of next month.
		String sql = "SELECT Date(strftime('%Y',Date('now','localtime')) || '-' || strftime('%m',Date('now','localtime')) || '-' || (SELECT attendance_cycle_start from attendance_cycle LIMIT 1),'"
				+ startMonthOffset
				+ " month') as date_from ,"
				+ "Date(strftime('%Y',Date('now','localtime')) || '-' || strftime('%m',Date('now','localtime')) || '-' || (SELECT attendance_cycle_start from attendance_cycle LIMIT 1),'"
				+ endMonthOffset + " month','-1 day') as date_to ";

		Cursor cursor = null;

		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String date_from = cursor.getString(cursor
						.getColumnIndex("date_from"));
				String date_to = cursor.getString(cursor
						.getColumnIndex("date_to"));
				if (!StringUtils.isEmpty(date_from)) {
					ac.setStartDate(date_from);
				} else {
					ac.setStartDate(DateUtils.getFirstDayOfMonth());
				}

				if (!StringUtils.isEmpty(date_to)) {
					ac.setEndDate(date_to);
				} else {
					ac.setEndDate(DateUtils.getLastDayOfMonth());
				}
			}
		} catch (Exception e) {
			// Any failure while reading the cursor discards the stored cycle and returns the
			// first-to-last-of-month default. Unlike the branch above, this default is not saved.
			ac = new AttendanceCycle(1L, "01", 1,
					DateUtils.getFirstDayOfMonth(),
					DateUtils.getLastDayOfMonth());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ac;
	}

	/**
	 * Returns 1 when the stored start day is later in the month than today, else 0. SQLite turns
	 * both text values into numbers for the subtraction, so "05" minus "10" is -5. A missing cycle
	 * row makes the comparison NULL, which falls through to ELSE 0, and any exception also leaves
	 * 0.
	 */
	protected int getAdjustDay() {
		int adjust = 0;
		try {
			Cursor cur;

			cur = daoSession
					.getDatabase()
					.rawQuery(
							"SELECT CASE WHEN (SELECT attendance_cycle_start from attendance_cycle  LIMIT 1 )-strftime('%d',Date('now','localtime'))>0 THEN 1 ELSE 0 END AS Adjust_Day",
							null);
			cur.moveToFirst();
			adjust = cur.getInt(cur.getColumnIndex("Adjust_Day"));
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return adjust;
	}

	/**
	 * 获取从开始日期到结束日期 具体每天点工上面数据
	 */
	public List<HomeFatherItem> getHomeFatherItems(AttendanceCycle ac) {
		// The displayed range is clipped at today, so future days of the cycle never get a row.
		String endDate = ac.getEndDate();
		if (DateUtils.compareDates(ac.getEndDate(), DateUtils.getTodayDate()) > 0) {
			endDate = DateUtils.getTodayDate();
		}
		// Each calendar day gets an item, including days with no records, so the home list shows
		// gaps.
		List<HomeFatherItem> items = buildDateList(ac.getStartDate(), endDate,
				HomeFatherItem.class);
		if (items != null) {
			// The PieceDay rows here only mark which dates hold data. The detail for each matched
			// date is loaded again through getPieceDays, which attaches the price-versioned
			// PieceItem.
			List<PieceDay> workdays = distinct(daoSession
					.getPieceDayDao()
					.queryBuilder()
					.where(PieceDayDao.Properties.Deleted.eq(0),
							PieceDayDao.Properties.Date.between(ac.getStartDate(),
									endDate)).distinct().build().list());
			if (workdays != null && workdays.size() > 0) {
				for (int i = items.size() - 1; i >= 0; i--) {
					for (int j = 0; j < workdays.size(); j++) {
						if (items.get(i).getDate()
								.equals(workdays.get(j).getDate())) {
							ArrayList<PieceDay> dayDetail = getPieceDays(items
									.get(i).getDate());
							if (dayDetail != null && dayDetail.size() > 0) {
								List<HomeChildItem> childItems = new ArrayList<HomeChildItem>();
								for (int k = 0; k < dayDetail.size(); k++) {
									// getPieceDays also returns placeholder rows with count 0 for
									// every active item, so only positive counts become child
									// rows.
									if (dayDetail.get(k).getPieceCount() > 0) {
										HomeChildItem childItem = new HomeChildItem();
										childItem.setPieceCount(dayDetail.get(k)
												.getPieceCount());
										childItem.setPieceName(dayDetail.get(k)
												.getPieceItem().getPieceName());
										childItem
												.setPiecePrice(dayDetail.get(k)
														.getPieceItem()
														.getPiecePrice());
										childItems.add(childItem);
									}
								}
								// After the loops, the items are reordered by HomeFatherItem's
								// natural ordering, so the backward loop does not set the final
								// order.
								items.get(i).setDayDetail(childItems);
							}
						}
					}
				}
			}
			// 排序
			Collections.sort(items);
		}

		return items;
	}

	/**
	 * 构造给定日期（包括首尾两端）之间的所有日期
	 */
	private <T extends PieceDate> List<T> buildDateList(String startDate,
			String endDate, Class<T> clazz) {
		// Both ends are inclusive. Equal dates give one item, and a start after the end gives an
		// empty list. The Calendar advances one day at a time, so month and year boundaries are
		// handled by Calendar.
		Date start = DateUtils.parseDate(startDate);
		Date end = DateUtils.parseDate(endDate);
		List<T> dates = new ArrayList<T>();
		Calendar c = Calendar.getInstance();
		c.setTime(start);
		while (start.getTime() <= end.getTime()) {
			String date = DateUtils.formatDate(c.getTime());
			T item = null;
			try {
				// newInstance needs a public no-argument constructor on T. If it fails, that date
				// is skipped instead of ending the loop.
				item = clazz.newInstance();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			if (item != null) {
				item.setDate(date);
				dates.add(item);
			}
			// 下一天
			c.add(Calendar.DAY_OF_YEAR, 1);
			start = c.getTime();
		}

		return dates;
	}

	/**
	 * 集合去重复,保持原有顺序
	 */
	private <T> List<T> distinct(List<T> list) {
		// A null or empty input is returned as is, not copied.
		if (list == null || list.size() == 0) {
			return list;
		}
		// Keeps the first occurrence according to equals, with a contains scan per element, so the
		// cost is quadratic in the list size.
		List<T> listTemp = new ArrayList<T>();
		for (int i = 0; i < list.size(); i++) {
			if (!listTemp.contains(list.get(i))) {
				listTemp.add(list.get(i));
			}
		}
		return listTemp;
	}


    // 保存/更新每天的点工
    public void savePieceDays(ArrayList<PieceDay> pieceDays) {
        // Each row is written in its own insertOrReplaceInTx call, so each row gets a separate
        // transaction.
        if (pieceDays != null && pieceDays.size() > 0) {
            boolean hasSaved = false;
            boolean hasPositiveCount = false;
            for (int i = 0; i < pieceDays.size(); i++) {
                if (pieceDays.get(i).getPieceCount() > 0) {
                    daoSession.getPieceDayDao().insertOrReplaceInTx(
                            pieceDays.get(i));
                    hasSaved = true;
                    hasPositiveCount = true;
                    continue;
                }
                
                // A row with count 0 or less is written only if it already has an id, so it
                // overwrites an existing record. The unsaved placeholders that getPieceDays builds
                // for untouched items are never inserted.
                if (pieceDays.get(i).getId() == null) {
                    continue;
                } else {
                    daoSession.getPieceDayDao().insertOrReplaceInTx(pieceDays.get(i));
                    hasSaved = true;
                    if (pieceDays.get(i).getPieceCount() > 0) {
                        hasPositiveCount = true;
                    }
                }
            }

            // One event covers the whole batch. It carries the first row's date, which assumes
            // every row in the list belongs to the same day.
            if (hasSaved) {
                Event event = new Event(EventCode.REFRESH_HOME_DATA, new RefreshHome(
                        pieceDays.get(0).getDate(), hasPositiveCount));
                EventBusHelper.postEvent(event);
            }

        }

    }


	/**
	 * Builds the editing list for one day: one PieceDay per piece item valid on that date, filled
	 * from stored records where they exist. The list is ordered by sort, highest first.
	 */
	public ArrayList<PieceDay> getPieceDays(String date) {
		ArrayList<PieceDay> ret = new ArrayList<PieceDay>();
		database.beginTransaction();
		try {
			List<PieceItem> items = new ArrayList<PieceItem>();
			// SELECT * also returns the Id, backup and piece_id columns of PIECE_ITEM_SORT, so the
			// PIECE_ITEM values are read through the iId, iBackup and iPieceId aliases. This query
			// and its mapping match getPieceItems, and a change to one should be made in the
			// other.
			Cursor cursor = database
					.rawQuery(
							"select i.Id as iId ,i.backup as iBackup ,i.piece_id as iPieceId , * from PIECE_ITEM as i left join PIECE_ITEM_SORT as s "
									+ "on i.piece_id = s.piece_id "
									+ "where i.deleted = 0 and i.effective_date <= ? and i.invalidate_date > ? "
									+ " order by s.sort desc", new String[] {
									date, date });
			try {
				if (cursor != null) {
					while (cursor.moveToNext()) {
						PieceItem item = new PieceItem();
						item.setBackup(cursor.getInt(cursor
								.getColumnIndex("iBackup")));
						item.setId(cursor.getLong(cursor.getColumnIndex("iId")));
						item.setDeleted(cursor.getInt(cursor
								.getColumnIndex("deleted")));
						item.setEffectiveDate(cursor.getString(cursor
								.getColumnIndex("effective_date")));
						item.setInvalidated(cursor.getInt(cursor
								.getColumnIndex("invalidated")));
						item.setInvalidateDate(cursor.getString(cursor
								.getColumnIndex("invalidate_date")));
						item.setPieceId(cursor.getInt(cursor
								.getColumnIndex("iPieceId")));
						item.setPieceName(cursor.getString(cursor
								.getColumnIndex("piece_name")));
						item.setPiecePrice(cursor.getDouble(cursor
								.getColumnIndex("piece_price")));
						item.setReason(cursor.getInt(cursor
								.getColumnIndex("reason")));
						item.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
						items.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Only records with count zero or above that are not marked deleted are paired. A
			// stored record whose piece item is not valid on this date is left out of the result.
			if (items != null && items.size() > 0) {
				List<PieceDay> pieceDays = daoSession
						.getPieceDayDao()
						.queryBuilder()
						.where(PieceDayDao.Properties.Date.eq(date),
								PieceDayDao.Properties.Deleted.notEq(1),
								PieceDayDao.Properties.PieceCount.ge(0)).build().list();
				for (int i = 0; i < items.size(); i++) {
					boolean hasExist = false;
					if (pieceDays != null && pieceDays.size() > 0) {
						for (int j = 0; j < pieceDays.size(); j++) {
							// Every stored record for a piece_id is added, so duplicate records
							// for one item on one day all appear.
							if (items.get(i).getPieceId() == pieceDays.get(j)
									.getPieceId()) {
								PieceDay tempDay = pieceDays.get(j);
								tempDay.setPieceItem(items.get(i));
								tempDay.setPieceId(items.get(i).getPieceId());
								ret.add(tempDay);
								hasExist = true;
							}
						}
					}
					// 构建一条空记录
					if (!hasExist) {
						// A new PieceDay has a null id, so savePieceDays stores it only once its
						// count is above zero.
						PieceDay day = new PieceDay();
						day.setDate(date);
						day.setPieceItem(items.get(i));
						day.setPieceId(items.get(i).getPieceId());
						ret.add(day);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return ret;
	}

	/**
	 * Removes every PIECE_DAY row for the date outright, not by setting the deleted flag. Returns
	 * false only when execSQL throws.
	 */
	public boolean deletePieceDays(String date) {
		boolean ret = true;
		try {
            database.execSQL("DELETE FROM PIECE_DAY WHERE date = ?",
                    new String[]{date
                                    });
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Takes the last row in query order and falls back to "01" when the table is empty.
	 */
	public String getAttendanceCycleStartStr() {
		List<AttendanceCycle> acList = daoSession.getAttendanceCycleDao()
				.queryBuilder().list();
		if (acList != null && acList.size() > 0) {
			return acList.get(acList.size() - 1).getAttendanceCycleStart();
		}
		return "01";
	}
	
	// 更新/保存考勤周期数据
	public String updateAttendanceCycleStart(String startDate) {

        boolean hasUpdate = false;
        try {
            // Updates every row without a WHERE clause. The value is not checked here, but
            // getAttendanceCycle pastes it into a date string and needs two digits.
            database.execSQL(
                    "UPDATE ATTENDANCE_CYCLE SET attendance_cycle_start =?",
                    new String[] {
                            startDate
                            });

            hasUpdate = true;
        } catch (SQLException e) {
            e.printStackTrace();
            hasUpdate = false;
		}
        if (hasUpdate) {
            Event event = new Event(EventCode.REFRESH_ATTENDANCECYCLE_DATA);
            EventBusHelper.postEvent(event);
            return startDate;
        } else {
            return null;
        }
		
	}

	// BasicSalary操作
	public BasicSalary getLatestBasicSalary() {
		// The highest id counts as the newest entry. With no rows, an unsaved salary of 0.0 is
		// returned.
		BasicSalary bs = daoSession.getBasicSalaryDao().queryBuilder()
				.orderDesc(BasicSalaryDao.Properties.Id).limit(1).unique();
		if (bs == null) {
			bs = new BasicSalary();
			bs.setBasicSalary(0.0);
		}
		return bs;
	}

	public BasicSalary getBasicSalary(String date) {
		if (StringUtils.isEmpty(date)) {
			date = DateUtils.getTodayDate();
		}
		// Among entries already in effect on the date, the highest id is chosen, not the latest
		// effective_date. An empty date means today.
		BasicSalary basicSalary = daoSession.getBasicSalaryDao().queryBuilder()
				.where(BasicSalaryDao.Properties.EffectiveDate.le(date))
				.orderDesc(BasicSalaryDao.Properties.Id).limit(1)
				.unique();
		if (basicSalary == null) {
			basicSalary = new BasicSalary();
			basicSalary.setBasicSalary(0.0);
		}
		return basicSalary;
	}

	// 保存BasicSalary数据
	public boolean saveBasicSalary(BasicSalary basicSalary) {
		boolean ret = false;
		if (basicSalary != null) {
			// Clearing the id forces a new row, so every save adds to the salary history instead
			// of editing an entry.
			basicSalary.setId(null);
			try {
				daoSession.insert(basicSalary);
				ret = true;
				Event event = new Event(EventCode.REFRESH_BASIC_DATA);
				EventBusHelper.postEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public List<BasicSalary> getBasicSalaryList() {
		List<BasicSalary> bs = daoSession.getBasicSalaryDao().queryBuilder()
				.orderDesc(BasicSalaryDao.Properties.Id).build().list();
		if (bs != null) {
			List<BasicSalary> bsList = distinct(bs);
			if (bsList.size() > 0) {
				// The list runs newest first, so only the oldest entry is checked. It is removed
				// when its effective date is "1970-01-01".
				BasicSalary last = bsList.get(bsList.size() - 1);
				if (last != null
						&& StringUtils.isEqual("1970-01-01",
								last.getEffectiveDate())) {
					bsList.remove(last);
				}
			}
			return bsList;
		} else {
			bs = new ArrayList<BasicSalary>();
		}

		return bs;
	}

	// ///////Piece Item操作///////////////////////////////
	public ArrayList<PieceItem> getPieceItems() {
		// Same item query as getPieceDays, fixed to today. It also sets a show flag that hides
		// items already marked invalidated but still inside their date range.
		Cursor cursor = database
				.rawQuery(
						"select i.Id as iId ,i.backup as iBackup ,i.piece_id as iPieceId , * from PIECE_ITEM as i left join PIECE_ITEM_SORT as s "
								+ "on i.piece_id = s.piece_id "
								+ "where i.deleted = 0 and i.effective_date <= ? and i.invalidate_date > ? "
								+ " order by s.sort desc", new String[] {
								DateUtils.getTodayDate(),
								DateUtils.getTodayDate() });
		ArrayList<PieceItem> items = new ArrayList<PieceItem>();

		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PieceItem item = new PieceItem();
					item.setBackup(cursor.getInt(cursor
							.getColumnIndex("iBackup")));
					item.setId(cursor.getLong(cursor.getColumnIndex("iId")));
					item.setDeleted(cursor.getInt(cursor
							.getColumnIndex("deleted")));
					item.setEffectiveDate(cursor.getString(cursor
							.getColumnIndex("effective_date")));
					item.setInvalidated(cursor.getInt(cursor
							.getColumnIndex("invalidated")));
					item.setInvalidateDate(cursor.getString(cursor
							.getColumnIndex("invalidate_date")));
					item.setPieceId(cursor.getInt(cursor
							.getColumnIndex("iPieceId")));
					item.setPieceName(cursor.getString(cursor
							.getColumnIndex("piece_name")));
					item.setPiecePrice(cursor.getDouble(cursor
							.getColumnIndex("piece_price")));
					item.setReason(cursor.getInt(cursor
							.getColumnIndex("reason")));
					item.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
					if (cursor.getInt(cursor.getColumnIndex("invalidated")) == 1) {
						// 已失效
						item.setShow(false);
					} else {
						item.setShow(true);
					}
					items.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}

	/**
	 * An empty result becomes an empty list, so callers never receive null.
	 */
	public List<PieceItemSort> getPieceItemSorts() {
		List<PieceItemSort> items = daoSession.getPieceItemSortDao()
				.queryBuilder().orderDesc(PieceItemSortDao.Properties.Sort).build()
				.list();
		if (items == null) {
			items = new ArrayList<PieceItemSort>();
		}
		return items;
	}

	/**
	 * 获取某项点工的历史单价记录，按照时间由新到旧排序
	 */

	public List<PieceItem> getPieceItemHistory(PieceItem item) {
		// Lists every row for the piece_id, including rows marked deleted, except those with the
		// effective date "1970-01-01". Newest insert comes first.
		return daoSession
				.getPieceItemDao()
				.queryBuilder()
				.where(PieceItemDao.Properties.EffectiveDate.notEq("1970-01-01"),
						PieceItemDao.Properties.PieceId.eq(item.getPieceId()))
				.orderDesc(PieceItemDao.Properties.Id).build().list();
	}

	// 单个查找项目是否存在项目

	public boolean hasPieceItem(String pieceName) {
		if (StringUtils.isEmpty(pieceName)) {
			return false;
		}

		// Matches the exact name among rows not marked invalidated; the deleted flag is not
		// checked. An empty name returns false without a query.
		if (daoSession
				.getPieceItemDao()
				.queryBuilder()
				.where(PieceItemDao.Properties.PieceName.eq(pieceName),
						PieceItemDao.Properties.Invalidated.eq(0)).count() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * With no row for the name, a new PieceItem with id -1 is returned instead of null.
	 */
	public PieceItem getLatestPieceItem(String pieceName) {
		PieceItem item = null;
		item = daoSession.getPieceItemDao().queryBuilder()
				.where(PieceItemDao.Properties.PieceName.eq(pieceName))
				.orderDesc(PieceItemDao.Properties.Id).limit(1).unique();
		if (item == null) {
			item = new PieceItem();
			item.setId(-1L);
		}
		return item;
	}

	/**
	 * 更新点工名称, 价格, 增加历史记录
	 */
	public boolean replacePieceItem(PieceItem pieceItem) {
		boolean ret = false;
		if (pieceItem != null) {
			try {
			    // Step one marks deleted every version of this piece_id that starts on or after
			    // the new effective date, since the new version replaces them.
			    database
                                .execSQL(
                                        "UPDATE PIECE_ITEM SET deleted = 1 where piece_id = ? and effective_date >= ?",
                                        new Object[] {pieceItem.getPieceId(),
                                                pieceItem.getEffectiveDate() });

                            // Step two gives the newest remaining version before that date an end
                            // date equal to the new start, so the ranges meet without overlap.
                            // This must run before the insert; otherwise the subquery would select
                            // the new row itself.
                            database
                                    .execSQL(
                                            "update PIECE_ITEM set invalidate_date = ? where id= (select id from PIECE_ITEM where piece_id = ? and effective_date <= ? and deleted = 0 order by effective_date  desc limit 1)",
                                            new Object[] {
                                                    pieceItem.getEffectiveDate(),
                                                    pieceItem.getPieceId(),
                                                    pieceItem.getEffectiveDate() });
				
				// Example: a version starting on the 1st and one starting on the 20th, plus a new
				// one for the 10th. The 20th version is marked deleted, the 1st version now ends
				// on the 10th, and the new row starts on the 10th.
				daoSession.getPieceItemDao().insert(pieceItem);

                            // Renaming every row of the piece_id keeps history, statistics and
                            // name lookups showing one name for the piece.
                            database
                                    .execSQL(
                                            "UPDATE PIECE_ITEM SET piece_name = ? where piece_id = ?",
                                            new Object[]{pieceItem.getPieceName(), pieceItem.getPieceId()});

				ret = true;
				Event event = new Event(EventCode.REFRESH_PIECE_ITEM);
				EventBusHelper.postEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 使点工失效
	 */
	public boolean invalidatePieceItem(PieceItem pieceItem) {
		boolean ret = false;
		// Counts today's positive, non-deleted records for this piece to choose the end date.
		long currentUsedPieceCount = daoSession
				.getPieceDayDao()
				.queryBuilder()
				.where(PieceDayDao.Properties.PieceId.eq(pieceItem.getPieceId()),
						PieceDayDao.Properties.Date.eq(DateUtils.getTodayDate()),
						PieceDayDao.Properties.PieceCount.gt(0),
						PieceDayDao.Properties.Deleted.eq(0)).count();
		// A record already made today keeps the item valid through today by ending it tomorrow,
		// since queries need date < invalidate_date. Otherwise it ends today and drops out of
		// today's list at once.
		try {
			// 判断当前点工项目是否已经记录点工
			if (currentUsedPieceCount > 0) {
				// 记录点工,将失效日期设置为明天
				pieceItem.setInvalidateDate(DateUtils
						.getNextDay(DateUtils.getTodayDate()));
			} else {
				pieceItem.setInvalidateDate(DateUtils.getTodayDate());
			}
			// Only this row gets the new invalidate_date. The flag below is set on every row of
			// the piece_id, which is what hasPieceItem and getPieceItems read.
			daoSession.update(pieceItem);

            database.execSQL(
                    "UPDATE PIECE_ITEM SET invalidated = 1 WHERE piece_id = ?",
                    new Object[] {
                            pieceItem.getPieceId()
                    });
			ret = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前最大的piece_id和排序值
	 */
	public List<Integer> getNextPieceIdAndSort() {
		// Returns exactly two values: the current largest piece_id, or 10000 when there are no
		// items, then the current largest sort, or 1 when there are no sort rows.
		List<Integer> ret = new ArrayList<Integer>();

		PieceItem item = daoSession.getPieceItemDao().queryBuilder()
				.orderDesc(PieceItemDao.Properties.PieceId).limit(1).unique();
		if (item != null) {
			ret.add(item.getPieceId());
		} else {
			// 从10000开始
			ret.add(10000);
		}

		PieceItemSort pis = daoSession.getPieceItemSortDao().queryBuilder()
				.orderDesc(PieceItemSortDao.Properties.Sort).limit(1).unique();
		if (pis != null) {
			ret.add(pis.getSort());
		} else {
			// 从1开始计数
			ret.add(1);
		}
		return ret;
	}

	/**
	 * The item needs a matching PIECE_ITEM_SORT row, because the item queries take their order
	 * from that table through a left join.
	 */
	public boolean addPieceItem(PieceItem item) {
		boolean ret = false;
		if (item != null) {
			try {
				daoSession.getPieceItemDao().insert(item);

				// The sort row copies the piece_id and sort value from the item.
				PieceItemSort pis = new PieceItemSort();
				pis.setBackup(0);
				pis.setPieceId(item.getPieceId());
				pis.setSort(item.getSort());
				daoSession.getPieceItemSortDao().insert(pis);

				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 重新给点工项目排序
	 */
	public void sortPieceItems(List<PieceItem> items) {
		// 另外更新sort
		if (items != null) {
			// Sorts are given in reverse list position, so three items get 3, 2 and 1. Sorting
			// descending then gives back the list order.
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setSort(items.size() - i);
			}

			// Only existing PIECE_ITEM_SORT rows are updated. The new sort values on the PieceItem
			// objects are not written to PIECE_ITEM.
			List<PieceItemSort> pis = getPieceItemSorts();
			if (pis != null && pis.size() > 0 && items != null
					&& items.size() > 0) {
				for (int i = 0; i < pis.size(); i++) {
					for (int j = 0; j < items.size(); j++) {
						if (pis.get(i).getPieceId() == items.get(j)
								.getPieceId()) {
							pis.get(i).setSort(items.get(j).getSort());
							daoSession.getPieceItemSortDao().update(pis.get(i));
						}
					}
				}
			}
		}

	}

	// 获取工分奖励排行
	public ArrayList<StatisticsItem> getPieceCountStatistics(
			AttendanceCycle attendanceCycle) {
		// Sums positive counts per piece_id over the inclusive cycle range. The end date is passed
		// first to match the order of the placeholders. The name subquery groups by piece_id, so
		// SQLite takes the name from any one row; replacePieceItem keeps those names equal.
		Cursor cur = database
				.rawQuery(
						"SELECT a.piece_id as aPieceId, SUM(a.piece_count) as sum , b.piece_name as bPieceName from PIECE_DAY as a LEFT JOIN (select piece_id, piece_name from PIECE_ITEM GROUP BY piece_id) as b on a.piece_id = b.piece_id where deleted = 0 and a.date <= ? and a.date >= ? and a.piece_count > 0 GROUP BY a.piece_id "
								+ " ORDER BY sum DESC;", new String[] {
								attendanceCycle.getEndDate(),
								attendanceCycle.getStartDate() });
		ArrayList<StatisticsItem> list = new ArrayList<StatisticsItem>();
		try {
			if (cur != null) {
				while (cur.moveToNext()) {
					StatisticsItem si = new StatisticsItem();
					si.setPieceId(cur.getInt(cur.getColumnIndex("aPieceId")));
					si.setPieceName(cur.getString(cur
							.getColumnIndex("bPieceName")));
					si.setSums(cur.getDouble(cur.getColumnIndex("sum")));
					list.add(si);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}

	// 获取收入排行
	public ArrayList<StatisticsItem> getPieceMoneyStatistics(
			AttendanceCycle attendanceCycle) {
		// Each piece-day is priced by the version valid on its date. Example: price 2.0 until the
		// 15th and 2.5 afterwards, with 10 pieces on the 5th and 4 on the 20th, gives 20 + 10 =
		// 30. The date IS NOT NULL test drops versions that have no records in the range.
		Cursor cursor = database
				.rawQuery(
						"SELECT c.piece_name as bPieceName,c.piece_id as aPieceId, SUM(c.piece_price*b.piece_count) as money FROM PIECE_ITEM as c LEFT JOIN (SELECT * FROM PIECE_DAY as a WHERE a.date <= ? AND a.date >=?"
								+ ") "
								+ "AS b on b.piece_id=c.piece_id WHERE c.deleted\n"
								+ "=0 AND date is not null AND b.date >= c.effective_date AND b.date < c.invalidate_date and b.piece_count > 0  GROUP BY c.piece_id ORDER BY money DESC",
						new String[] { attendanceCycle.getEndDate(),
								attendanceCycle.getStartDate() });
		ArrayList<StatisticsItem> list = new ArrayList<StatisticsItem>();
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					StatisticsItem si = new StatisticsItem();
					si.setPieceId(cursor.getInt(cursor.getColumnIndex("aPieceId")));
					si.setPieceName(cursor.getString(cursor
							.getColumnIndex("bPieceName")));
					si.setPiecePriceAll(cursor.getDouble(cursor.getColumnIndex("money")));
					list.add(si);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 计算月结束
	 */
	public void saveMonthSalary(String month, String monthIncome,
			String monthPieceIncome, String monthPieceCount) {
		try {
			// The month string is the key: an existing row is reused so its id is kept, and the
			// new values overwrite the old ones.
			MonthSalary ms = daoSession.getMonthSalaryDao().queryBuilder()
					.where(MonthSalaryDao.Properties.Month.eq(month)).limit(1).unique();
			if (ms == null) {
				ms = new MonthSalary();
				ms.setMonth(month);
			}
			ms.setBackup(0);
			ms.setMonthIncome(monthIncome);
			ms.setMonthPieceIncome(monthPieceIncome);
			ms.setMonthPieceCount(monthPieceCount);
			// insertOrReplace writes over the row with the same id, or adds a row when the month
			// is new.
			daoSession.getMonthSalaryDao().insertOrReplace(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 是否存在有效的点工数据
	public boolean hasPendingData() {
		// True if any non-deleted day record exists, or else if any item row not marked deleted is
		// valid today.
		if (daoSession.getPieceDayDao().queryBuilder()
				.where(PieceDayDao.Properties.Deleted.eq(0)).count() > 0) {
			return true;
		}
		return daoSession
				.getPieceItemDao()
				.queryBuilder()
				.where(PieceItemDao.Properties.Deleted.eq(0),
						PieceItemDao.Properties.EffectiveDate.le(DateUtils.getTodayDate()),
						PieceItemDao.Properties.InvalidateDate
								.gt(DateUtils.getTodayDate())).count() > 0;
	}	

}
