package com.norromex.globol;

/**
 * Carries a one-byte error type from Constant.EX_ and an optional detail object alongside the
 * message.
 */
public class JSWException extends Exception{

    /**
     * Stays EX_UNKNOWN for every constructor that takes no type. The detail stays null unless it
     * is passed in.
     */
    private int errorType = Constant.EX_UNKNOWN;
    private Object detail = null;

    public JSWException(){
        super();
    }

    public JSWException(String str){
        super(str);
    }

    public JSWException(@Constant.JswExceptionType int errorType, String str){
        super(str);
        this.errorType = errorType;
    }

    public JSWException(@Constant.JswExceptionType int errorType, String str, Object detail){
        super(str);

        this.errorType = errorType;
        this.detail = detail;
    }

    public JSWException(Throwable tw){
        super(tw);
    }

    public JSWException(String str, Throwable tw){
        super(str, tw);
    }

    public int getErrorType() {
        return errorType;
    }

    public Object getDetail() {
        return detail;
    }
}
