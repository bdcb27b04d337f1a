/*
 * Creates RSA key pairs and certificate signing requests, stores issued X.509 chains with their
 * private keys in PKCS12 files, and signs, verifies, encrypts or decrypts data with that material.
 * createCSR fills the static publicKey and privateKey fields. saveCert then checks the issued
 * chain against that same privateKey and writes key plus chain to "cert_<sn>.keystore" under
 * CertFileUtil's directory. It then proves the stored pair with a private-key encrypt and
 * public-key decrypt round trip. Each per-serial keystore password lives in a CertFileUtil pass
 * file that every lookup reads first, and most methods log exceptions and return "", null or false
 * instead of throwing.
 */
package com.wellebex.obmbase.util;

import android.content.Context;
import android.util.Base64;

import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.dialog.DialogTools;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.Iterator;

import javax.crypto.Cipher;

import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.X509Principal;

public class CAUtils {
    private static final String TAG = "CAUtils";

    /**
     * Algorithm name used for key generation and for every KeyFactory lookup in this class.
     */
    public static final String SIGN_TYPE = "RSA";
    public static final String SIGN_TYPE_MODEL = "SHA1WithRSA";
    /**
     * The default private-key store is written by savePrivateKeyTokeyStore and read by
     * GetPrivateFromPrivatekeyStore, both under CertFileUtil.getCertFileDir.
     */
    public static final String DEFAULTPRIVATEKEYFILENAME = "cert_default.keystore";//默认的私钥库文件
    public static final String DEFAULTCRTNAME = "default.crt";//默认的cert
    /**
     * Alias of the single key entry held in the default private-key store.
     */
    public static final String DEFAULTKEYENTRY_ALIAS = "cert_default";

    public static final String ECB_PKCS_PADDING = "RSA/ECB/PKCS7Padding";
    /**
     * Key length in bits that createCSR passes to generateRSAKeyPair.
     */
    public static final int DEFAULT_KEY_SIZE = 1024;                            //密钥长度
    /**
     * Subject DN put into every CSR that createCSR builds.
     */
    public static final String DN = "OU=Customers01,CN=csdcca,C=CN";   //证书信息


    /**
     * Holds the public key from the most recent createCSR call and stays null until one succeeds.
     */
    public static PublicKey publicKey;
    /**
     * Set by createCSR. checkCert signs with it and saveCertToKeyStore stores it, so both need
     * createCSR to have run earlier in the same process.
     */
    public static PrivateKey privateKey;

    public static String createCSR(Context context) {
        // Stays empty when any step throws, so callers see "" rather than an exception.
        String csr = "";
        try {
            {
                //生成密钥对并创建CSR
                KeyPair keyPair = generateRSAKeyPair(DEFAULT_KEY_SIZE);
                // Rebuilds both keys from their encodings through the Bouncy Castle KeyFactory, so
                // the static fields hold that provider's key objects. If "BC" is not registered
                // this throws and the CSR stays "". A null pair from generateRSAKeyPair fails the
                // same way, through a NullPointerException.
                KeyFactory keyFactory = KeyFactory.getInstance(SIGN_TYPE, "BC");
                publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyPair.getPublic().getEncoded()));
                privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyPair.getPrivate().getEncoded()));

                // Signs the PKCS#10 request with SHA1WithRSA over the fixed DN and the new public
                // key, with no extra attributes.
                PKCS10CertificationRequest pkcs10 = new PKCS10CertificationRequest(SIGN_TYPE_MODEL, new X509Principal(DN), publicKey, null, privateKey);

                // Base64.DEFAULT breaks output into lines, and the replaceAll strips every CR and
                // LF so the request is returned as one line.
                csr = new String(Base64.encode(
                        pkcs10.getEncoded(), Base64.DEFAULT)
                ).replaceAll("\r|\n", "");

                ObmLog.i(TAG, "CSR证书创建成功");

            }


        } catch (Exception e) {
            ObmLog.i(TAG, "异常错误：  创建CSR发生异常 : " + e.getLocalizedMessage());
        }

        return csr;
    }


    public static void savePrivateKeyTokeyStore(Context context, PrivateKey privateKey, Certificate cert, String pass) {
        // Writes the given key into the default store. A null cert makes it pair the key with the
        // certificate bundled in assets. Any failure, including a null pass, is only logged.
        try {
            String certkeyStoreFil;
            if (cert == null) {//cert为空，说明安装默认的证书
                InputStream inputStream = context.getResources().getAssets()
                        .open(DEFAULTCRTNAME);// 默认证书放在assets目录中
                byte[] buffer;
                try {
                    // Treats available() as the whole asset length and reads it with a single read
                    // call.
                    buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                } finally {
                    inputStream.close();
                }
                // Expects the asset to hold the certificate as bare Base64 text, decoded here to
                // DER before X.509 parsing.
                byte[] b = org.bouncycastle.util.encoders.Base64.decode(buffer);
                CertificateFactory certificatefactory = CertificateFactory
                        .getInstance("X.509", Security.getProvider("BC"));
                ByteArrayInputStream bais = new ByteArrayInputStream(b);
                cert = certificatefactory.generateCertificate(bais);
                bais.close();
            }

            certkeyStoreFil = CertFileUtil.getCertFileDir(context) + "/" + DEFAULTPRIVATEKEYFILENAME;
            KeyStore store = KeyStore.getInstance("PKCS12", "BC");
            // Loading with nulls creates an empty store in memory, so the file written below
            // replaces any earlier default store.
            store.load(null, null);
            // The entry gets a null password; only the file itself is protected by pass.
            store.setKeyEntry(DEFAULTKEYENTRY_ALIAS, privateKey, null,
                    new Certificate[]{cert});
            // 将密钥持久化到本地文件中
            FileOutputStream fosse = new FileOutputStream(certkeyStoreFil);
            // 存储证书
            store.store(fosse, pass.toCharArray());
            fosse.flush();
            fosse.close();
            ObmLog.i(TAG, "保存秘钥到keyStore ---- 完成");
        } catch (Exception e) {
            e.printStackTrace();
            ObmLog.i(TAG, "保存秘钥到keyStore ---- 异常" + e.getMessage() + ";;;;;" + e.toString());
        }
    }


    public static PrivateKey GetPrivateFromPrivatekeyStore(Context context,String pf_passwd) {
        // Uses pf_passwd for both the store and the entry. A missing file, wrong password or
        // absent entry yields null.
        PrivateKey key = null;
        try {
            String certkeyStoreFile=CertFileUtil.getCertFileDir(context)+"/"+DEFAULTPRIVATEKEYFILENAME;
            ObmLog.i(TAG, "GetPrivateFromPrivatekeyStore----"+certkeyStoreFile);
            KeyStore ks =KeyStore.getInstance("PKCS12","BC");
            InputStream steam= new FileInputStream(certkeyStoreFile);
            try {
                ks.load(steam,pf_passwd.toCharArray());
                key = (PrivateKey) ks.getKey(DEFAULTKEYENTRY_ALIAS,
                        pf_passwd.toCharArray());
            } finally {
                steam.close();
            }
            ObmLog.i(TAG, "从keyStore获取私钥 ---- 完成");
        } catch (Exception e) {
            e.printStackTrace();
            ObmLog.i(TAG, "从keyStore获取私钥 ---- 失败：" + e.getMessage() + ";;;;;" + e.toString());
        }
        return key;
    }


    public static boolean saveCert(Context context, String cert,String pf_passwd,
                                   String userCertSN) {
        // Runs three checks in order: the chain must match the in-memory privateKey, then be saved
        // and read back, then pass the round trip through the stored key. Only a failure of the
        // first check shows a dialog.
        ObmLog.i(TAG, "开始证书安装 ---- running");


        if (checkCert(cert)) {
            //保存证书到CertKeystore,保存成功之后再做校验
            if (saveCertToKeyStore(context,cert,pf_passwd,userCertSN)) {
                //通过证书存储验证证书的有效性
                if (checkCertByKeyStore(context,userCertSN)) {
                    ObmLog.i(TAG, "证书安装成功 ---- success");
                    return true;
                } else {
                    ObmLog.i(TAG, "证书已安装 ---- 证书无效");
                    //删除默认私钥存储文件
                    CertFileUtil.deleteFile(CertFileUtil.getCertFileDir(context)+"/"+DEFAULTPRIVATEKEYFILENAME);
                }
            }
        } else {
            ObmLog.i(TAG, "证书未安装 ---- 证书无效");
            DialogTools.start(context,"证书无效");
        }
        return false;
    }


    public static boolean isHaveCert(Context context,String sn){
        // A stored chain alone is not enough; the stored key must also pass the encrypt/decrypt
        // round trip against the leaf certificate.
        if(GetCertificationFromCertStore(context,sn)!=null && checkCertByKeyStore(context,sn)){
            ObmLog.i(TAG, "证书安装成功 ---- ");
            return true;
        }
        ObmLog.i(TAG, "---- 没有找到证书 ---- "+sn);
        return false;
    }

    /**
     * 证书本身有效性校验
     *
     * @param cert 证书
     * @return 返回结果
     */
    public static boolean checkCert(String cert) {
        // Signs a fixed byte string with the static privateKey and verifies it with the public key
        // of the given certificate text. The result is true only when the certificate belongs to
        // the key from createCSR. A null privateKey throws inside and gives false.
        ObmLog.i(TAG, "证书本身有效性校验 ---- 开始：" + cert);
        boolean flag = false;
        try {
            // getBytes uses the platform default charset, but the same bytes feed both sign and
            // verify, so the charset does not affect the result.
            byte[] rand = "wellebex".getBytes();
            byte[] sign = CertUtil.sign(rand, privateKey, null);
            flag = CertUtil.verify(rand, sign, cert, null, null);
            ObmLog.i(TAG, "证书本身有效性校验 ---- 结束");
        } catch (Exception e) {
            ObmLog.i(TAG, "证书本身有效性校验 ---- 异常：" + e.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * 证书存储有效性校验-通过keystore
     *
     * @param userCertSN 证书序号
     * @return 返回结果
     */
    public static boolean checkCertByKeyStore(Context context,String userCertSN) {
        ObmLog.i(TAG, "checkCertByKeyStore " + "证书存储有效性校验-通过keystore ---- 开始");
        boolean flag = false;
        try {

            // Encrypts a fixed string with the stored private key using PKCS#1 padding and returns
            // it as Base64. A missing key throws and leaves flag false.
            String signData = signByPrivateKey("wellebex", GetPrivateFromCertStore(context, userCertSN));
            ObmLog.i(TAG, "checkCertByKeyStore " + "证书存储有效性校验-通过keystore ---- 私钥加密完成：" + signData);
            // getUserCertificate picks the chain's leaf certificate. A missing chain or no leaf
            // makes the next line throw, which is caught as a failed check.
            X509Certificate sysCert = getUserCertificate(context,userCertSN);
            PublicKey publicKey = sysCert.getPublicKey();
            String decryptData = decryptByPublicKey(
                    Base64.decode(signData, Base64.NO_WRAP), publicKey);
            ObmLog.i(TAG, "checkCertByKeyStore " + "证书存储有效性校验-通过keystore ---- 解密结果：" + decryptData);
            // Decryption with PKCS#1 padding only recovers the string when the leaf's public key
            // pairs with the stored private key.
            if ("wellebex".equals(decryptData)) {
                ObmLog.i(TAG, "checkCertByKeyStore " + "证书存储有效性校验-通过keystore ---- 验证成功");
                flag = true;
            }
        } catch (Exception e) {
            ObmLog.i(TAG, "checkCertByKeyStore " + "证书存储有效性校验-通过keystore ---- 异常" + e.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * 用私钥对数据签名
     * <p>
     * userCertSN
     * @param orignalData 明文
     * @param userCertSN  用户证书序列号
     * @param charset     编码
     * @return 返回结果
     */
    public static String sign(Context context, String orignalData, String userCertSN,
                              String charset) {
        String result = "";
        try {
            // A null charset falls back to UTF-8, the same charset checkSign hard-codes for
            // verification.
            if (charset == null) {
                charset = "UTF-8";
            }
            // A missing keystore gives a null key, initSign then throws, and the method returns
            // "".
            PrivateKey key = GetPrivateFromCertStore(context, userCertSN);
            byte[] signdata = signBySignature(orignalData.getBytes(charset), key, null);
            // Base64.DEFAULT inserts line breaks; checkSign decodes with the same flag.
            result = Base64.encodeToString(signdata, Base64.DEFAULT);
        } catch (Exception e) {
            ObmLog.i(TAG, "sign： 数据加密 ---- 异常" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * 用用户证书的公钥验签
     *
     * @param originalData 原始数据
     * @param cryptedData  签名数据
     * @param userCertSN   用户证书序列号
     * @return 是否验签成功
     * @throws Exception 错误
     */
    public static boolean checkSign(Context context, String originalData, String cryptedData, String userCertSN) throws Exception {

        // This method rethrows errors. A missing chain or leaf ends in a NullPointerException for
        // the caller.
        X509Certificate cert = getUserCertificate(context, userCertSN);
        PublicKey publicKey = cert.getPublicKey();

        boolean result = verify(originalData, Base64.decode(cryptedData, Base64.DEFAULT),publicKey, "UTF-8");

        if(result){
            ObmLog.i(TAG, "checkSign 数据加密 --- 验签成功："+originalData);
        }else{
            ObmLog.i(TAG, "checkSign 数据加密 --- 验签失败："+originalData);
        }

        return result;
    }

    public static boolean verify(String originalData, byte[] signData, PublicKey cert, String charset) throws Exception {
        // A null charset is replaced by UTF-8 before the text is turned into bytes.
        if (charset == null) {
            charset = "UTF-8";
        }
        // Always SHA1withRSA on the default provider, matching the default used by sign through
        // signBySignature.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(cert);
        signature.update(originalData.getBytes(charset));
        return signature.verify(signData);
    }

    /**
     * 保存证书到CertKeystore
     *
     * @param cert       证书字符串
     * @param userCertSN 用户证书序列号
     * @return 是否成功
     */
    public static boolean saveCertToKeyStore(Context context, String cert, String pf_passwd,
                                              String userCertSN) {
        ObmLog.i(TAG, "saveCertToKeyStore " + "保存CA证书到keystore ----开始 ");

        boolean bRet = false;
        try {
            // A null or empty password becomes "123456", which is then written to the pass file
            // and protects the new keystore.
            if (pf_passwd == null || pf_passwd.equals("")) {
                pf_passwd = "123456";
            }
            Collection<Certificate> sooner = CertUtil.convB64Str2Certs(cert);

            // Copies the parsed chain into an array in iteration order. A non-X.509 element fails
            // the cast and the method returns false.
            Certificate[] chain = new Certificate[sooner.size()];
            Iterator<Certificate> it = sooner.iterator();

            int i = 0;
            while (it.hasNext()) {
                chain[i] = (X509Certificate) it.next();
                i++;
            }

            // Stores the static privateKey. When it is null, SaveCertificateToCertKeystore falls
            // back to the default store opened with "123456".
            SaveCertificateToCertKeystore(context, privateKey, chain, pf_passwd,
                    userCertSN);
            // SaveCertificateToCertKeystore reports nothing back, so success is judged by reading
            // the chain back from disk.
            bRet = GetCertificationFromCertStore(context, userCertSN) != null;
            ObmLog.i(TAG, "saveCertToKeyStore " + "保存CA证书到keystore ----完成 ");
        } catch (Exception e) {
            ObmLog.i(TAG, "saveCertToKeyStore " + "保存CA证书到keystore ---- 异常：" + e.getLocalizedMessage());
        }
        return bRet;
    }


    /**
     * 用证书证书库保存证书和私钥。
     *
     * @param key               私钥。如果key为null那么从默认私钥库获取
     * @param certschain        证书数组
     * @param p12password       证书密码
     * @param userCertSN        证书序号
     */
    public static void SaveCertificateToCertKeystore(Context context, PrivateKey key, Certificate[] certschain, String p12password, String userCertSN) {
        // The password file is written before the keystore. If that write fails, no keystore is
        // created and the method returns early.
        try {
            //keystore file save the key and sign cert chain
            if (key == null) {
                // The fallback only yields a key when the default store was saved with "123456" as
                // its password.
                key = GetPrivateFromPrivatekeyStore(context, "123456");
            }
            String certkeyStoreFile;
            String certPassFile = p12password;

            String msg = CertFileUtil.saveCertPassFile(context, userCertSN, certPassFile);
            // CertFileUtil returns "0" on success; any other string aborts here.
            if (!"0".equals(msg)) {
                ObmLog.i(TAG, "将密码放到sn文件操作错误，sn：" + userCertSN + " error：" + msg);
                return;
            }
            // For example, serial 1234 gives "<dir>/cert_1234.keystore". The serial also serves as
            // the entry alias, and one password guards both the store and the entry.
            certkeyStoreFile = CertFileUtil.getCertFileDir(context) + "/cert_" + userCertSN + ".keystore";
            KeyStore store = KeyStore.getInstance("PKCS12", "BC");

            store.load(null, null);
            store.setKeyEntry(userCertSN, key, p12password.toCharArray(),
                    certschain);
            // 将密钥持久化到本地文件中
            FileOutputStream fosse = new FileOutputStream(certkeyStoreFile);
            // 存储证书
            store.store(fosse, p12password.toCharArray());
            fosse.flush();
            fosse.close();
        } catch (Exception e) {
            ObmLog.i(TAG, "CertificateHandle.getPrivateFromKeyStore 保存证书操作异常....." + e.getMessage() + ";;;;;" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 通过证书序列号从证书存储中获取私钥，获取失败返回null
     *
     * @param alisa 证书别名
     * @return 私钥
     */
    public static PrivateKey GetPrivateFromCertStore(Context context, String alisa) {
        // Reads the per-serial password from its pass file, then opens "cert_<alias>.keystore"
        // with it for both the store and the entry. The pass-file result is used without further
        // checks, and any error returns null.
        PrivateKey key = null;
        try {
            // 提取私钥
            String pf_passwd=CertFileUtil.readCertPassFile(context,alisa);
            String certkeyStoreFile=CertFileUtil.getCertFileDir(context)+"/cert_"+alisa+".keystore";
            KeyStore ks =KeyStore.getInstance("PKCS12","BC");
            InputStream is= new FileInputStream(certkeyStoreFile);
            try {
                ks.load(is,pf_passwd.toCharArray());
                key = (PrivateKey) ks.getKey(alisa,
                        pf_passwd.toCharArray());
            } finally {
                is.close();
            }
            ObmLog.i(TAG, "通过sn码 从keyStore获取私钥 ---- 完成");
        } catch (Exception e) {
            e.printStackTrace();
            ObmLog.i(TAG, "通过sn码 从keyStore获取私钥 ---- 异常 sn:" + alisa+" ----异常:" + e.getMessage() + ";;;;;" + e.toString());
        }
        return key;
    }

    /**
     * 从证书存储中获取证书链中指定位置的证书，获取失败返回null
     *
     * @param alisa 证书别名
     * @return 证书对象
     */
    public static X509Certificate GetCertificationFromCertStore(Context context, String alisa,int index) {
        // Returns one certificate of the stored chain by position. An out-of-range index or an
        // absent alias throws inside and returns null.
        X509Certificate cert = null;
        try {
            String pf_passwd = CertFileUtil.readCertPassFile(context, alisa);
            // When the pass file returns "-10", "-1" or "-2", the keystore is not opened and null
            // is returned.
            if (!"-10".equals(pf_passwd) && !"-1".equals(pf_passwd) && !"-2".equals(pf_passwd)) {
                String certkeyStoreFile = CertFileUtil.getCertFileDir(context) + "/cert_" + alisa + ".keystore";
                KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
                InputStream is = new FileInputStream(certkeyStoreFile);
                try {
                    ks.load(is, pf_passwd.toCharArray());
                    // 提取公钥证书
                    Certificate[] caChain = ks.getCertificateChain(alisa);
                    cert = (X509Certificate)caChain[index];
                } finally {
                    is.close();
                }
                ObmLog.i(TAG, "通过sn 从keyStore获取证书 ---- 完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ObmLog.i(TAG, "通过sn 从keyStore获取证书 ---- 完成 sn:" + alisa +" ----异常:" + e.getMessage() + ";;;;;" + e.toString());
        }
        return cert;

    }

    /**
     * @param alisa 证书别名
     * @return 证书对象
     */
    public static Certificate[] GetCertificationFromCertStore(Context context, String alisa) {
        // Returns the whole stored chain, or null when the pass-file result is skipped, the file
        // is missing, or the alias has no chain.
        Certificate[] cert = null;
        try {
            String pf_passwd = CertFileUtil.readCertPassFile(context, alisa);
            if (!"-10".equals(pf_passwd) && !"-1".equals(pf_passwd) && !"-2".equals(pf_passwd)) {
                String certkeyStoreFile = CertFileUtil.getCertFileDir(context) + "/cert_" + alisa + ".keystore";
                KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
                InputStream is = new FileInputStream(certkeyStoreFile);
                try {
                    ks.load(is, pf_passwd.toCharArray());
                    // 提取公钥证书
                    cert = ks.getCertificateChain(alisa);
                } finally {
                    is.close();
                }
                ObmLog.i(TAG, "通过sn 从keyStore获取证书集 ---- 完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ObmLog.i(TAG, "通过sn 从keyStore获取证书集 ---- 完成 sn:" + alisa + " ----异常:" + e.getMessage() + ";;;;;" + e.toString());
        }
        return cert;

    }

    public static X509Certificate String2Certificate(String sysCrtContent) {
        ObmLog.i(TAG, "生成默认证书：" + sysCrtContent);
        X509Certificate cert = null;
        // A null or empty string returns null without attempting to parse.
        if (sysCrtContent == null || "".equals(sysCrtContent)) {
            return cert;
        }
        Provider bcprovider = Security.getProvider("BC");
        try {
            // Expects bare Base64 of a DER certificate. Parsing errors are logged and give null.
            byte[] tempinf = org.bouncycastle.util.encoders.Base64
                    .decode(sysCrtContent.getBytes());
            CertificateFactory certificatefactory;
            certificatefactory = CertificateFactory.getInstance("X.509",
                    bcprovider);
            ByteArrayInputStream fosin = new ByteArrayInputStream(tempinf);
            cert = (X509Certificate) certificatefactory.generateCertificate(fosin);
        } catch (Exception e) {
            e.printStackTrace();
            ObmLog.i(TAG, "生成证书 ---- 异常：" + e.getLocalizedMessage());
        }
        return cert;
    }


    public String saveKeyPassTofile(Context context, String userCertSN, String certPassFile) {

        // Instance wrapper around CertFileUtil, so it needs a CAUtils object, unlike the static
        // members.
        return CertFileUtil.saveCertPassFile(context, userCertSN, certPassFile);
    }


    public String readKeyPassFromfile(Context context, String userCertSN) {
        return CertFileUtil.readCertPassFile(context, userCertSN);
    }


    /**
     * RSA私钥加密
     *
     * @param str
     *            加密字符串
     * @param privateKey
     *            私钥
     * @return 密文
     * @throws Exception
     *             加密过程中的异常信息
     */
    public static String signByPrivateKey(String str, PrivateKey privateKey) throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        keyPairGen.initialize(2048);

        // PKCS#1 v1.5 encryption with the private key, the padding that decryptByPublicKey undoes.
        // Input is limited to the key size minus 11 bytes, for example 117 bytes with a 1024-bit
        // key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        byte[] output = cipher.doFinal(str.getBytes());
        return Base64.encodeToString(output, Base64.DEFAULT);
    }

    public static String signByPrivateKey(String str, String privateKey) throws Exception
    {
        // Takes the private key as Base64 of its PKCS#8 encoding.
        return signByPrivateKey(str, getPrivateKey(Base64.decode(privateKey, Base64.DEFAULT)));
    }

    /**
     * RSA私钥解密
     *
     * @param str
     *            加密字符串
     * @param privateKey
     *            私钥
     * @return 明文
     * @throws Exception
     *             解密过程中的异常信息
     */
    public static String decryptByPrivateKey(byte[] str, PrivateKey privateKey) throws Exception{
        // OAEP with SHA-256 matches signByPublicKey, not the PKCS#1 private-key encryption above.
        // The result is decoded with the platform default charset.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA256AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] result = cipher.doFinal(str);
        return new String(result);
    }

    public static String decryptByPrivateKey(byte[] str, String privateKey) throws Exception
    {
        // Takes the private key as Base64 of its PKCS#8 encoding.
        return decryptByPrivateKey(str, getPrivateKey(Base64.decode(privateKey, Base64.DEFAULT)));
    }

    /**
     * RSA公钥加密
     *
     * @param str
     *            加密字符串
     * @param publicKey
     *            公钥
     * @return 密文
     * @throws Exception
     *             加密过程中的异常信息
     */
    public static String signByPublicKey(String str, PublicKey publicKey) throws Exception {
        // With OAEP SHA-256, input is limited to the key size minus 66 bytes: 62 bytes for a
        // 1024-bit key and 190 bytes for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA256AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] output = cipher.doFinal(str.getBytes());
        return Base64.encodeToString(output, Base64.DEFAULT);
    }

    public static String signByPublicKey(String str, String publicKey) throws Exception
    {
        // Takes the public key as Base64 of its X.509 SubjectPublicKeyInfo encoding.
        return signByPublicKey(str, getPublicKey(Base64.decode(publicKey, Base64.DEFAULT)));
    }

    /**
     * RSA公钥解密
     *
     * @param str
     *            加密字符串
     * @param publicKey
     *            公钥
     * @return 明文
     * @throws Exception
     *             解密过程中的异常信息
     */
    public static String decryptByPublicKey(byte[] str, PublicKey publicKey) throws Exception{
        // Undoes signByPrivateKey's PKCS#1 encryption, and checkCertByKeyStore relies on exactly
        // this pairing. The result is decoded with the platform default charset.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] result = cipher.doFinal(str);
        return new String(result);
    }

    public static String decryptByPublicKey(byte[] str, String publicKey) throws Exception
    {
        // Takes the public key as Base64 of its X.509 SubjectPublicKeyInfo encoding.
        return decryptByPublicKey(str, getPublicKey(Base64.decode(publicKey, Base64.DEFAULT)));
    }

    /**
     * @Title: getPublicKey
     * @Description: 根据byte[]得到PublicKey
     */
    public static PublicKey getPublicKey(byte[] key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects DER SubjectPublicKeyInfo bytes and uses the default provider, not "BC".
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance(SIGN_TYPE);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * @Title: getPrivateKey
     * @Description: 根据byte[]得到PrivateKey
     */
    public static PrivateKey getPrivateKey(byte[] key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects DER PKCS#8 bytes and uses the default provider.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance(SIGN_TYPE);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    /**
     * 随机生成密钥对
     * @return 生成好的密钥对
     */
    public static KeyPair generateRSAKeyPair(int keyLength) {
        try {
            // Returns null only when RSA is unsupported. An invalid keyLength throws an unchecked
            // exception that reaches the caller.
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(SIGN_TYPE);
            kpg.initialize(keyLength, new SecureRandom());
            return kpg.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取用户证书
     *
     * @param userCertSN 用户证书序列号
     * @return 返回证书
     */
    public static X509Certificate getUserCertificate(Context context,String userCertSN) {

        // A missing chain is null here, and the loop then throws a NullPointerException to the
        // caller.
        Certificate[] certStrOS = GetCertificationFromCertStore(context, userCertSN);

        // 遍历证书链中的证书，找到不是其他证书颁发者的那个证书，这个证书就是用户证书
        for (int i = 0; i < certStrOS.length; i++) {
            X509Certificate cert = (X509Certificate) certStrOS[i];
            Principal subject = cert.getSubjectDN();

            int j = 0;
            for (; j < certStrOS.length; j++) {
                X509Certificate certJ = (X509Certificate) certStrOS[j];
                if (subject.equals(certJ.getIssuerDN())) {
                    break;
                }
            }
            // 该证书不是其他证书的颁发者，所以他是用户证书
            if (j == certStrOS.length) {
                return cert;
            }
        }

        return null;
    }

    public static X509Certificate getUserCertificateByP7(Context context,String userCert){
        try {
            Collection<Certificate> certs;
            // Applies the same leaf rule as getUserCertificate, but to a chain parsed from a
            // Base64 string instead of the keystore. It counts issuer matches rather than stopping
            // at the first one.
            certs = CertUtil.convB64Str2Certs(userCert);
            // 遍历证书链中的证书，找到不是其他证书颁发者的那个证书，这个证书就是用户证书
            for (X509Certificate cert : (Collection<X509Certificate>) (Collection) certs) {
                Principal subject = cert.getSubjectDN();
                ObmLog.i(TAG, "证书信息----getSubjectDN:"+ cert.getSubjectDN()+"---getIssuerDN:"+ cert.getIssuerDN()+"-----sn:"+cert.getSerialNumber());
                int j = 0;
                for (X509Certificate certJ : (Collection<X509Certificate>) (Collection) certs) {
                    if (subject.equals(certJ.getIssuerDN())) {
                        j++;
                    }
                }
                // 该证书不是其他证书的颁发者，所以他是用户证书
                if (j == 0) {
                    ObmLog.i(TAG, "用户证书信息----getSubjectDN:"+ cert.getSubjectDN()+"---getIssuerDN:"+ cert.getIssuerDN()+"-----sn:"+cert.getSerialNumber());
                    return cert;
                }
            }
        }catch (Exception e){
            ObmLog.i(TAG, "通过P7证书链获取用户证书------出错");
            return null;
        }
        return null;
    }

    public static String getUserCertificateSN(Context context,X509Certificate certificate){
        // Formats the serial as a decimal BigInteger string and gives "" for a null certificate.
        return (certificate!=null)?certificate.getSerialNumber().toString():"";
    }

    /**
     * 私钥签名
     * <p>
     * -- 二进制
     * <p>
     * orignalData 原数据
     * privateKey  私钥
     *
     * @param algorithm 算法
     * @return 返回结果
     */

    public static byte[] signBySignature(byte[] orignalData, PrivateKey privateKey, String algorithm) throws Exception {
        // A null or empty algorithm defaults to SHA1withRSA, the same algorithm used by verify and
        // checkCertByKeyStore's sibling checks.
        if (null == algorithm || algorithm.equals("")) {
            algorithm = "SHA1withRSA";
        }
        // 创建数字签名对象
        Signature signature = Signature.getInstance(algorithm);
        // 使用私钥初始化签名对象
        signature.initSign(privateKey);
        // 更新签名内容
        signature.update(orignalData);
        // 生成签名
        byte[] crtData = signature.sign();
        return crtData;
    }

    /**
     * 公钥验签
     *
     * @param originalData 原数据
     * @param encryptData  签名数据
     * @param publicKey    公钥
     *                     algorithm 签名算法
     * @return 结果
     */
    public static boolean decryptBySignature(byte[] originalData, byte[] encryptData, PublicKey publicKey, String algorithm) throws Exception {
        // Verifies a signature rather than decrypting anything. It gives false on a mismatch,
        // while a malformed signature can throw instead.
        if (null == algorithm || algorithm.equals("")) {
            algorithm = "SHA1withRSA";
        }
        // 验证数字签名
        Signature signature = Signature.getInstance(algorithm);
        // 使用公钥初始化用于验证签名的对象
        signature.initVerify(publicKey);
        // 更新签名内容
        signature.update(originalData);
        // 验证签名是否正常
        return signature.verify(encryptData);
    }

}
