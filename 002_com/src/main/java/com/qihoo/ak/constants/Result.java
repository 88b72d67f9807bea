package com.qihoo.ak.constants;

/**
 * Outcome of an ad request: code 0 and the data, or a failure code and message.
 */
public class Result<T> {
    public enum Status {
        SUCCESS, FAILED
    }

    public Status status = Status.SUCCESS;
    public int code;
    public String message;
    public T data;
}
