/*
 * Defines numeric result codes for the SKF device layer and the SSL layer, and turns SKF codes
 * into Chinese messages through one switch in SKF_ErrorString. SAR_OK is 0, and SAR_FAIL plus the
 * specific errors run consecutively from 0x0A000001 to 0x0A000032. The SSL codes are small
 * integers. Only codes with a case in the switch get their own text; every other int, including
 * SAR_EXTERROR and the SSL codes, comes back as 失败.
 */
package com.syvitix.guomi;

public class TdxGMErrCode
{

	/**
	 * Zero is the only value for which SKF_ErrorString returns 成功.
	 */
	public static final int SAR_OK = 0x00000000;    //没有错误
	/**
	 * Generic failure and the base of the range. Its text is the same one the switch's default
	 * branch returns.
	 */
	public static final int SAR_FAIL = 0x0A000001;    //操作失败

	// 扩展错误码
	public static final int SAR_EXTERROR = 0x00200000;


	/**
	 * Each specific error takes the next value after the previous one, one apart. A new code needs
	 * a value not already used, because the switch below rejects duplicate case labels at compile
	 * time.
	 */
	public static final int SAR_UNKNOWNERR              = 0x0A000002;    //异常错误
	public static final int SAR_NOTSUPPORTYETERR        = 0x0A000003;    //不支持的服务
	public static final int SAR_FILEERR                 = 0x0A000004;    //文件操作错误
	public static final int SAR_INVALIDHANDLEERR        = 0x0A000005;    //无效的句柄
	public static final int SAR_INVALIDPARAMERR         = 0x0A000006;    //无效的参数
	public static final int SAR_READFILEERR             = 0x0A000007;    //读文件错误
	public static final int SAR_WRITEFILEERR            = 0x0A000008;    //写文件错误
	public static final int SAR_NAMELENERR              = 0x0A000009;    //名称长度错误
	public static final int SAR_KEYUSAGEERR             = 0x0A00000A;    //密钥用途错误
	public static final int SAR_MODULUSLENERR           = 0x0A00000B;    //模的长度错误
	public static final int SAR_NOTINITIALIZEERR        = 0x0A00000C;    //未初始化
	public static final int SAR_OBJERR                  = 0x0A00000D;    //对象错误
	public static final int SAR_MEMORYERR               = 0x0A00000E;    //内存错误
	public static final int SAR_TIMEOUTERR              = 0x0A00000F;    //超时
	public static final int SAR_INDATALENERR            = 0x0A000010;    //输入数据长度错误
	public static final int SAR_INDATAERR               = 0x0A000011;    //输入数据错误
	public static final int SAR_GENRANDERR              = 0x0A000012;    //生成随机数错误
	public static final int SAR_HASHOBJERR              = 0x0A000013;    //HASH对象错
	public static final int SAR_HASHERR                 = 0x0A000014;    //HASH运算错误
	public static final int SAR_GENRSAKEYERR            = 0x0A000015;    //产生RSA密钥错
	public static final int SAR_RSAMODULUSLENERR        = 0x0A000016;    //RSA密钥模长错误
	public static final int SAR_CSPIMPRTPUBKEYERR       = 0x0A000017;    //CSP服务导入公钥错误
	public static final int SAR_RSAENCERR               = 0x0A000018;    //RSA加密错误
	public static final int SAR_RSADECERR               = 0x0A000019;    //RSA解密错误
	public static final int SAR_HASHNOTEQUALERR         = 0x0A00001A;    //HASH值不相等
	public static final int SAR_KEYNOTFOUNTERR          = 0x0A00001B;    //密钥未发现
	public static final int SAR_CERTNOTFOUNTERR         = 0x0A00001C;    //证书未发现
	public static final int SAR_NOTEXPORTERR            = 0x0A00001D;    //对象未导出
	public static final int SAR_DECRYPTPADERR           = 0x0A00001E;    //解密时做补丁错误
	public static final int SAR_MACLENERR               = 0x0A00001F;    //MAC长度错误
	public static final int SAR_BUFFER_TOO_SMALL        = 0x0A000020;    //缓冲区不足
	public static final int SAR_KEYINFOTYPEERR          = 0x0A000021;    //密钥类型错误

	/**
	 * Device, PIN, user and application errors continue the same sequence up to 0x0A000032.
	 */
	public static final int SAR_NOT_EVENTERR            = 0x0A000022;    //无事件错误
	public static final int SAR_DEVICE_REMOVED          = 0x0A000023;    //设备已移除
	public static final int SAR_PIN_INCORRECT           = 0x0A000024;    //PIN不正确
	public static final int SAR_PIN_LOCKED              = 0x0A000025;    //PIN被锁死
	public static final int SAR_PIN_INVALID             = 0x0A000026;    //PIN无效
	public static final int SAR_PIN_LEN_RANGE           = 0x0A000027;    //PIN长度错误
	public static final int SAR_USER_ALREADY_LOGGED_IN  = 0x0A000028;    //用户已经登录
	public static final int SAR_USER_PIN_NOT_INITIALIZED= 0x0A000029;    //没有初始化用户口令
	public static final int SAR_USER_TYPE_INVALID       = 0x0A00002A;    //PIN类型错误
	public static final int SAR_APPLICATION_NAME_INVALID= 0x0A00002B;    //应用名称无效
	public static final int SAR_APPLICATION_EXISTS      = 0x0A00002C;    //应用已经存在
	public static final int SAR_USER_NOT_LOGGED_IN      = 0x0A00002D;    //用户没有登录
	public static final int SAR_APPLICATION_NOT_EXISTS  = 0x0A00002E;    //应用不存在
	public static final int SAR_FILE_ALREADY_EXIST      = 0x0A00002F;    //文件已经存在
	public static final int SAR_NO_ROOM                 = 0x0A000030;    //空间不足
	public static final int SAR_FILE_NOT_EXIST          = 0x0A000031;    //文件不存在
	public static final int SAR_REACH_MAX_CONTAINER_COUNT = 0x0A000032;  //已达到最大可管理容器数

	//SSL错误码
	public static final int SSL_ET_CONN = 1;
	/**
	 * These SSL categories, together with SSL_ET_CONN at 1, share no value with the SAR codes.
	 * SKF_ErrorString has no case for them, so it returns 失败.
	 */
	public static final int SSL_ET_SSL = 20;
	public static final int SSL_ET_CERT = 21;
	public static final int SSL_ET_CERT_VERIFY = 22;
	public static final int SSL_ET_CERT_EXPIRED = 23;


	/**
	 * Looks up the message by exact code: 0x0A000024 gives PIN不正确 and 0 gives 成功. Every path
	 * returns a non-null string.
	 */
	public static String SKF_ErrorString(int errCode)
	{
		// The case labels are the constants themselves, so changing a constant's value moves its
		// message along with it.
		switch (errCode)
		{
			case SAR_OK: return "成功";
			case SAR_FAIL: return "失败";
			case SAR_UNKNOWNERR: return "异常错误";
			case SAR_NOTSUPPORTYETERR: return "不支持的服务";
			case SAR_FILEERR: return "文件操作错误";
			case SAR_INVALIDHANDLEERR: return "无效的句柄";
			case SAR_INVALIDPARAMERR: return "无效的参数";
			case SAR_READFILEERR: return "读文件错误";
			case SAR_WRITEFILEERR: return "写文件错误";
			case SAR_NAMELENERR: return "名称长度错误";
			case SAR_KEYUSAGEERR: return "密钥用途错误";
			case SAR_MODULUSLENERR: return "模的长度错误";
			case SAR_NOTINITIALIZEERR: return "未初始化";
			case SAR_OBJERR: return "对象错误";
			case SAR_MEMORYERR: return "内存错误";
			case SAR_TIMEOUTERR: return "超时";
			case SAR_INDATALENERR: return "输入数据长度错误";
			case SAR_INDATAERR: return "输入数据错误";
			case SAR_GENRANDERR: return "生成随机数错误";
			case SAR_HASHOBJERR: return "HASH对象错";
			case SAR_HASHERR: return "HASH运算错误";
			case SAR_GENRSAKEYERR: return "产生RSA密钥错";
			case SAR_RSAMODULUSLENERR: return "RSA密钥模长错误";
			case SAR_CSPIMPRTPUBKEYERR: return "CSP服务导入公钥错误";
			case SAR_RSAENCERR: return "RSA加密错误";
			case SAR_RSADECERR: return "RSA解密错误";
			case SAR_HASHNOTEQUALERR: return "HASH值不相等";
			case SAR_KEYNOTFOUNTERR: return "密钥未发现";
			case SAR_CERTNOTFOUNTERR: return "证书未发现";
			case SAR_NOTEXPORTERR: return "对象未导出";
			case SAR_DECRYPTPADERR: return "解密时做补丁错误";
			case SAR_MACLENERR: return "MAC长度错误";
			case SAR_BUFFER_TOO_SMALL: return "缓冲区不足";
			case SAR_KEYINFOTYPEERR: return "密钥类型错误";
			case SAR_NOT_EVENTERR: return "无事件错误";
			case SAR_DEVICE_REMOVED: return "设备已移除";
			case SAR_PIN_INCORRECT: return "PIN不正确";
			case SAR_PIN_LOCKED: return "PIN被锁死";
			case SAR_PIN_INVALID: return "PIN无效";
			case SAR_PIN_LEN_RANGE: return "PIN长度错误";
			case SAR_USER_ALREADY_LOGGED_IN: return "用户已经登录";
			case SAR_USER_PIN_NOT_INITIALIZED: return "没有初始化用户口令";
			case SAR_USER_TYPE_INVALID: return "PIN类型错误";
			case SAR_APPLICATION_NAME_INVALID: return "应用名称无效";
			case SAR_APPLICATION_EXISTS: return "应用已经存在";
			case SAR_USER_NOT_LOGGED_IN: return "用户没有登录";
			case SAR_APPLICATION_NOT_EXISTS: return "应用不存在";
			case SAR_FILE_ALREADY_EXIST: return "文件已经存在";
			case SAR_NO_ROOM:	return "空间不足";
			case SAR_FILE_NOT_EXIST:  return "文件不存在";
			case SAR_REACH_MAX_CONTAINER_COUNT: return "已达到最大可管理容器数";
			// Unknown codes, such as SAR_EXTERROR 0x00200000 or TdxCurlKey.SAR_NETERROR, get
			// SAR_FAIL's text, so the string alone cannot tell them apart. Keep the int when the
			// exact cause matters.
			default: return "失败";
		}
	}

}
