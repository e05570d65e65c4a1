/*
 * Adds a boxed day_gift_get to BaseMeunBean, so an unset value reads as null, not zero.
 */
package com.caldavel.gmsupersdk.bean.ne;

public class CallCenterBean extends BaseMeunBean{

    private Integer day_gift_get;


    public Integer getDay_gift_get() {
        return day_gift_get;
    }

    public void setDay_gift_get(Integer day_gift_get) {
        this.day_gift_get = day_gift_get;
    }
}
