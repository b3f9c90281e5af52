/*
 * Text fields of a network failure; toString gives, e.g., "3/t1 102__timeout", and null fields
 * print as null.
 */
package com.yd.saas.base.widget;

public class ErrorInfo {
    public String adv_id;
    public String tagid;
    public String code;
    public String msg;

    @Override
    public String toString() {
        return adv_id + "/" + tagid + " " + code + "__" + msg;
    }
}
