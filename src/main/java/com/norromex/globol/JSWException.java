/*
 * Checked exception that can carry, beyond a message or cause, an EX_ error type and an arbitrary
 * detail object; the type stays EX_UNKNOWN and the detail null unless the two- or three-argument
 * code constructors set them.
 */
package com.norromex.globol;

public class JSWException extends Exception{

    private int errorType = Constant.EX_UNKNOWN;
    private Object detail = null;

    public JSWException(){
        super();
    }

    public JSWException(String message){
        super(message);
    }

    public JSWException(@Constant.JswExceptionType int errorType, String message){
        super(message);
        this.errorType = errorType;
    }

    public JSWException(@Constant.JswExceptionType int errorType, String message, Object detail){
        super(message);

        this.errorType = errorType;
        this.detail = detail;
    }

    public JSWException(Throwable tw){
        super(tw);
    }

    public JSWException(String message, Throwable tw){
        super(message, tw);
    }

    public int getErrorType() {
        return errorType;
    }

    public Object getDetail() {
        return detail;
    }
}
