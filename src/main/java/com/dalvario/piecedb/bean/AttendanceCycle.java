/*
 * Holds the attendance cycle that AttendanceCycleDao maps to its table. The full constructor is
 * what the DAO's readEntity calls, so its parameters must keep the column order: id, start day,
 * backup, start date, end date.
 */
package com.dalvario.piecedb.bean;

/**
 * The attendance cycle setting (table ATTENDANCE_CYCLE, see AttendanceCycleDao, one row with id
 * 1): the start day of month ("01".."29"). startDate/endDate hold the cycle computed by
 * PieceDataManager.getAttendanceCycle.
 */
public class AttendanceCycle {
    /**
     * Boxed so that null means not inserted yet; the DAO then leaves it unbound and stores the row
     * id it gets back.
     */
    private Long id;
    private String attendanceCycleStart;
    /**
     * Primitive, so it is written even when unset (as 0), matching its NOT NULL column.
     */
    private int backup;
    /**
     * Stored as TEXT; a null here leaves the column NULL.
     */
    private String startDate;
    private String endDate;

    public AttendanceCycle() {
    }

    public AttendanceCycle(Long id, String attendanceCycleStart, int backup, String startDate,
            String endDate) {
        this.id = id;
        this.attendanceCycleStart = attendanceCycleStart;
        this.backup = backup;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAttendanceCycleStart() {
        return attendanceCycleStart;
    }

    public void setAttendanceCycleStart(String attendanceCycleStart) {
        this.attendanceCycleStart = attendanceCycleStart;
    }

    public int getBackup() {
        return backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
