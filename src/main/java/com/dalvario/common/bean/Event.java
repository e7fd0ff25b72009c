package com.dalvario.common.bean;

/**
 * An EventBus message: an event code (see EventCode) and optional data.
 */
public class Event {
    private int code;
    private Object data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
