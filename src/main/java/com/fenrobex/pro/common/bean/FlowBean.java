/*
 * One row of a doctor's data-flow history, read-only here. addValue and reduceValue are Strings,
 * so they can be shown as given but must be parsed before any sum.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * One data-flow entry of the doctor (10801): operationId 1 adds addValue, other ids take away reduceValue.
 */
public class FlowBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String operation;
    private int operationId;
    private String addValue;
    private String reduceValue;
    private String time;

    public String getOperation() {
        return operation;
    }

    public int getOperationId() {
        return operationId;
    }

    public String getAddValue() {
        return addValue;
    }

    public String getReduceValue() {
        return reduceValue;
    }

    public String getTime() {
        return time;
    }

}
