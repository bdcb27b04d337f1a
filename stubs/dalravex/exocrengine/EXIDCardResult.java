/* Stand-in for the OCR engine SDK (dalravex): a recognised ID card side and its images. */
package dalravex.exocrengine;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class EXIDCardResult implements Parcelable {
    /** 1 the portrait side, 2 the emblem side. */
    public int type;
    public String name, sex, nation, birth, address, cardnum, office, validdate, imgtype;
    /** 1 when part of the card is covered. */
    public int isComplete;
    public int nColorType;
    /** How far the card runs out of the picture; more than 0 means it is cut off. */
    public int boundAryooi;
    public Bitmap stdCardIm, previewImg;
    private Bitmap faceSource;

    public EXIDCardResult() {
    }

    public static EXIDCardResult decode(String json) {
        EXIDCardResult r = new EXIDCardResult();
        try {
            JSONObject o = new JSONObject(json);
            r.type = o.optInt("type");
            r.name = o.optString("name");
            r.sex = o.optString("sex");
            r.nation = o.optString("nation");
            r.birth = o.optString("birth");
            r.address = o.optString("address");
            r.cardnum = o.optString("cardnum");
            r.office = o.optString("office");
            r.validdate = o.optString("validdate");
            r.isComplete = o.optInt("isComplete");
            r.nColorType = o.optInt("nColorType", 1);
            r.boundAryooi = o.optInt("boundAryooi");
        } catch (JSONException | NullPointerException e) {
            r.type = 0;
        }
        return r;
    }

    /** From the general recogniser's labelled fields. */
    public static EXIDCardResult decode(CardInfo info) {
        EXIDCardResult r = new EXIDCardResult();
        if (info == null) {
            return r;
        }
        r.type = info.pageType;
        r.isComplete = info.hasShadow;
        for (RecoItem i : info.itemArray) {
            switch (i.KeyWord) {
                case "姓名": r.name = i.OCRText; break;
                case "性别": r.sex = i.OCRText; break;
                case "民族": r.nation = i.OCRText; break;
                case "出生日期": r.birth = i.OCRText; break;
                case "住址": r.address = i.OCRText; break;
                case "公民身份号码": r.cardnum = i.OCRText; break;
                case "签发机关": r.office = i.OCRText; break;
                case "有效日期": r.validdate = i.OCRText; break;
                default: break;
            }
        }
        r.setBitmap(info.cardImg, info.cardImg);
        r.setPreviewImg(info.cardImg);
        return r;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    /** The card image and the image the portrait is cut from. */
    public void setBitmap(Bitmap card, Bitmap face) {
        stdCardIm = card;
        faceSource = face;
    }

    public void setPreviewImg(Bitmap preview) {
        previewImg = preview;
    }

    /** The portrait: the right third of the portrait side, null for the emblem side. */
    public Bitmap GetFaceBitmap() {
        if (type != 1 || faceSource == null) {
            return null;
        }
        int w = faceSource.getWidth(), h = faceSource.getHeight();
        return Bitmap.createBitmap(faceSource, w * 2 / 3, h / 8, w / 3, h * 3 / 4);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        d.writeInt(type);
        d.writeStringArray(new String[]{name, sex, nation, birth, address, cardnum, office, validdate, imgtype});
        d.writeInt(isComplete);
        d.writeInt(nColorType);
        d.writeInt(boundAryooi);
        d.writeParcelable(stdCardIm, flags);
        d.writeParcelable(previewImg, flags);
    }

    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            EXIDCardResult r = new EXIDCardResult();
            r.type = in.readInt();
            String[] s = in.createStringArray();
            r.name = s[0]; r.sex = s[1]; r.nation = s[2]; r.birth = s[3]; r.address = s[4];
            r.cardnum = s[5]; r.office = s[6]; r.validdate = s[7]; r.imgtype = s[8];
            r.isComplete = in.readInt();
            r.nColorType = in.readInt();
            r.boundAryooi = in.readInt();
            r.stdCardIm = in.readParcelable(Bitmap.class.getClassLoader());
            r.previewImg = in.readParcelable(Bitmap.class.getClassLoader());
            return r;
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };
}
