/*
 * Diverts OkHttp requests marked for the GUOMI SSL type to TdxCurlSDK instead of the normal
 * network call, then turns the raw reply into an OkHttp Response. A POST is marked by a TDXSSLTYPE
 * header and a GET by a TDXSSLTYPE query parameter; other requests go to chain.proceed untouched.
 * Each diverted request needs a TdxSKFInfo with a nonzero container handle, sends through
 * TdxCurlSDK's single instance, and reads its result from a fresh TdxOutBufferUtil. Send and parse
 * failures are returned as responses built by TdxHttpAns rather than thrown.
 */
package com.syvitix.guomi;

import android.text.TextUtils;

import com.syvitix.guomiutil.TdxHttpAns;
import com.syvitix.guomiutil.TdxSKFInfo;

import java.io.IOException;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class TdxOKHttpInterceptor implements Interceptor
{

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";
    /**
     * Set once by the constructor and may be null. A null value or a zero handle gives every
     * marked request the no-certificate response.
     */
    private TdxSKFInfo skfInfo;


    public TdxOKHttpInterceptor(TdxSKFInfo tmpInfo)
    {
        this.skfInfo = tmpInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {

        Request tmpRequest = chain.request();

        //OKhttp拦截
        if (METHOD_POST.equals(tmpRequest.method()))
        {//POST

            // The header must match exactly. A POST without it, or with another value, is not
            // diverted and reaches chain.proceed.
            if (TextUtils.equals(TdxCurlKey.OKH_SSL_GUOMI, tmpRequest.header(TdxCurlKey.OKH_TDXSSLTYPE)))
            {

                if ((skfInfo == null) || (skfInfo.getHandleContainer() == 0L))
                    return TdxHttpAns.getNoCertBuild(chain).build();

                String urlpath = tmpRequest.url().toString();
                String jsondata;

                int iRet;
                TdxOutBufferUtil tmpBufUtil;
                // FormBody is checked first because it is itself a RequestBody. Its fields are
                // re-joined from their already-encoded names and values with no extra encoding, so
                // fields a=1 and b=2 give a=1&b=2.
                if (tmpRequest.body() instanceof FormBody)
                {	//文本表单
                    StringBuffer tmpBuff = new StringBuffer();
                    FormBody fb1 = (FormBody) tmpRequest.body();
                    for (int i = 0; i < fb1.size(); i++)
                    {
                        tmpBuff.append(fb1.encodedName(i));
                        tmpBuff.append("=");
                        tmpBuff.append(fb1.encodedValue(i));

                        // No separator follows the last pair, and an empty form yields an empty
                        // string.
                        if (i != fb1.size() - 1)
                        {
                            tmpBuff.append("&");
                        }
                    }

                    jsondata = tmpBuff.toString();

                    tmpBufUtil = new TdxOutBufferUtil();

                    iRet = TdxCurlSDK.getSingleInstance().SendPostData(this.skfInfo, chain,
                            urlpath, TdxCurlSDK.getSingleInstance().getOrigenHeaders(tmpRequest),
                            jsondata, tmpBufUtil, null, null);
                    // A nonzero return means the send itself failed, and that code goes to the
                    // send-error response. The buffer's own errCode is read only when the return
                    // is 0.
                    if (iRet != 0)
                    {
                        return TdxHttpAns.getCurlSendErrBuild(iRet, chain).build();
                    }

                    TdxHttpAns httpAns = new TdxHttpAns();
                    // errCode starts at -1 in TdxOutBufferUtil, so a send that returns 0 without
                    // setting it still ends in the error response.
                    if (tmpBufUtil.getErrCode() == 0)
                    {
                        //解析返回包，并判断响应码
                        httpAns.parseHttpByteAns(tmpBufUtil.getByteBuff());
                        Response.Builder tdxbuilder = httpAns.getBuild(chain);
                        // A null builder falls through to getCurlErrBuild with errCode, which is 0
                        // at this point.
                        if (tdxbuilder != null)
                        {
                            return tdxbuilder.build();
                        }

                        //返回错误
                        return TdxHttpAns.getCurlErrBuild(tmpBufUtil.getErrCode(), chain).build();
                    } else
                    {
                        //返回错误
                        return TdxHttpAns.getCurlErrBuild(tmpBufUtil.getErrCode(), chain).build();
                    }
                } else if (tmpRequest.body() instanceof RequestBody)
                {	//二进制流

                    RequestBody temp = tmpRequest.body();

                    Buffer buffer = new Buffer();
                    // The body is copied into an okio Buffer and read out as one byte array, so
                    // the whole upload is held in memory.
                    temp.writeTo(buffer);
                    tmpBufUtil = new TdxOutBufferUtil();
                    iRet = TdxCurlSDK.getSingleInstance().SendPostDataBuff(this.skfInfo, chain,
                            urlpath, TdxCurlSDK.getSingleInstance().getOrigenHeaders(tmpRequest),
                            buffer.readByteArray(), tmpBufUtil, null, null);
                    if (iRet != 0)
                    {
                        return TdxHttpAns.getCurlSendErrBuild(iRet, chain).build();
                    }

                    TdxHttpAns httpAns = new TdxHttpAns();
                    if (tmpBufUtil.getErrCode() == 0)
                    {
                        //解析返回包，并判断响应码
                        httpAns.parseHttpByteAns(tmpBufUtil.getByteBuff());
                        // Binary replies are built with getByteBuild, while the form and GET paths
                        // use getBuild.
                        Response.Builder tdxbuilder = httpAns.getByteBuild(chain);
                        if (tdxbuilder != null)
                        {
                            return tdxbuilder.build();
                        }

                        //返回错误
                        return TdxHttpAns.getCurlErrBuild(tmpBufUtil.getErrCode(), chain).build();
                    } else
                    {
                        //返回错误
                        return TdxHttpAns.getCurlErrBuild(tmpBufUtil.getErrCode(), chain).build();
                    }
                }
            }
        }else if (METHOD_GET.endsWith(tmpRequest.method()))
        {	//判断请求类型来做相应的处理
            Request.Builder tmpBuilder = tmpRequest.newBuilder();
            HttpUrl tmpurl = tmpRequest.url().newBuilder().build();
            //内部参数过滤
            Set<String> set = tmpurl.queryParameterNames();
            String tmpType = "";
            for (String key : set)
            {
                if (TextUtils.equals(TdxCurlKey.OKH_TDXSSLTYPE, key))
                {
                    tmpType = tmpurl.queryParameter(key);
                    break;
                }
            }

            if (TextUtils.equals(TdxCurlKey.OKH_SSL_GUOMI, tmpType))
            {
                if ((skfInfo == null) || (skfInfo.getHandleContainer() == 0L))
                    return TdxHttpAns.getNoCertBuild(chain).build();

                String urlpath = tmpRequest.url().toString();

                TdxOutBufferUtil tmpBufUtil = new TdxOutBufferUtil();
                int iRet = TdxCurlSDK.getSingleInstance().SendGetData(this.skfInfo, chain,
                        urlpath, TdxCurlSDK.getSingleInstance().getOrigenHeaders(tmpRequest), tmpBufUtil, null, null);
                if (iRet != 0)
                {
                    return TdxHttpAns.getCurlSendErrBuild(iRet, chain).build();
                }

                TdxHttpAns httpAns = new TdxHttpAns();
                if (tmpBufUtil.getErrCode() == 0)
                {
                    //解析返回包，并判断响应码
                    httpAns.parseHttpByteAns(tmpBufUtil.getByteBuff());
                    Response.Builder tdxbuilder = httpAns.getBuild(chain);
                    if (tdxbuilder != null)
                    {
                        return tdxbuilder.build();
                    }

                    //返回错误
                    return TdxHttpAns.getCurlErrBuild(tmpBufUtil.getErrCode(), chain).build();
                } else
                {
                    //返回错误
                    return TdxHttpAns.getCurlErrBuild(tmpBufUtil.getErrCode(), chain).build();
                }
            }
        }

        // Requests not diverted above reach the next interceptor or the network unchanged.
        return chain.proceed(tmpRequest);
    }
}
