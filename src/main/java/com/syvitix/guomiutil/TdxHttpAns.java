/*
 * Parses a raw HTTP response, given as text or as bytes, into a status code, protocol, reason
 * phrase, header map and body, then turns it into an OkHttp Response.Builder for an interceptor
 * chain. Both parse methods first read the status line through parseStatus and store the header
 * lines in headerMap; parseHttpAns then copies known headers into typed fields such as contentType
 * and connection. getBuild and getByteBuild copy the status, headers and body into the builder, or
 * build a fixed error response with code 19002 when no status was parsed. Static builders make
 * error responses for curl send failures, curl errors and a missing certificate. headerMap is
 * never cleared, so parsing twice on one instance merges the headers.
 */
package com.syvitix.guomiutil;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TdxHttpAns {
    /**
     * Header names are matched exactly, case included, against the trimmed name in parseHttpAns; a
     * header sent as "content-type" does not match K_ContentType.
     */
    public static final String K_Allow="Allow";
    public static final String K_ContentEncoding="Content-Encoding";
    public static final String K_ContentLength="Content-Length";
    public static final String K_ContentType="Content-Type";
    public static final String K_Date="Date";
    public static final String K_Expires="Expires";
    public static final String K_LastModified="Last-Modified";
    public static final String K_Location="Location";
    public static final String K_Refresh="Refresh";
    public static final String K_Server="Server";
    public static final String K_SetCookie="Set-Cookie";
    public static final String K_WWWAuthenticate="WWW-Authenticate";
    public static final String K_ContentMD5="Content-MD5";
    public static final String K_ContentRange="Content-Range";
    public static final String K_Connection="Connection";

    /**
     * -1 means no valid status line was parsed; the build methods test it to choose the error
     * response.
     */
    private int status=-1;
    private Protocol protocol=Protocol.HTTP_1_0;
    private String des="";
    private String allow="";
    private String contentEcoding="";
    private String contentLength="";
    private String contentType="";
    private String date="";
    private String expires="";
    private String lastModified="";
    private String location="";
    private String refresh="";
    private String server="";
    private String setCookie="";
    private String Authenticate="";
    private String WWWAuthenticate="";
    private String contentMD5="";
    /**
     * Unlike the other header fields, this one starts as null, not empty.
     */
    private String contentRange;
    private String connection="";
    private String body="";
    private byte[]byteBody=null;


    /**
     * Holds header names and values as split, untrimmed; the build methods copy them, trimming
     * only the names.
     */
    private HashMap<String,String>headerMap=new HashMap<>();

    public TdxHttpAns(){

    }

    public int getStatus() {
        return status;
    }

    /**
     * Does an exact, case-sensitive compare with the trimmed Connection value, so "Keep-Alive"
     * gives false.
     */
    public boolean isKeepAlive(){
        if(TextUtils.equals(connection,"keep-alive")){
            return true;
        }
        return false;
    }


    /**
     * Returns -1 for empty input or when the text does not split into one or two parts on a blank
     * line. Otherwise it returns 1, even if the status line did not parse, so callers check
     * getStatus for that.
     */
    public int parseHttpAns(String rec){

        if(TextUtils.isEmpty(rec))
            return -1;
        // A response ending in CRLF CRLF with no body still gives one part, since split drops
        // trailing empty strings, and is handled as headers only. A body that itself holds a blank
        // line gives three or more parts and returns -1.
        String[] splits = rec.split("\r\n\r\n");

        if(splits.length==1){
            String[] split = splits[0].split("\r\n");
            parseStatus(split[0]);
            if(status==-1){
                return 1;
            }
            if(split.length>1) {
                for (int i=1;i<split.length;i++){
                    // Only lines with a ':' are kept, split at the first one, so a value may
                    // contain a colon, such as a time or a URL. Names and values keep their spaces
                    // here, and a repeated name keeps only its last value.
                    String[] split1 = split[i].split("\\:", 2);
                    if(split1.length==2){
                        headerMap.put(split1[0],split1[1]);
                    }
                }
                parseHttpAns();

            }
            return 1;


        }else if(splits.length==2){
            String[] split = splits[0].split("\r\n");
            parseStatus(split[0]);
            if (status != -1 && split.length > 1) {
                for (int i = 1; i < split.length; i++) {
                    String[] split1 = split[i].split("\\:", 2);
                    if (split1.length == 2) {
                        headerMap.put(split1[0], split1[1]);
                    }
                }
                parseHttpAns();
            }
            // The body is kept as text even when the status line failed to parse.
            body=splits[1];
            return 1;
        }else{
            return -1;
        }
    }

    /**
     * Keeps the body as raw bytes, so binary content is not changed by string decoding; only the
     * header part becomes a String, using the platform default charset. Needs at least five bytes
     * and a CRLF CRLF, else returns -1; otherwise it returns 1.
     */
    public int parseHttpByteAns(byte []rec){
        if(rec==null||rec.length<5)
            return -1;
        String headStr;
        int bodyPos=-1;
        // the header ends at the first empty line (CRLF CRLF)
        for(int i=0;i<=rec.length-4;i++){
            // Stopping at rec.length-4 keeps i+3 in bounds; e.g. for 10 bytes the last start
            // checked is 6.
            if(rec[i]==0x0d&&rec[i+1]==0x0a&&rec[i+2]==0x0d&&rec[i+3]==0x0a){
                bodyPos=i+4;
                break;
            }
        }
        if(bodyPos==-1){
            return -1;
        }
        // head includes the closing CRLF CRLF; the split below drops the trailing empty lines this
        // leaves.
        byte []head= Arrays.copyOfRange(rec,0,bodyPos);
        headStr=new String(head);

        String[] split = headStr.split("\r\n");
        parseStatus(split[0]);
        if(status!=-1&&split.length>1) {
            for (int i=1;i<split.length;i++){
                String[] split1 = split[i].split("\\:", 2);
                if(split1.length==2){
                    headerMap.put(split1[0],split1[1]);
                }
            }
            parseHttpAns();

        }
        // byteBody stays null when nothing follows the header; the build methods then fall back to
        // the text or empty body.
        if(bodyPos<rec.length){
            byteBody=Arrays.copyOfRange(rec,bodyPos,rec.length);
        }

        return 1;
    }

    /**
     * Needs exactly three space-separated parts, the last taking the rest of the line, so
     * "HTTP/1.1 200 OK" gives the version, 200 and "OK". A line like "HTTP/1.1 204" with no reason
     * phrase is skipped, and status stays -1. A code that is not a number sets status to -1, but
     * des is still set.
     */
    private void parseStatus(String status){
        if(TextUtils.isEmpty(status))
            return;
        String[] split = status.split(" ",3);
        if(split.length!=3)
            return;
        // The version is compared as written, case included. A name that does not match leaves
        // protocol at its previous value, HTTP_1_0 by default.
        switch (split[0].trim()){
            case "quic":
                protocol=Protocol.QUIC;
                break;
            case "h2":
                protocol=protocol.HTTP_2;
                break;
            case "spdy/3.1":
                protocol=protocol.SPDY_3;
                break;
            case "http/1.1":
                protocol=protocol.HTTP_1_1;
                break;
            case "http/1.0":
                protocol=protocol.HTTP_1_0;
                break;
            default:
                break;
        }
        try {
            this.status=Integer.parseInt(split[1]);
        }catch (Exception e){
            this.status=-1;
        }
        this.des=split[2];
    }

    /**
     * Values are trimmed because the split at ':' leaves the following space on the value, e.g. "
     * text/html". A field whose header is absent keeps its initial value.
     */
    private void parseHttpAns(){
        if(headerMap==null||headerMap.size()==0)
            return;
        Set<Map.Entry<String, String>> entries = headerMap.entrySet();
        for (Map.Entry<String,String> entry:entries){
            String subStr;
            subStr=entry.getKey().trim();
            String val = entry.getValue();
            switch (subStr){
                case K_Allow:
                    allow=val.trim();
                    break;
                case K_ContentEncoding:
                    contentEcoding=val.trim();
                    break;
                case K_ContentLength:
                    contentLength=val.trim();
                    break;
                case K_ContentType:
                    contentType=val.trim();
                    break;
                case K_Date:
                    date=val.trim();
                    break;
                case K_Expires:
                    expires=val.trim();
                    break;
                case K_LastModified:
                    lastModified=val.trim();
                    break;
                case K_Location:
                    location=val.trim();
                    break;
                case K_Refresh:
                    refresh=val.trim();
                    break;
                case K_Server:
                    server=val.trim();
                    break;
                case K_SetCookie:
                    setCookie=val.trim();
                    break;
                case K_WWWAuthenticate:
                    WWWAuthenticate=val.trim();
                    break;
                case K_ContentMD5:
                    contentMD5 = val.trim();
                    break;
                case K_Connection:
                    connection = val.trim();
                    break;
                case K_ContentRange:
                    contentRange = val.trim();
                    break;
                default:
                    break;
            }
        }
    }




    /**
     * Returns null for a null chain. Header values are added untrimmed, so each keeps its leading
     * space. With no byteBody, the text body is encoded with the platform default charset under
     * the parsed contentType.
     */
    public Response.Builder getBuild(Interceptor.Chain chain) {
        if(chain==null)
            return null;
        Response.Builder builder =new Response.Builder().request(chain.request());
        if(status!=-1){
            builder.code(status);
            if(headerMap!=null||headerMap.size()>0){
                Set<Map.Entry<String, String>> entries = headerMap.entrySet();
                for (Map.Entry<String,String> entry:entries){
                    builder.addHeader(entry.getKey().trim(),entry.getValue());
                }
            }
            builder.protocol(protocol);
            builder.message(des);
            if(byteBody!=null){
                builder.body(ResponseBody.create(MediaType.parse(contentType),byteBody));
            }else {
                builder.body(ResponseBody.create(MediaType.parse(contentType), body.getBytes()));
            }

        }else{
            // Code 19002 with a fixed text body marks that no status line could be parsed.
            builder.code(19002)
                    .message("Invalid Return Content")
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .body(ResponseBody.create(MediaType.parse("type/text"),"Invalid Return Content!"))
                    .addHeader("content-type","type/text");
        }
        return builder;
    }


    /**
     * Same as getBuild, except that the fallback body is empty instead of the text body, and the
     * error response also carries a tdxCurlErrCode header of 19002; it pairs with
     * parseHttpByteAns, which fills only byteBody.
     */
    public Response.Builder getByteBuild(Interceptor.Chain chain) {
        if(chain==null)
            return null;
        Response.Builder builder =new Response.Builder().request(chain.request());
        if(status!=-1){
            builder.code(status);
            if(headerMap!=null||headerMap.size()>0){
                Set<Map.Entry<String, String>> entries = headerMap.entrySet();
                for (Map.Entry<String,String> entry:entries){
                    builder.addHeader(entry.getKey().trim(),entry.getValue());
                }
            }
            builder.protocol(protocol);
            builder.message(des);
            if(byteBody!=null){
                builder.body(ResponseBody.create(MediaType.parse(contentType),byteBody));
            }else {
                builder.body(ResponseBody.create(MediaType.parse(contentType), ""));
            }

        }else{
            builder.code(19002)
                    .message("Invalid Return Content")
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .body(ResponseBody.create(MediaType.parse("type/text"),"Invalid Return Content!"))
                    .addHeader("content-type","type/text")
                    .addHeader("tdxCurlErrCode","19002");
        }
        return builder;
    }

    /**
     * Returns null when curlErr is 0, so only a nonzero curl code yields a response. The code
     * appears in the message, the body and the tdxCurlErrCode header; e.g. 7 gives "Curl request
     * Send Failed,Code:7" with response code 19004.
     */
    public static Response.Builder getCurlSendErrBuild(int curlErr,Interceptor.Chain chain) {
        if(chain==null||curlErr==0)
            return null;
        String sendErrDes=String.format("Curl request Send Failed,Code:%d",curlErr);
        Response.Builder builder =new Response.Builder().request(chain.request());
            builder.code(19004)
                    .message(sendErrDes)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .body(ResponseBody.create(MediaType.parse("type/text"),sendErrDes))
                    .addHeader("content-type","type/text")
                    .addHeader("tdxCurlErrCode",""+curlErr);

        return builder;
    }

    /**
     * Same shape as getCurlSendErrBuild, but with response code 19003 and an "Error" message.
     */
    public static Response.Builder getCurlErrBuild(int curlErr,Interceptor.Chain chain) {
        if(chain==null||curlErr==0)
            return null;
        String errDes=String.format("Curl request Error,Code:%d",curlErr);
        Response.Builder builder =new Response.Builder().request(chain.request());
            builder.code(19003)
                    .message(errDes)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .body(ResponseBody.create(MediaType.parse("type/text"),errDes))
                    .addHeader("content-type","type/text")
                    .addHeader("tdxCurlErrCode",""+curlErr);

        return builder;
    }

    /**
     * Uses response code 19001, and the body repeats the message.
     */
    public static Response.Builder getNoCertBuild(Interceptor.Chain chain) {
        if(chain==null)
            return null;
        String errDes="not init SKF Cert,please create or read first!";
        Response.Builder builder =new Response.Builder().request(chain.request());
        builder.code(19001)
                .message(errDes)
                .protocol(Protocol.HTTP_1_1)
                .body(ResponseBody.create(MediaType.parse("type/text"),errDes))
                .addHeader("content-type","type/text")
                .addHeader("tdxCurlErrCode","19001");

        return builder;
    }



    public String getContentType() {
        return contentType;
    }

    public byte[] getByteBody() {
        return byteBody;
    }

    public String getBody() {
        return body;
    }

    public String getContentEcoding() {
        return contentEcoding;
    }
}
