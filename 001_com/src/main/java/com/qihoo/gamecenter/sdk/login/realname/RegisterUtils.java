/*
 * Static helpers for an account registration flow. They check typed text (email and username
 * shape, Chinese characters, ASCII-only input, weak passwords) and build request strings for
 * registration, SMS registration, password change and the SMS-registration check. Each builder
 * fills a parameter map and passes it, with the app key from FileUtils, to
 * FileNameParser.buildUrl. doNameRegister chains buildRegisterUrl, HttpClient.request and
 * ErrorReporter into one call. statOnRegisterEnd parses a server reply and turns its errno into a
 * statistics event through getRegisterErrorMessage and SdkConfig. The class holds no mutable
 * state, only constants read by these methods.
 */
package com.qihoo.gamecenter.sdk.login.realname;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.http.HttpClient;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.common.stat.SdkConfig;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.login.impl.LoginResources;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Every member is static, so nothing has to be created or set up before any method is called.
 */
public class RegisterUtils {

	/**
	 * The list is one comma-joined string rather than a collection. isWeakPassword searches it
	 * with indexOf, so a password counts as listed whenever it appears anywhere inside the string.
	 * For example, "qwe" is found inside "qwerty", and "word" is found inside "password". The
	 * search is case-sensitive, which is why both "Password" and "password" appear.
	 */
	private static final String WEAK_PASSWORD_LIST = "asdasd"
			+ "," + "asdfgh"
			+ "," + "asdfghjkl"
			+ "," + "Iloveyou"
			+ "," + "qwerty"
			+ "," + "Password"
			+ "," + "Passwd"
			+ "," + "Woaini"
			+ "," + "Wodemima"
			+ "," + "Woaiwojia"
			+ "," + "zxcvbn"
			+ "," + "tamade"
			+ "," + "nimade"
			+ "," + "123abc"
			+ "," + "0123456"
			+ ", 0123456789"
			+ "," + "100200"
			+ "," + "102030"
			+ "," + "121212"
			+ "," + "111222"
			+ "," + "115415"
			+ "," + "123000"
			+ "," + "123123"
			+ "," + "123789"
			+ "," + "12301230"
			+ "," + "123321"
			+ "," + "123456"
			+ "," + "1234560"
			+ "," + "123465"
			+ "," + "1234567"
			+ "," + "12345678"
			+ "," + "123456789"
			+ "," + "1234567890"
			+ "," + "123123123"
			+ "," + "1314520"
			+ "," + "1314521"
			+ "," + "147258369"
			+ "," + "147852369"
			+ "," + "159357"
			+ "," + "168168"
			+ "," + "201314"
			+ "," + "211314"
			+ "," + "321321"
			+ "," + "456456"
			+ "," + "4655321"
			+ "," + "521521"
			+ "," + "5201314"
			+ "," + "520520"
			+ "," + "741852"
			+ "," + "741852963"
			+ "," + "7758258"
			+ "," + "7758521"
			+ "," + "654321"
			+ "," + "852963"
			+ "," + "987654"
			+ "," + "963852741"
			+ "," + "000000"
			+ "," + "11111111111111"
			+ "," + "112233"
			+ "," + "666666"
			+ "," + "888888"
			+ "," + "abcdef"
			+ "," + "abcabc"
			+ "," + "abc123"
			+ "," + "a1b2c3"
			+ "," + "aaa111"
			+ "," + "123qwe"
			+ "," + "qweasd"
			+ "," + "admin"
			+ "," + "password"
			+ "," + "p@ssword"
			+ "," + "passwd"
			+ "," + "iloveyou"
			+ "," + "1qaz2wsx"
			+ "," + "qwertyuiop"
			+ "," + "qq123456"
			+ "," + "1q2w3e4r"
			+ "," + "123456abc"
			+ "," + "abc123456"
			+ "," + "qazwsxedc"
			+ "," + "1q2w3e4r5t";

	/**
	 * Static HTML markup, in Chinese, of the user service agreement text. It is kept as a constant
	 * so it can be shown without loading a file. Inline styles fix the font size and grey colour
	 * of each paragraph.
	 */
	public static final String USER_AGREEMENT_HTML =
			"<html xmlns=\"http://www.w3.org/TR/REC-html40\">" +
					"<head>" +
					"<link rel=File-List href=\"Demo用户服务协议.files/filelist.xml\">" +
					"</head>" +
					"<body lang=ZH-CN link=blue vlink=purple style='tab-interval:21.0pt;text-justify-trim:punctuation'>" +
					"<div class=WordSection1 style='layout-grid:15.6pt'>" +
					"<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>请务必认真阅读和理解本《用户服务协议》（以下简称《协议》）中规定的所有权利和限制。除非您接受本《协议》条款，否则您无权注册、登录或使用本协议所涉及的相关服务。您一旦注册、登录、使用或以任何方式使用本《协议》所涉及的相关服务的行为将视为对本《协议》的接受，即表示您同意接受本《协议》各项条款的约束。如果您不同意本《协议》中的条款，请不要注册、登录或使用本《协议》相关服务。本《协议》是用户与北京示例Demo科技有限公司（下称“示例<span lang=EN-US>Demo</span>”）之间的法律协议。<span lang=EN-US><o:p></o:p></span></span></p>" +
					"<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>1.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>服务内容</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>1.1</span><span class=GramE><span style='font-size:9.0pt;color:#666666'>示例</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'>Demo</span><spanstyle='font-size:9.0pt;color:#666666'>为<span lang=EN-US>Demo</span>安全中心网站（网址：</span><spanlang=EN-US><a href=\"http://www.vendor.example/\" target=\"_blank\"><span style='font-size:9.0pt;color:#000099'>www.vendor.example</span></a></span><span style='font-size:9.0pt;color:#666666'>，以下简称“<span lang=EN-US>Demo</span>”）的所有者及经营者，完全按照其发布的服务条款和操作规则提供基于互联网以及移动互联网的相关服务（以下简称“网络服务”）<spanlang=EN-US>Demo</span>网络服务的具体内容由<span lang=EN-US>Demo</span>根据实际情况提供，包括但不限于我的<spanlang=EN-US>Demo</span>等。<span class=apple-converted-space><span lang=EN-US>&nbsp;</span></span><spanlang=EN-US><br>1.2</span>您一旦注册成功成为用户，您将得到一个密码和账号，您需要对自己在帐户中的所有活动和事件负全责。如果由于您的过失导致您的账号和密码脱离您的控制，则由此导致的针对您、<spanlang=EN-US>Demo</span>或任何第三方造成的损害，您将承担全部责任。<span lang=EN-US><br>1.3</span>用户理解并接受，示例<span lang=EN-US>Demo</span>仅提供相关的网络服务，除此之外与相关网络服务有关的设备（如个人电脑、手机、及其它与接入互联网或移动互联网有关的装置）及所需的费用（如为接入互联网而支付的电话费及上网费、为使用移动网而支付的手机费）均应由用户自行负担。<spanlang=EN-US><o:p></o:p></span></span></p>" +
					"<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>2.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>用户使用规则</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>2.1</span><span style='font-size:9.0pt;color:#666666'>用户在申请<span class=GramE>使用示例</span><spanlang=EN-US>Demo</span>网络服务时，必须<span class=GramE>向示例</span><span lang=EN-US>Demo</span>提供准确的个人资料，如个人资料有任何变动，必须及时更新。因用户提供个人资料不准确、不真实而引发的一切后果由用户承担。<spanlang=EN-US><br>2.2</span>用户不应将其<span class=GramE>账号</span>、密码转让、出借或以任何脱离用户控制的形式交由他人使用。如用户发现其<spanclass=GramE>账号</span>遭他人非法使用，应立即<span class=GramE>通知示例</span><span lang=EN-US>Demo</span>。因黑客行为或用户的保管疏忽导致<spanclass=GramE>账号</span>、密码遭他人非法使用，<span class=GramE>示例</span><span lang=EN-US>Demo</span>不承担任何责任。<spanlang=EN-US><br>2.3</span>用户应当为自身注册<span class=GramE>帐户</span>下的一切行为负责，因用户行为而导致的用户自身或其它任何第三方的任何损失或损害，<spanclass=GramE>示例</span><span lang=EN-US>Demo</span>不承担责任。<span lang=EN-US><br>2.4</span>用户理解并接受示<span class=GramE>例网</span>提供的服务中可能包括广告，用户同意在使用过程中<spanclass=GramE>显示示例</span><span lang=EN-US>Demo</span>和第三<span class=GramE>方供应</span>商、合作伙伴提供的广告。<spanlang=EN-US><br>2.5</span>用户在<span class=GramE>使用示例</span><span lang=EN-US>Demo</span>网络服务过程中，必须遵循以下原则：<spanlang=EN-US><br>2.5.1</span>遵守中国有关的法律和法规；<span lang=EN-US><br>2.5.2</span>遵守所有与网络服务有关的网络协议、规定和程序；<span lang=EN-US><br>2.5.3</span>不得为任何非法目的而使用网络服务系统；<span lang=EN-US><br>2.5.4</span>不得<span class=GramE>利用示例</span><span lang=EN-US>Demo</span>网络服务系统进行任何可能对互联网或移动<spanclass=GramE>网正常</span>运转造成不利影响的行为；<span lang=EN-US><br>2.5.5</span>不得<span class=GramE>利用示例</span><span lang=EN-US>Demo</span>提供的网络服务上传、展示或传播任何虚假的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、庸俗淫秽的或其它任何非法的信息资料；<spanlang=EN-US><br>2.5.6</span>不得<span class=GramE>侵犯示例</span><span lang=EN-US>Demo</span>和其它任何第三方的专利权、著作权、商标权、名誉权或其它任何合法权益；<spanlang=EN-US><br>2.5.7</span>不得<span class=GramE>利用示例</span><span lang=EN-US>Demo</span>网络服务系统进行任何<spanclass=GramE>不利于示例</span><span lang=EN-US>Demo</span>的行为；<span lang=EN-US><br>2.5.8</span>如发现任何非法使用用户<span class=GramE>账号</span>或<span class=GramE>账号</span>出现安全漏洞的情况，应立即<spanclass=GramE>通告示例</span><span lang=EN-US>Demo</span>。<span lang=EN-US><br>2.6</span>如用户在使用网络服务时违反任何上述规定，<span class=GramE>示例</span><span lang=EN-US>Demo</span>或其授权的人有权要求用户改正或直接采取一切必要的措施（包括但不限于更改或删除用户收藏的内容等、暂停或终止用户使用网络服务的权利）以减轻用户不当行为造成的影响。<spanlang=EN-US><o:p></o:p></span></span></p>" +
					"<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>3.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>服务变更、中断或终止</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>3.1</span><span style='font-size:9.0pt;color:#666666'>鉴于网络服务的特殊性，用户<spanclass=GramE>同意示例</span><span lang=EN-US>Demo</span>有权根据业务发展情况随时变更、中断或终止部分或全部的网络服务而无需通知用户，也无需对任何用户或任何第三方承担任何责任；<spanlang=EN-US><br>3.2</span>用户理解，<span class=GramE>示例</span><span lang=EN-US>Demo</span>需要定期或不定期地对提供网络服务的平台（如互联网网站、移动网络等）或相关的设备进行检修或者维护，如因此类情况而造成网络服务在合理时间内的中断，<spanclass=GramE>示例</span><span lang=EN-US>Demo</span>无需为此承担任何责任，<span class=GramE>但示例</span><spanlang=EN-US>Demo</span>应尽可能事先进行通告。<span class=apple-converted-space><spanlang=EN-US>&nbsp;</span></span><span lang=EN-US><br>3.3</span>如发生下列任何一种情形，<span class=GramE>示例</span><span lang=EN-US>Demo</span>有权随时中断或终止向用户提供本《协议》项下的网络服务（包括收费网络服务）而无需对用户或任何第三方承担任何责任：<spanlang=EN-US><br>3.3.1</span>用户提供的个人资料不真实；<span lang=EN-US><br>3.3.2</span>用户违反本《协议》中规定的使用规则。<span lang=EN-US><o:p></o:p></span></span></p>" +
					"<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>4.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>知识产权</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>4.1 Demo</span><span style='font-size:9.0pt;color:#666666'>提供的网络服务中包含的任何文本、图片、图形、音频和<spanlang=EN-US>/</span>或视频资料均受版权、商标和<span lang=EN-US>/</span>或其它财产所有权法律的保护，未经相关权利人同意，上述资料均不得用于任何商业目的。<spanlang=EN-US><br>4.2 Demo</span>为提供网络服务而使用的任何软件（包括但不限于软件中所含的任何<span class=GramE>图象</span>、照片、动画、录像、录音、音乐、文字和附加程序、随附的帮助材料）的一切权利均属于该软件的著作权人，未经该软件的著作权人许可，用户不得对该软件进行反向工程（<spanlang=EN-US>reverse engineer</span>）、反向编译（<span lang=EN-US>decompile</span>）或反汇编（<spanlang=EN-US>disassemble</span>）。<span lang=EN-US><o:p></o:p></span></span></p>" +
					"<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>5.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>隐私保护</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>5.1</span><span style='font-size:9.0pt;color:#666666'>保护用户隐私<span class=GramE>是示例</span><spanlang=EN-US>Demo</span>的一项基本政策，<span class=GramE>示例</span><span lang=EN-US>Demo</span>保证不对外公开或向第三方提供单个用户的注册资料及用户在使用网络服务时存储<spanclass=GramE>在示例</span><span lang=EN-US>Demo</span>的非公开内容，但下列情况除外：<spanlang=EN-US><br>5.1.1</span>事先获得用户的明确授权；<span lang=EN-US><br>5.1.2</span>根据有关的法律法规要求；<span lang=EN-US><br>5.1.3</span>按照相关政府主管部门的要求；<span lang=EN-US><br>5.1.4</span>为维护社会公众的利益；<span lang=EN-US><br>5.1.5</span>为<span class=GramE>维护示例</span><span lang=EN-US>Demo</span>的合法权益。<spanlang=EN-US><br>5.2</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担<spanclass=GramE>与示例</span><span lang=EN-US>Demo</span>同等的保护用户隐私的责任，<spanclass=GramE>则示例</span><span lang=EN-US>Demo</span>有权将用户的注册资料等提供给该第三方。<spanclass=apple-converted-space><span lang=EN-US>&nbsp;</span></span><spanlang=EN-US><br>5.3</span>在不透露单个用户隐私资料的前提下，<span class=GramE>示例</span><span lang=EN-US>Demo</span>有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。<spanclass=apple-converted-space><span lang=EN-US>&nbsp;</span></span><spanlang=EN-US><br>5.4</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>制定了以下四项隐私权保护原则，指导我们如何来处理产品中涉及到用户隐私权和用户信息等方面的问题：<spanlang=EN-US><br></span>（<span lang=EN-US>1</span>） 利用我们收集的信息为用户提供有价值的产品和服务。<span lang=EN-US><br></span>（<span lang=EN-US>2</span>） 开发符合隐私权标准和隐私权惯例的产品。<span lang=EN-US><br></span>（<span lang=EN-US>3</span>） 将个人信息的收集透明化，并由权威第三方监督。<span lang=EN-US><br></span>（<span lang=EN-US>4</span>） 尽最大的努力保护我们掌握的信息。<span lang=EN-US><br></span>您可<span class=GramE>通过示例</span><span lang=EN-US>Demo</span>安全中心网站查看我们有关隐私保护的详细内容，网址为：</span><spanlang=EN-US><a href=\"http://www.vendor.example/privacy/index.html\" target=\"_blank\"><spanstyle='font-size:9.0pt;color:#000099'>http://www.vendor.example/privacy/index.html</span></a></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><o:p></o:p></span></p>" +
					"<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>6.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>免责声明</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>6.1</span><span class=GramE><span style='font-size:9.0pt;color:#666666'>示例</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'>Demo</span><span class=GramE><spanstyle='font-size:9.0pt;color:#666666'>不</span></span><span style='font-size:9.0pt;color:#666666'>担保网络服务一定能满足用户的要求，也<span class=GramE>不</span>担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作担保。<spanlang=EN-US><br>6.2</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>不保证为向用户提供便利而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的<spanclass=GramE>不由示例</span><span lang=EN-US>Demo</span>实际控制的任何网页上的内容，<spanclass=GramE>示例</span><span lang=EN-US>Demo</span>不承担任何责任。<span lang=EN-US><br>6.3</span>对于因电信系统或互联网网络故障、计算机故障或病毒、信息损坏或丢失、计算机系统问题或其它任何不可抗力原因而产生损失，<spanclass=GramE>示例</span><span lang=EN-US>Demo</span>不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。<spanlang=EN-US><o:p></o:p></span></span></p>" +
					"<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>7.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>法律及争议解决</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>7.1</span><span style='font-size:9.0pt;color:#666666'>本协议适用中华人民共和国法律。<spanlang=EN-US><br>7.2</span>因本协议引起的或与本协议有关的任何争议，各方应友好协商解决；协商不成的，任何一方均可将有关争议提交至北京仲裁委员会并按照其届时有效的仲裁规则仲裁；仲裁裁决是终局的，对各方均有约束力。<spanlang=EN-US><o:p></o:p></span></span></p>" +
					"<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>8.</span></strong><strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>其它条款</span></strong><spanclass=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><spanlang=EN-US style='font-size:9.0pt;color:#666666'><br>8.1</span><span style='font-size:9.0pt;color:#666666'>如果本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，或违反任何适用的法律，则该条款被视为删除，但本协议的其余条款仍应有<spanclass=GramE>效</span>并且有约束力。<span lang=EN-US><br>8.2</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>有权随时根据有关法律、法规的变化以及公司经营状况和经营策略的调整等修改本协议，而无需另行单独通知用户。修改后的协议会在<spanlang=EN-US>Demo</span>安全中心网站（</span><span lang=EN-US><a href=\"http://www.vendor.example/\"target=\"_blank\"><span style='font-size:9.0pt;color:#000099'>www.vendor.example</span></a></span><spanstyle='font-size:9.0pt;color:#666666'>）上公布。用户可随时通过<span lang=EN-US>Demo</span>安全中心网站浏览最新服务协议条款。当发生有关争议时，以最新的协议文本为准。如果不<spanclass=GramE>同意示例<span lang=EN-US>Demo</span>对</span>本协议相关条款所做的修改，用户有权停止使用网络服务。如果用户继续使用网络服务，则视为用户<spanclass=GramE>接受示例<span lang=EN-US>Demo</span>对</span>本协议相关条款所做的修改。<spanlang=EN-US><br>8.3</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>在法律允许最大范围对本协议拥有解释权与修改权。<spanlang=EN-US><o:p></o:p></span></span></p>" +
					"<p class=MsoNormal><span lang=EN-US><o:p>&nbsp;</o:p></span></p>" +
					"</div>" +
					"</body>" +
					"</html>";

	/**
	 * Static HTML markup, in Chinese, describing the opt-in usage-statistics plan that the
	 * registration screen's checkbox refers to. It follows the same inline styling as the
	 * agreement text.
	 */
	public static final String EXPERIENCE_PLAN_HTML =
			"<html xmlns=\"http://www.w3.org/TR/REC-html40\">" +
					"<head>" +
					"<link rel=File-List href=\"Demo体验改进计划.files/filelist.xml\">" +
					"</head>" +
					"<body lang=ZH-CN link=blue vlink=purple style='tab-interval:21.0pt;text-justify-trim:punctuation'> " +
					"<div class=WordSection1 style='layout-grid:15.6pt'>" +
					"<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>欢迎您加入“Demo登录支付SDK用户体验改进计划”，为了改善产品的用户体验，Demo会根据需要对产品的各功能使用情况进行统计，我们可以通过分析统计数据持续不断地提升产品操作体验、 运行性能，改善功能设计等。在统计时，我们只 对Demo产品相关的内容进行统计，绝不涉及用户的个人隐私数据。</span></p>" +
					"<strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>产品使用效果统计</span></strong>" +
					"<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>为最大化地满足大多数用户的主要需求，我们会持续改善产品功能，因此我们需要了解产品在不同类型手机、不同系统版本、不同网络环境下的使用效果和产品每个功能的使用量，以便我们能 够对产品质量、产品功能重要性等方面做出正确判断，进而指导我们调整产品研发的优先级。在 此过程中，需要用户提供手机的国际移动设备身份码（IMEI）、手机型号、手机系统版本号、系 统编号、系统ID号、屏幕分辨率、上网类型以及产品各功能的使用次数，其内容并不会涉及用户个人隐私数据。 例如通过统计，发现在某一类型手机中用户使 用A功能的次数于少于其它类型手机，那么我们会针对这一情况进行分析，快速改进A功能与手机类型的适配，让用户有更好的使用体验。</span></p>" +
					"<strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>用户体验改进计划范围</span></strong>" +
					"<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>我们希望通过对这些信息分析，尽最大的努力提 升Demo登录支付SDK的易用性、稳定性、实用性。 具体包括：</span></p>" +
					"<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>1) 提供给用户快速，稳定的登录、支付服务；</span></p>" +
					"<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>2) 保证用户成功的安装、更新、使用登录支付SDK；</span></p>" +
					"<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>3) 提升Demo登录支付SDK的易用性，使用户操作更简便流畅；</span></p>" +
					"<p style='line-height:18.0pt'><span lang=EN-US style='font-size:9.0pt;color:#666666'>4) 提供Demo登录支付SDK在不同手机环境中的稳定性、兼容性、美观度和功能体验等。</span></p>" +
					"<strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>参加用户体验改进计划不会侵犯您的隐私</span></strong>" +
					"<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>Demo公司严格遵守遵照国家有关的法律法规，本计划对相关数据信息的收集是完全匿名的，同时我们不会将收集的信息与其它任何个人信息进行匹配存储。我们仅为了提高软件对用户的服务质量和效率而收集相关信息，并将这些信息用于努力改善软件体验，绝不会据此向您推送任何与软件和服务无关的信息。我们将对这些信息严格保密，不会提供给任何第三方公司。</span></p>" +
					"<strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>确认加入“Demo登录支付SDK用户体验改进计划”</span></strong>" +
					"<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>可以在注册协议界面通过勾选“加入用户体验改进计划”选项调整为“开启”，表示您选择参与了Demo登录支付SDK用户体验改进计划。</span></p>" +
					"<strong><spanstyle='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>退出计划</span></strong>" +
					"<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>根据您的意愿，自由设定是否加入“Demo登录支付SDK用户体验改进计划”，可以在注册协议界面通过取消勾选“加入用户体验改进计划”项的选择调整为“关闭”即可退出计划。</span></p><p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>根据产品的发展，Demo公司可能会对Demo登录支付SDK用户体验改进计划进行修改，我们会通过公告的方式告知，以便及时通知到用户。如果您选择继续使用我们的服务，即表示您同意接受这些修改。</span></p>" +
					"</div>" +
					"</body>" +
					"</html>";

	/**
	 * The errno value that means success. doNameRegister and statOnRegisterEnd compare against it,
	 * and any other value is treated as a failure.
	 */
	public static final int ERROR_NONE = 0;

	//用户名过长
	public static final int ERROR_NAME_TOO_LONG = 231;

	//用户名已存在
	public static final int ERROR_NAME_USED = 213;

	//用户名为空
	public static final int ERROR_NAME_VACANT = 215;

	//用户名不合格
	public static final int ERROR_NAME_INVALID = 225;

	//邮箱格式错误
	public static final int ERROR_MAIL_FORMAT = 232;

	//账号为空
	public static final int ERROR_ACCOUNT_EMPTY = 1030;

	//账号格式错误
	public static final int ERROR_ACCOUNT_TYPE = 1033;

	//账号长度错误
	public static final int ERROR_ACCOUNT_LENGTH = 1034;

	//账号含有非法字符
	public static final int ERROR_ACCOUNT_INVALID = 1035;

	//账号已被使用
	public static final int ERROR_ACCOUNT_USED = 1037;

	//密码格式错误
	public static final int ERROR_PWD_INVALID = 1060;

	//请求源不对
	public static final int ERROR_REQ_SOURCE = 1070;

	/**
	 * This code has no branch in getRegisterErrorMessage, so it keeps whatever message text the
	 * server sent.
	 */
	public static final int ERROR_CODE_1250 = 1250;

	//缺少加密字段
	public static final int ERROR_ENCRYPTION_INVALID = 1251;

	//缺少手机参数m
	public static final int ERROR_MID_INVALID = 1252;

	//需要验证码
	public static final int ERROR_VERIFY_REQUIRED = 5010;

	//验证码无效
	public static final int ERROR_VERIFY_WRONG = 5011;

	public static final String SERVICE_PHONE = "10690000000";

	/**
	 * The URL ends with the rand_code= query key, so a caller appends the code value directly to
	 * this string.
	 */
	public static final String CHECK_MOBILE_REGISTER_URL = "https://openapi.vendor.example/internal/check_is_mobile_register_succ.json?rand_code=";
	/**
	 * These durations are in milliseconds: 30000, 5000 and 2000.
	 */
	public static final long TIMEOUT_LONG_MS = 30 * 1000L;
	public static final long TIMEOUT_MEDIUM_MS =  5 * 1000L;
	public static final long TIMEOUT_SHORT_MS =  2 * 1000L;

	public static final int ERROR_CODE_UNKNOWN = 9999;

	public static final int ERROR_CODE_CANCEL = 9998;

	public static final int ERROR_CODE_NO_NETWORK = 9997;

	/**
	 * statSmzClose handles states 0 and 1. statSmzVerify handles states 2 and 3, plus the literal
	 * states 21 and 31 written in its switch.
	 */
	public static final int SMRZ_LOGIN_CLOSE = 0;
	public static final int SMRZ_PAY_CLOSE = 1;
	public static final int SMRZ_LOGIN_INVOKE = 2;
	public static final int SMRZ_PAY_INVOKE = 3;
	public static final int SMRZ_STATE_4 = 4;
	public static final int SMRZ_STATE_5 = 5;
	public static final int SMRZ_STATE_6 = 6;
	public static final int SMRZ_STATE_7 = 7;
	public static final int SMRZ_STATE_8 = 8;
	public static final int SMRZ_STATE_9 = 9;
	public static final int SMRZ_STATE_10 = 10;
	public static final int SMRZ_STATE_11= 11;
	public static final int SMRZ_STATE_12= 12;
	public static final int SMRZ_STATE_13= 13;
	public static final int SMRZ_STATE_14= 14;
	public static final int SMRZ_STATE_99= 99;

	public static final String SMRZ_CODE_PREFIX = "smrzCode_";
	public static final String SMRZ_CODE_STYLE_KEY = "smrzCode_style";
	/**
	 * These event names are the ones statSmzVerify and statSmzClose choose between according to
	 * the state they are given.
	 */
	private static final String STAT_LOGIN_INVOKE = "360sdk_smz_login_invoke";
	private static final String STAT_LOGIN_CLOSE = "360sdk_smz_login_close";
	private static final String STAT_LOGIN_COMMIT_SUCCESS = "360sdk_smzlogin_commit_sucess";
	private static final String STAT_PAY_INVOKE = "360sdk_smz_pay_invoke";
	private static final String STAT_PAY_CLOSE = "360sdk_smz_pay_close";
	private static final String STAT_PAY_COMMIT_SUCCESS = "360sdk_smzpay_commit_sucess";

	public static final String STAT_PAYPLUGIN_INVOKE = "360sdk_smz_payplugin_invoke";
	public static final String STAT_PAYPLUGIN_CLOSE = "360sdk_smz_payplugin_close";
	public static final String STAT_PAYPLUGIN_COMMIT_SUCCESS = "360sdk_smzpayplugin_commit_sucess";

	private static final String EMAIL_PATTERN = "^([a-z0-9A-Z_-])+(\\.[a-z0-9A-Z_-]+)*@([a-z0-9A-Z_-])+((\\.\\w{2,3}){1,3})$";
	/**
	 * The pattern requires one or more ASCII letters, digits or underscores across the whole
	 * string, so an empty string fails.
	 */
	private static final String USERNAME_PATTERN = "[a-z0-9A-Z_]+";
	/**
	 * The pattern covers the same U+4E00 to U+9FA5 range that isChineseChar tests.
	 */
	private static final String CHINESE_PATTERN = "[\\u4e00-\\u9fa5]+";

	private static final String LOG_TAG = "RegisterUtils";

	/**
	 * Hashes the account and password together: it concatenates account + pwd before encoding, so
	 * the same password gives a different result for each account.
	 */
	@SuppressLint("DefaultLocale")
	public static String hashAndEncode(String account, String pwd) {
		// The empty default is returned both when the account is empty and when UTF-8 encoding
		// throws.
		String password = "";
		if (!TextUtils.isEmpty(account)) {
			try {
				// The encoded value is URL-encoded as UTF-8 and then lowercased, so percent
				// escapes come out as, for example, "%2b" rather than "%2B".
				password = URLEncoder.encode(PasswordEncoder.encode(account + pwd), "UTF-8").toLowerCase();
			} catch (UnsupportedEncodingException ex) {
				LogUtils.error(LOG_TAG, "", ex);
			}
		}
		return password;
	}

	/**
	 * Returns the user-visible OS release string taken from Build.VERSION.RELEASE, for example
	 * "10".
	 */
	public static String getSystemVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Builds a ten-character code from SecureRandom. Each character is the absolute value of
	 * nextInt() taken modulo 10.
	 */
	public static String generateRandomCode(Context context){
		SecureRandom random = new SecureRandom();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// 获取到的是正/负随机数，所以要取绝对值
			int test_a = Math.abs(random.nextInt()) % 10;
			// Appending the int adds its decimal text, so each step adds one character for values
			// 0 to 9.
			builder.append(test_a);
		}
		String randCode = builder.toString();
		// The generated code is written to the debug log.
		LogUtils.debug(LOG_TAG,  "rcode=" + randCode);
		return randCode;
	}

	/**
	 * Tests the U+4E00 to U+9FA5 block only. Characters outside it, such as Chinese punctuation,
	 * do not count.
	 */
	public static boolean isChineseChar(char ch) {
		return '\u4e00' <= ch && ch <= '\u9fa5';
	}

	public static boolean isAllChinese(String str) {
		// Null, empty and whitespace-only input return false before the loop runs.
		if (str == null || "".equals(str.trim())) {
			return false;
		}

		// Every character is checked, including spaces, so " 中文" fails because of its leading
		// space.
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (!isChineseChar(ch)) {
				return false;
			}
		}

		// Reaching this point means no character fell outside the range.
		return true;
	}

	/**
	 * Pattern.matches compiles EMAIL_PATTERN on every call and requires the entire string to
	 * match.
	 */
	public static boolean isEmailFormat(String str) {
		return Pattern.matches(EMAIL_PATTERN, str);
	}

	/**
	 * Returns true as soon as one character is in the Chinese range. Null or whitespace-only input
	 * returns false.
	 */
	public static boolean hasChineseChars(String str) {
		if (str == null || "".equals(str.trim())) {
			return false;
		}

		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (isChineseChar(ch)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A password counts as weak if its characters form a constant-step sequence, or if it appears
	 * in WEAK_PASSWORD_LIST. The method reads the first two characters without a length check, so
	 * callers must pass at least two characters.
	 */
	public static boolean isWeakPassword(String pwd) {
		boolean isWeak = false;

		// 数值等差递增或递减
		char[] chars = pwd.toCharArray();
		// Character.getNumericValue gives 0 to 9 for digits, 10 to 35 for Latin letters, and -1
		// for characters with no value. Because letters count too, "abcdef" (10, 11, 12 and so on)
		// is treated as a sequence.
		int first = Character.getNumericValue(chars[0]);
		int second = Character.getNumericValue(chars[1]);
		// Only when both of the first two characters have a non-negative value is the sequence
		// test attempted.
		if (first >= 0 && second >= 0) {
			int len = chars.length;
			isWeak = true;
			// diff is the step between neighbours. For "13579", first = 1 and second = 3, so diff
			// = -2, and each later pair must also differ by -2.
			int diff = first - second;
			int item = second;
			// The loop compares each following character with the one before it. For a
			// two-character password the loop never runs, so any two digits or letters, such as
			// "17", are reported as weak.
			for (int i = 1; i < len - 1; i++) {
				item = Character.getNumericValue(chars[i + 1]);
				// A single break in the step ends the test. In "112233", diff is 0 but 1 - 2 = -1,
				// so the sequence test fails. That password is still caught by the list check.
				if (second - item != diff) {
					isWeak = false;
					break;
				}

				// second is moved forward so the next pass compares the next neighbouring pair.
				second = item;
			}
		} else {
			// A first or second character with no numeric value, such as "!", skips the sequence
			// test, and only the list check remains.
			isWeak = false;
		}

		// 是否为常见弱口令
		return isWeak || WEAK_PASSWORD_LIST.indexOf(pwd) >= 0;
	}


	/**
	 * Like isEmailFormat, this matches the whole string, so "ab c" fails on the space.
	 */
	public static boolean isUsernameFormat(String str) {
		return Pattern.matches(USERNAME_PATTERN, str);
	}

	/**
	 * Any char whose value is 128 or more is non-ASCII. ch / 128 is non-zero exactly then. For
	 * "ab中" the method returns 2. For empty or all-ASCII text it returns -1.
	 */
	public static int findFirstNonAsciiIndex(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			char[] ch = s.toString().toCharArray();
			for (int i = 0; i < ch.length; ++i) {
				if ((ch[i]/128) != 0) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the device id that FileUtils.getMid provides, and writes it to the debug log. The
	 * register builders send this value as "mid".
	 */
	@SuppressLint("DefaultLocale")
	public static String getDeviceGuid(Context context) {
		String guid = FileUtils.getMid(context);
		Log.d("tag_device", "mid guid:" + guid);
		return guid;
	}

	/**
	 * Encodes the old and new passwords separately, each without the account mixed in. It returns
	 * null if UTF-8 encoding throws. Otherwise it returns the string FileNameParser.buildUrl
	 * produces from the map and the app key.
	 */
	@SuppressLint("DefaultLocale")
	public static String buildModifyPwdUrl(Context context, String account, String oldPwd, String newPwd, String type) {
		String oldPassword;
		String newPassword;
		try {
			// The old and new passwords go through the same encode, URL-encode and lowercase steps
			// as in buildRegisterUrl.
			oldPassword = "" + URLEncoder.encode(PasswordEncoder.encode(oldPwd), "UTF-8").toLowerCase();
			newPassword = "" + URLEncoder.encode(PasswordEncoder.encode(newPwd), "UTF-8").toLowerCase();
		} catch (UnsupportedEncodingException ex) {
			LogUtils.error(LOG_TAG, "", ex);
			return null;
		}

		HashMap<String, String> params = new HashMap<>();

		params.put("account", account);
		// The request always carries type "2", whatever the type argument holds.
		params.put("type", "2");
		params.put("oldpwd", oldPassword);
		params.put("newpwd", newPassword);
		params.put("method", "CommonAccount.modifyAccountPwd");

		LogUtils.debug(LOG_TAG, "getModifyPwdUrl params = " + params);
		// The returned value comes unchanged from FileNameParser.buildUrl. Its exact format
		// depends on that helper.
		String postData = FileNameParser.buildUrl(params, FileUtils.getAppKey(context));
		String url = postData;
		LogUtils.debug(LOG_TAG, "getModifyPwdUrl url = " + url);
		return url;
	}

	/**
	 * Accepts only ASCII digits and letters. Empty or null input returns false, and any other
	 * character, including a full-width digit or an underscore, returns false.
	 */
	public static boolean isAlphanumeric(String str) {
		if (TextUtils.isEmpty(str))
			return false;
		char[] chars = str.toCharArray();
		char ch;
		for (int i = 0; i < chars.length; ++i) {
			ch = chars[i];
			if (!((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the parameters for an account-and-password registration. It returns null when
	 * password encoding fails, and doNameRegister relies on that to skip the request.
	 */
	@SuppressLint("DefaultLocale")
	public static String buildRegisterUrl(Context context, String account, String pwd, String verifyCode,String sc, String rc) {
		String password;
		try {
			// Only the password is hashed here. Unlike hashAndEncode, the account is not prefixed.
			password = "" + URLEncoder.encode(PasswordEncoder.encode(pwd), "UTF-8").toLowerCase();
		} catch (UnsupportedEncodingException ex) {
			LogUtils.error(LOG_TAG, "", ex);
			return null;
		}

		HashMap<String, String> params = new HashMap<>();

		params.put("account", account);
		// Any account that EMAIL_PATTERN rejects, such as a plain username, is sent as type "4".
		params.put("type", isEmailFormat(account) ? "1" : "4"); // 邮件注册=1
		params.put("password", password);
		params.put("pwdmethod", "1");
		params.put("fields", "qid,username,loginemail");
		params.put("head_type", "m");
		// "mid" is set here and again below from FileUtils.getMid. getDeviceGuid returns the same
		// call's value, and the later put replaces this one.
		params.put("mid", getDeviceGuid(context));
		params.put("sc", sc);
		params.put("uc", verifyCode);
		params.put("is_keep_alive", "1");
		LogUtils.debug("is_keep_alive", "==母体注册参数添加is_keep_alive（注册）==");
		params.put("method", "CommonAccount.register");
		params.put("mid", FileUtils.getMid(context));
		params.put("m2", FileUtils.getM2(context));

		LogUtils.debug(LOG_TAG, "getRegisterUrl params = " + params);

		// The map's order does not matter at this point, because FileNameParser.buildUrl receives
		// the whole map together with the app key.
		String postData = FileNameParser.buildUrl(params, FileUtils.getAppKey(context));
		String url = postData;
		LogUtils.debug(LOG_TAG, "getRegisterUrl url = " + url);
		return url;
	}

	/**
	 * Builds the parameters for a registration confirmed by an SMS code. The password is optional.
	 */
	@SuppressLint("DefaultLocale")
	public static String buildRegisterWithSmsCodeUrl(Context context, String account, String pwd, String smsCode,
                                                     String sc) {
		String password = "";
		// An empty pwd is left unencoded, and the empty password is used below to choose the
		// is_rand_pass branch.
		if (!TextUtils.isEmpty(pwd)) {
			try {
				password = "" + URLEncoder.encode(PasswordEncoder.encode(pwd), "UTF-8").toLowerCase();
			} catch (UnsupportedEncodingException ex) {
				LogUtils.error(LOG_TAG, "", ex);
				return null;
			}
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("account", account);
		params.put("type", "2");
		// With no password, the request asks for is_rand_pass = 1 and omits the password key
		// entirely. Otherwise it sends the encoded password.
		if (TextUtils.isEmpty(password)) {
			params.put("is_rand_pass", "1");
		} else {
			params.put("password", password);
		}
		params.put("pwdmethod", "1");
		params.put("fields", "qid,username,loginemail");
		params.put("head_type", "m");
		params.put("mid", getDeviceGuid(context));
		params.put("smscode", smsCode);
		// login_exist_acc is set to "1" on every call of this builder.
		params.put("login_exist_acc", "1");
		params.put("method", "CommonAccount.register");
		params.put("is_keep_alive", "1");
		LogUtils.debug("is_keep_alive", "==母体注册参数添加is_keep_alive（短信验证码注册登录）==");
		params.put("mid", FileUtils.getMid(context));
		params.put("m2", FileUtils.getM2(context));

		LogUtils.debug(LOG_TAG, "getRegisterWithSmsCodeUrl params = " + params);

		String postData = FileNameParser.buildUrl(params, FileUtils.getAppKey(context));
		String url = postData;
		LogUtils.debug(LOG_TAG, "getRegisterWithSmsCodeUrl url = " + url);
		return url;
	}

	/**
	 * Uses a regex find over the same range as isChineseChar, so one Chinese character anywhere
	 * makes it true. The pattern is compiled again on each call.
	 */
	public static boolean containsChinese(String name){
		return  Pattern.compile(CHINESE_PATTERN).matcher(name).find();
	}

	/**
	 * URL-encodes msg as UTF-8. If encoding throws, it returns msg unchanged.
	 */
	public static  String urlEncode(String msg){
		try {
			return URLEncoder.encode(msg,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(LOG_TAG, "", e);
		}
		return msg;

	}

	/**
	 * Cuts the text from the first non-ASCII character to the end, in place. For "ab中c" the
	 * Editable becomes "ab" and that same Editable is returned.
	 */
	public static Editable truncateAtNonAscii(Editable s) {
		int index = findFirstNonAsciiIndex(s);
		if (index != -1)
			return s.delete(index, s.length());

		// When nothing is cut, including empty input, the method returns null rather than s.
		// Callers must therefore treat null as "unchanged".
		return null;
	}

	/**
	 * Builds the SMS-registration check request from the random code and the device id.
	 */
	public static String buildUpLineRegSmsCheckUrl(Context context, String rand_code, String deviceId, String type) {
		HashMap<String, String> params = new HashMap<>();
		params.put("randCode", rand_code);
		params.put("mid", getDeviceGuid(context));
		// deviceId is sent only when it is non-empty, so an empty value leaves the key out.
		if(!TextUtils.isEmpty(deviceId)){
			params.put("deviceId", deviceId);
		}
		params.put("isnop", "1");
		params.put("method", "CommonAccount.checkMobileSmsReg");
		LogUtils.debug(LOG_TAG, "getUpLineRegSmsCheckUrl params = " + params);

		String postData = FileNameParser.buildUrl(params, FileUtils.getAppKey(context));
		String url = postData;
		LogUtils.debug(LOG_TAG, "getUpLineRegSmsCheckUrl url = " + url);
		return url;
	}

	/**
	 * Turns a registration reply into one success or failure event. The login_reg_mode parameter
	 * records which registration path was used.
	 */
	public static void statOnRegisterEnd(String rawData, String logintype, Context context){
		// The -1 default stays in place when rawData fails to parse or has no errno. Such a reply
		// is therefore counted as a failure.
		int errno = -1;
		String errmsg = "";
		try {
			JSONObject res = new JSONObject(rawData);
			errno = res.optInt("errno", -1);
			errmsg = res.optString("errmsg", "");
			// The server's errmsg is replaced by a local string for known codes. It is kept for
			// other codes, or replaced by the io_exception string when it is empty.
			errmsg =  RegisterUtils.getRegisterErrorMessage(errno, errmsg);
		} catch (Exception e) {
			LogUtils.error(LOG_TAG, "statOnRegisterEnd Error!",e);
		}

		HashMap<String, String> params = new HashMap<>();
		// The error number and message are added only on failure, so a success event carries just
		// the mode.
		if (errno != RegisterUtils.ERROR_NONE) {
			params.put("login_error_no", errno + "");
			params.put("login_error_msg", errmsg);
		}
		params.put("login_reg_mode", logintype);
		// The event name is the success one only when errno is exactly ERROR_NONE.
		SdkConfig.onEvent(context, errno == RegisterUtils.ERROR_NONE?"360sdk_login_reg_success":"360sdk_login_reg_failed", params);
	}

	/**
	 * Maps each known errno to a localized string. For example, 1037 gives reg_account_used. An
	 * unknown code keeps errmsg, so 42 with "busy" stays "busy". An unknown code with an empty
	 * errmsg, such as 42 with "", gives the io_exception string.
	 */
	public static String getRegisterErrorMessage(int errno, String errmsg) {
		if (RegisterUtils.ERROR_NAME_USED == errno) {//用户名已存在
			errmsg = LoginResources.getString(LoginResources.StringId.reg_name_used);
		} else if (RegisterUtils.ERROR_NAME_VACANT == errno) {//用户名为空
			errmsg = LoginResources.getString(LoginResources.StringId.reg_name_vacant);
		} else if (RegisterUtils.ERROR_NAME_INVALID == errno) {//用户名无效
			errmsg = LoginResources.getString(LoginResources.StringId.reg_name_invalid);
		} else if (RegisterUtils.ERROR_NAME_TOO_LONG == errno) {//用户名过长
			errmsg = LoginResources.getString(LoginResources.StringId.reg_name_too_long);
		} else if (RegisterUtils.ERROR_MAIL_FORMAT == errno) {//邮箱格式错误
			errmsg = LoginResources.getString(LoginResources.StringId.reg_mail_format);
		} else if (RegisterUtils.ERROR_ACCOUNT_EMPTY == errno) {//账号为空
			errmsg = LoginResources.getString(LoginResources.StringId.reg_account_vacant);
		} else if (RegisterUtils.ERROR_ACCOUNT_TYPE == errno) {//账号格式错误
			errmsg = LoginResources.getString(LoginResources.StringId.reg_account_type);
		} else if (RegisterUtils.ERROR_ACCOUNT_LENGTH == errno) {//账号长度错误
			errmsg = LoginResources.getString(LoginResources.StringId.reg_account_length);
		} else if (RegisterUtils.ERROR_ACCOUNT_INVALID == errno) {//账号含非法字符
			errmsg = LoginResources.getString(LoginResources.StringId.reg_account_invalid);
		} else if (RegisterUtils.ERROR_ACCOUNT_USED == errno) {//账号被占用
			errmsg = LoginResources.getString(LoginResources.StringId.reg_account_used);
		} else if (RegisterUtils.ERROR_PWD_INVALID == errno) {//密码格式错误
			errmsg = LoginResources.getString(LoginResources.StringId.reg_pwd_invalid);
		} else if (RegisterUtils.ERROR_REQ_SOURCE == errno) {//请求源不对
			errmsg = LoginResources.getString(LoginResources.StringId.reg_req_source);
		} else if (RegisterUtils.ERROR_ENCRYPTION_INVALID == errno) {//缺少加密字段
			errmsg = LoginResources.getString(LoginResources.StringId.reg_encryption_invalid);
		} else if (RegisterUtils.ERROR_MID_INVALID == errno) {//缺少手机参数
			errmsg = LoginResources.getString(LoginResources.StringId.reg_mid_invalid);
		} else if (RegisterUtils.ERROR_VERIFY_REQUIRED == errno) {//需要验证码
			errmsg = LoginResources.getString(LoginResources.StringId.reg_verify_need);
		} else if (RegisterUtils.ERROR_VERIFY_WRONG == errno) {//验证码错误
			errmsg = LoginResources.getString(LoginResources.StringId.reg_verify_error);
		} else if(TextUtils.isEmpty(errmsg)){
			errmsg = LoginResources.getString(LoginResources.StringId.io_exception);
		}
		return errmsg;
	}

	/**
	 * Runs a full name registration: it builds the request, sends it with HttpClient, parses
	 * errno, and reports any failure. It returns null only when buildRegisterUrl gave an empty or
	 * null URL.
	 */
	public static RealNameResult doNameRegister(Context context, String userName, String newPwd, String code,
                                                String sc) {
		// The password is logged as "***" rather than its value.
		LogUtils.debug(LOG_TAG, "doNameRegister : ", "name: ", userName, " pwd: ", "***", " verify: ", code, " sc: ", sc);

		// A code is generated and handed to buildRegisterUrl as rc.
		String rc = RcGenerator.generate(null);

		String url = RegisterUtils.buildRegisterUrl(context, userName, newPwd, code, sc, rc);
		LogUtils.debug(LOG_TAG, "url: ", url);

		// The result stays null when there is no URL, so callers must check for null before
		// reading the result.
		RealNameResult realNameResult = null;
		if (!TextUtils.isEmpty(url)) {
			realNameResult = new RealNameResult();
			// The raw reply is stored as both text and fallbackText before parsing, so it is kept
			// even if the JSON is invalid.
			String message = HttpClient.request(context, url, null);
			realNameResult.fallbackText = message;
			realNameResult.text = message;
			if (!TextUtils.isEmpty(message)) {
				try {
					JSONObject json = new JSONObject(message);
					LogUtils.debug(LOG_TAG, "nameRegister----HttpServerAgent=" + json);
					realNameResult.json = json;
					// getInt throws when errno is missing. The catch below absorbs that, and
					// status keeps whatever value RealNameResult starts with.
					realNameResult.status = json.getInt("errno");
					LogUtils.debug(LOG_TAG, "qt: ", LoginCookieUtils.getQt());
				} catch (Throwable e) {
					e.printStackTrace();
					LogUtils.error(LOG_TAG, "parse server ret error: ", e);
				}
			}

			int status = realNameResult.status;
			// Any status other than ERROR_NONE is reported through ErrorReporter with the request
			// URL and the reply content.
			if (status != RegisterUtils.ERROR_NONE) {
				ErrorReporter.report(context, String.valueOf(status), url, realNameResult.getContent(), false);
			}
		}

		return realNameResult;
	}

	/**
	 * Builds the parameter map for an error event. The code is turned into text, and the SMS code
	 * and reason are stored as given.
	 */
	public static HashMap<String, String> buildErrorParams(int code, String smsCode, String errReason) {
		HashMap<String, String> params = new HashMap<>();
		params.put("err_type", code + "");
		params.put("err_smscode", smsCode);
		params.put("err_reason", errReason);
		return params;
	}

	/**
	 * Sends one verification event chosen by state. Any state other than 2, 3, 21 or 31 leaves
	 * event as the empty string it starts with.
	 */
	public static void statSmzVerify(Context context, int state, String code) {
		if (context != null) {
			String event = "";
			// The literal cases 21 and 31 have no named constant. They select the commit-success
			// events for login and pay.
			switch (state) {
				case RegisterUtils.SMRZ_LOGIN_INVOKE:
					event = STAT_LOGIN_INVOKE;
					break;
				case RegisterUtils.SMRZ_PAY_INVOKE:
					event = STAT_PAY_INVOKE;
					break;
				case 21:
					event = STAT_LOGIN_COMMIT_SUCCESS;
					break;
				case 31:
					event = STAT_PAY_COMMIT_SUCCESS;
					break;
			}
			// code+"" turns a null code into the text "null" instead of failing.
			HashMap<String, String> params = new HashMap<>();
			params.put("smzcode",code+"");
			// A fixed legend for the smzcode values 0 to 3, sent with every event.
			params.put("code_explain", "0不认证，1首次登录认证，2每次登录认证，3不可跳过登录认证");

			SdkConfig.onEvent(context, event, params);
		}
	}

	/**
	 * Sends one close event for state 0 (login) or 1 (pay). A null context sends nothing.
	 */
	public static void statSmzClose(Context context, int state) {
		if (context != null) {
			String event = "";
			switch (state) {
				case RegisterUtils.SMRZ_LOGIN_CLOSE:
					event = STAT_LOGIN_CLOSE;
					break;
				case RegisterUtils.SMRZ_PAY_CLOSE:
					event = STAT_PAY_CLOSE;
					break;
			}
			// This overload of SdkConfig.onEvent is called without a parameter map.
			SdkConfig.onEvent(context, event);
		}
	}
}
