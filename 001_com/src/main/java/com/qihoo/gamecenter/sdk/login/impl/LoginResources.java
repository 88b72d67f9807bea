package com.qihoo.gamecenter.sdk.login.impl;

/** The SDK's texts for account, registration and payment messages. */
public class LoginResources {
    public enum StringId {
        pay_login_name_can_not_be_empty("请输入帐号"),
        pay_login_name_isnotexist_error("帐号不存在"),
        pay_login_account_invalid("帐号无效"),
        pay_login_pwd_error("密码错误"),
        pay_security_code_hint_tip("请输入验证码"),
        pay_security_code_error("验证码错误"),
        pay_login_fail("登录失败"),
        pay_login_too_times("登录次数过多，请稍后再试"),
        pay_login_name_or_pwd_error("帐号或密码错误"),
        pay_login_expiry("登录已过期，请重新登录"),
        serverret_autch_wronge_toomuch_times("验证失败次数过多，请稍后再试"),
        serverret_account_disabled("帐号已被禁用"),
        serverret_account_invalid("帐号异常"),
        serverret_phonenum_empty("请输入手机号"),
        serverret_phone_length("手机号长度不正确"),
        serverret_login_failed("登录失败，请重试"),
        modify_nick_empty("昵称不能为空"),
        modify_nick_too_short("昵称太短"),
        modify_nick_allnumber("昵称不能全是数字"),
        modify_nick_360U_start("昵称不能以360U开头"),
        modify_nick_too_long("昵称太长"),
        reg_name_used("用户名已存在"),
        reg_name_vacant("用户名为空"),
        reg_name_invalid("用户名无效"),
        reg_name_too_long("用户名过长"),
        reg_mail_format("邮箱格式错误"),
        reg_account_vacant("帐号为空"),
        reg_account_type("帐号格式错误"),
        reg_account_length("帐号长度错误"),
        reg_account_invalid("帐号含非法字符"),
        reg_account_used("帐号已被占用"),
        reg_pwd_invalid("密码格式错误"),
        reg_req_source("请求来源错误"),
        reg_encryption_invalid("缺少加密字段"),
        reg_mid_invalid("缺少设备参数"),
        reg_verify_need("需要验证码"),
        reg_verify_error("验证码错误"),
        io_exception("网络错误，请稍后再试"),
        network_not_connected("无法连接到网络，请检查您的手机网络设置！"),
        pay_on_going("正在支付…"),
        order_num_achieve_fail("获取订单号失败");

        final String text;

        StringId(String text) {
            this.text = text;
        }
    }

    public static String getString(StringId id) {
        return id.text;
    }
}
