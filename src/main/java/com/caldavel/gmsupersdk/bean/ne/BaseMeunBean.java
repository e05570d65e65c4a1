package com.caldavel.gmsupersdk.bean.ne;

/**
 * Base of the menu beans. It declares no fields of its own; each menu bean adds the ones it needs.
 */
public class BaseMeunBean {

}
