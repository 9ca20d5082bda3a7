package com.calvenor.merchant.function.bean;

/**
 * The value is set only by the constructor and may be null.
 */
public class StringWrapper
{
    private String value;          //包裹了一个字符串
    public StringWrapper(String value){
        this.value = value;
    }
}
