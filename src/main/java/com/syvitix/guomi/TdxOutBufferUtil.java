/*
 * Carries the result of one TdxCurlSDK send: reply bytes or text plus an error code. The code
 * starts at -1, and the interceptor treats only 0 as success.
 */
package com.syvitix.guomi;

public class TdxOutBufferUtil
{
	private byte[] byteBuff = null;
	private String buff = "";
	private int errCode = -1;

	public String getBuff()
	{
		return buff;
	}
	public void setBuff(String buff)
	{
		this.buff = buff;
	}
	public int getErrCode()
	{
		return errCode;
	}

	public byte[] getByteBuff()
	{
		return byteBuff;
	}

	public void setByteBuff(byte[] byteBuff)
	{
		this.byteBuff = byteBuff;
	}

	public void setErrCode(int errCode)
	{
		this.errCode = errCode;
	}


}
