/*
 * Groups app-wide constants as nested interfaces, each exposing one singleton holder. One holder
 * gives preference and argument key strings through getters, and the other gives the list of
 * attendance-cycle start options. Both holders have private constructors, so the static instance
 * field is the only way in. The getters return static constants, so every caller gets the same
 * string and list objects.
 */
package com.dalvario.piecemain.constants;

import java.util.ArrayList;
import java.util.Arrays;


public interface PieceConstants {
    public interface PreferenceKeys {
        /**
         * The key getters are instance methods, so callers reach them through this shared
         * instance, for example instance.getDateKey().
         */
        public static final PreferenceKeyHolder instance = PreferenceKeyHolder.INSTANCE;

        public static final class PreferenceKeyHolder {
            static final PreferenceKeyHolder INSTANCE = new PreferenceKeyHolder();
            /**
             * Saved preferences are found by these exact strings, so changing any value here
             * leaves data stored under the old string unreachable.
             */
            private static final String firstRunKey = "isFisrt";
            private static final String dateKey = "date";
            private static final String dayIdKey = "dayId";
            private static final String attendanceSetKey = "attendanceSet";
            private static final String yijianjiaoliuDotKey = "yijianjiaoliuDot";
            private static final String pieceItemSetKey = "pieceitemSet";
            private static final String settingDotKey = "settingDot";
            private static final String pieceItemTableKey = "piece_item";
            private static final String outputTypeKey = "outputType";
            private static final String positionKey = "position";
            private static final String selectNewKey = "selectNew";
            private static final String attendanceCycleKey = "attendancecycle";
            private static final String isToAddKey = "isToAdd";
            /**
             * The home guide, the add guide as a whole and each of add-guide steps 1 to 3 have
             * distinct keys, so each can be recorded separately.
             */
            private static final String homeGuideShownKey = "is_show_home_guide";
            private static final String addGuideShownKey = "is_show_add_guide";
            private static final String addGuideStep1Key = "is_show_add_guide_step_1";
            private static final String addGuideStep2Key = "is_show_add_guide_step_2";
            private static final String addGuideStep3Key = "is_show_add_guide_step_3";
            private static final String entranceKey = "entrance";
            /**
             * Fragment argument: the attendance cycle shown, as an offset from the current one (0).
             */
            private static final String monthOffsetKey = "monthOffset";



            /**
             * A private constructor leaves INSTANCE as the only object of this class.
             */
            private PreferenceKeyHolder() {
            }

            public final String getFirstRunKey() {
                return this.firstRunKey;
            }

            public final String getDateKey() {
                return this.dateKey;
            }

            public final String getSelectNewKey() {
                return selectNewKey;
            }

            public final String getAttendanceSetKey() {
                return this.attendanceSetKey;
            }

            public final String getYijianjiaoliuDotKey() {
                return this.yijianjiaoliuDotKey;
            }

            public final String getPieceItemSetKey() {
                return this.pieceItemSetKey;
            }

            public final String getSettingDotKey() {
                return this.settingDotKey;
            }

            public final String getPositionKey() {
                return this.positionKey;
            }

            public final String getOutputTypeKey() {
                return this.outputTypeKey;
            }

            public final String getPieceItemTableKey() {
                return this.pieceItemTableKey;
            }

            public final String getIsToAddKey() {
                return isToAddKey;
            }

            public final String getHomeGuideShownKey() {
                return homeGuideShownKey;
            }

            public final String getAddGuideShownKey() {
                return addGuideShownKey;
            }

            public final String getAddGuideStep1Key() {
                return addGuideStep1Key;
            }

            public final String getAddGuideStep2Key() {
                return addGuideStep2Key;
            }

            public final String getAddGuideStep3Key() {
                return addGuideStep3Key;
            }

            public final String getEntranceKey() {
                return entranceKey;
            }

            public final String getMonthOffsetKey() {
                return monthOffsetKey;
            }
        }
    }

    public interface DayOptionHolder {
        /**
         * Entry point to the options. DayOptionList cannot be built outside its own class.
         */
        public static final DayOptionList instance = DayOptionList.INSTANCE;

        public static final class DayOptionList {
            static final DayOptionList INSTANCE = new DayOptionList();
            // Start day of the attendance cycle and the day it ends on
            private static final ArrayList<String> dayOptions = new ArrayList<>(Arrays.asList(
                    "1号-本月月底", "2号-下月1号", "3号-下月2号", "4号-下月3号", "5号-下月4号", "6号-下月5号", "7号-下月6号", "8号-下月7号", "9号-下月8号", "10号-下月9号", "11号-下月10号", "12号-下月11号",
                    "13号-下月12号", "14号-下月13号", "15号-下月14号", "16号-下月15号", "17号-下月16号", "18号-下月17号", "19号-下月18号", "20号-下月19号", "21号-下月20号", "22号-下月21号", "23号-下月22号", "24号-下月23号", "25号-下月24号", "26号-下月25号", "27号-下月26号", "28号-下月27号", "29号-下月28号"));

            private DayOptionList() {
            }

            /**
             * Returns the one static list, so every call yields the same object and any change to
             * it is seen by all later callers.
             */
            public final ArrayList<String> getDayOptions() {
                return this.dayOptions;
            }
        }
    }
}
