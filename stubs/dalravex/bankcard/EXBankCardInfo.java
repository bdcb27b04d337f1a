/* Stand-in for the OCR engine SDK (dalravex): a recognised bank card. */
package dalravex.bankcard;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class EXBankCardInfo implements Parcelable {
    public String strBankName, strCardName, strCardType, strNumbers, strValid;
    /** The card, and the whole camera picture. */
    public Bitmap bitmap, fullImage;

    public EXBankCardInfo() {
    }

    static EXBankCardInfo from(JSONObject o, Bitmap image) {
        EXBankCardInfo i = new EXBankCardInfo();
        i.strBankName = o.optString("strBankName");
        i.strCardName = o.optString("strCardName");
        i.strCardType = o.optString("strCardType");
        i.strNumbers = o.optString("strNumbers");
        i.strValid = o.optString("strValid");
        i.bitmap = image;
        i.fullImage = image;
        return i;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        d.writeStringArray(new String[]{strBankName, strCardName, strCardType, strNumbers, strValid});
        d.writeParcelable(bitmap, flags);
    }

    public static final Creator<EXBankCardInfo> CREATOR = new Creator<EXBankCardInfo>() {
        @Override
        public EXBankCardInfo createFromParcel(Parcel in) {
            EXBankCardInfo i = new EXBankCardInfo();
            String[] s = in.createStringArray();
            i.strBankName = s[0]; i.strCardName = s[1]; i.strCardType = s[2]; i.strNumbers = s[3]; i.strValid = s[4];
            i.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            i.fullImage = i.bitmap;
            return i;
        }

        @Override
        public EXBankCardInfo[] newArray(int size) {
            return new EXBankCardInfo[size];
        }
    };
}
