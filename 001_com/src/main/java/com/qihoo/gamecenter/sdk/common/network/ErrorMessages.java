package com.qihoo.gamecenter.sdk.common.network;

/** Messages for the results of HttpExecutor. */
public class ErrorMessages {
    public enum ErrorCode {
        http_req_fail("请求失败"),
        http_io_exception("网络读写错误"),
        http_time_out("网络连接超时"),
        http_server_error("服务器错误"),
        http_req_success("请求成功"),
        http_illegal_args("请求参数错误"),
        http_ssl_peer("证书验证失败"),
        http_ssl_exception("安全连接错误"),
        http_time_out_response("服务器响应超时"),
        http_no_network("网络不可用");

        final String message;

        ErrorCode(String message) {
            this.message = message;
        }
    }

    public static String getMessage(ErrorCode code) {
        return code.message;
    }
}
