/*
 * Holds one error message string, set and read through accessors.
 */
package com.dorririx.networkHandel;

public class ErrorString {
    private String msg;

    public void setErrorMsg(String msg){
        this.msg = msg;
    }
    public String getErrorMsg(){
        return msg;
    }
}
