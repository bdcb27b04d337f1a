/* Stand-in for the OCR engine SDK (dalravex): one recognised field, its label and its text. */
package dalravex.exocrengine;

public class RecoItem {
    public String KeyWord;
    public String OCRText;

    public RecoItem(String keyWord, String text) {
        KeyWord = keyWord;
        OCRText = text;
    }
}
