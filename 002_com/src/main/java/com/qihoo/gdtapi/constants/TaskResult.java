package com.qihoo.gdtapi.constants;

/**
 * 任务结果
 */
public class TaskResult<T> {
    public enum ResultStatus { SUCCESS, FAILURE, FOUND, NOT_FOUND }

    public int code;
    public String message;
    public ResultStatus status;
    public T data;
}
