/* Stand-in for the OCR engine SDK (dalravex): a card found by the general recogniser. */
package dalravex.exocrengine;

import android.graphics.Bitmap;

public class CardInfo {
    /** 1 the portrait side, 2 the emblem side. */
    public int pageType;
    /** 1 when part of the card is covered. */
    public int hasShadow;
    public RecoItem[] itemArray = new RecoItem[0];
    public Bitmap cardImg;
}
